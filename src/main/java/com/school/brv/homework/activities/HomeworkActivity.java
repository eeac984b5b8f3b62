/*
 * Shows a student's homework grouped by subject in swipeable tabs and lets the student submit work
 * for an item. On creation it posts the stored student id to a getHomework endpoint through Volley
 * and parses each subject's homework array into HomeworkDto rows, wrapped one WorkDto per subject.
 * The shared subjectList and workList feed a pager adapter that is linked to the tabs. When the
 * adapter calls onHandleSelection, a dialog collects text and files from a file or image picker,
 * which onActivityResult adds to filesList, and uploadHomeWork sends them as multipart; a success
 * status triggers a fresh fetch.
 */
package com.school.brv.homework.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.school.brv.R;
import com.school.brv.base_class.BaseActivity;
import com.school.brv.base_class.OtherHeaderWidgets;
import com.school.brv.homework.adapters.HomeworkPagerAdapter;
import com.school.brv.homework.adapters.StudentHomeworkAdapter;
import com.school.brv.homework.models.HomeworkDto;
import com.school.brv.homework.models.WorkDto;
import com.school.brv.utils.Utility;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's CallbackInterface so a homework item's button can open the submission
 * dialog through onHandleSelection.
 */
public class HomeworkActivity extends BaseActivity implements StudentHomeworkAdapter.CallbackInterface {

    TabLayout tabs;
    ViewPager viewPager;
    ImageView ivNoData;
    HomeworkPagerAdapter viewPagerAdapter;
    /**
     * Rows for the subject being parsed; it is replaced with a new list for each subject, so each
     * WorkDto keeps its own rows.
     */
    ArrayList<HomeworkDto> homeworkList = new ArrayList<>();
    /**
     * One WorkDto per subject, in the same order as subjectList, so index i in both lists
     * describes the same pager page.
     */
    ArrayList<WorkDto> workList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    Context context;
    /**
     * Target pattern for displayed dates; every server date arrives as yyyy-MM-dd and is converted
     * to this pattern with Utility.parseDate.
     */
    String defaultDateFormat;
    /**
     * Reused for every fetch; put on the same key replaces the old value, so repeated reloads
     * still send a single student_id. As a Hashtable it rejects null values, so put would throw if
     * the preference came back null.
     */
    public Map<String, String> params = new Hashtable<>();
    /**
     * Filled inside getHeaders on each call; the same keys are overwritten, so the map never
     * grows.
     */
    public Map<String, String> headers = new HashMap<>();

    /**
     * Rebound to the TextView of the most recently opened dialog, and onActivityResult writes the
     * picked names into it.
     */
    TextView selected_files;
    /**
     * Request code of showFileChooser; onActivityResult acts only on codes 120 and 121.
     */
    private static final int FILE_SELECT_CODE = 300;
    /**
     * Collects files from both pickers until the next dialog replaces it, and uploadHomeWork sends
     * all of it as "image[]" parts.
     */
    private ArrayList<File> filesList = new ArrayList<>();
    String TAG = HomeworkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity);

        // On API 21 and later, where setStatusBarColor exists, the bars are made transparent and
        // the toolbar drawable becomes the window background drawn behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg));
        }

        context = this;
        // Read before initialise, because parsing the response needs it to format dates.
        defaultDateFormat = Utility.getSharedPreferences(this, "dateFormat");
        initialise();

    }

    /**
     * Binds the views and header, builds the {"student_id": ...} body and fetches only when
     * online; offline, a toast is shown and the pager stays empty.
     */
    private void initialise() {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        ivNoData = findViewById(R.id.ivNoData);

        String heading_text = getResources().getString(R.string.homework);
        setHeaderViews(R.drawable.ic_drawer, heading_text);
        // Routes the shared header's back icon to onClick below.
        OtherHeaderWidgets.ivBack.setOnClickListener(this);

        params.put("student_id", Utility.getSharedPreferences(getApplicationContext(), "studentId"));
        JSONObject jsonObject = new JSONObject(params);
        Log.e("params ", jsonObject.toString());

        if (Utility.isConnectingToInternet(this)) {
            getDataFromApi(jsonObject.toString(), "1");
        } else {
            Toast.makeText(getApplicationContext(), R.string.noInternetMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; other ids fall through with no effect.
        int id = view.getId();
        switch (id) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Getting homework list from api
     */
    private void getDataFromApi(String requestBody, final String where) {

        // loading
        final ProgressDialog loading = new ProgressDialog(this);
        // Not cancelable, so the user waits for a reply; both the success path and the error
        // listener close it.
        loading.setMessage("Loading");
        loading.setCancelable(false);
        loading.show();

        // Url and parameters
        String baseUrl = Utility.getSharedPreferences(getApplicationContext(), "apiUrl");
        String url = baseUrl + "/webservice/getHomework";

        Log.e("URL", url);

        // POST whose JSON body comes from getBody below; Volley delivers both listeners on the
        // main thread, so they may touch views directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // All three lists are emptied before parsing so a reload replaces the
                        // previous subjects instead of appending to them.
                        if (subjectList.size() > 0) {
                            subjectList.clear();
                        }

                        if (workList.size() > 0) {
                            workList.clear();
                        }

                        if (homeworkList.size() > 0) {
                            homeworkList.clear();
                        }

                        if (s != null) {

                            // Closed before parsing, so a JSONException further down still leaves
                            // the dialog dismissed.
                            loading.cancel();
                            try {


                                Log.e("Result", s);
                                JSONObject jsonObject = new JSONObject(s);
                                // getJSONArray throws when "homeworklist" is missing; the catch
                                // below then only logs it.
                                JSONArray jsonArray = jsonObject.getJSONArray("homeworklist");

                                // An empty subject array shows the no-data image and builds no
                                // adapter.
                                if (jsonArray.length() != 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject data = jsonArray.optJSONObject(i);

                                        {
                                            // Tab text at index i matches subjectList index i;
                                            // setupWithViewPager below later recreates the tabs
                                            // from the adapter.
                                            subjectList.add(data.optString("name"));

                                            tabs.addTab(tabs.newTab().setText(
                                                    subjectList.get(i)));

                                        }

                                        // Each subject carries its own "homework" array of items.
                                        JSONArray array = data.optJSONArray("homework");
                                        // A fresh list per subject, because the previous WorkDto
                                        // still holds a reference to the old one.
                                        homeworkList = new ArrayList<>();

                                        for (int j = 0; j < array.length(); j++) {

                                            JSONObject homeworkObject = array.optJSONObject(j);

                                            // getString throws on any missing key, which aborts
                                            // the rest of the parse; subjects already finished
                                            // keep the adapter built for them.
                                            String id = homeworkObject.getString("id");
                                            String description = homeworkObject.getString("description");
                                            String session_id = homeworkObject.getString("session_id");
                                            String name = homeworkObject.getString("name");
                                            // Both dates are reformatted from yyyy-MM-dd into the
                                            // user's chosen pattern.
                                            String homework_date = Utility.parseDate("yyyy-MM-dd", defaultDateFormat, homeworkObject.getString("homework_date"));
                                            String submit_date = Utility.parseDate("yyyy-MM-dd", defaultDateFormat, homeworkObject.getString("submit_date"));
                                            String staff_created = homeworkObject.getString("staff_created");
                                            String staff_evaluated = homeworkObject.getString("staff_evaluated");
                                            String resubmit = homeworkObject.getString("resubmit");
                                            String comment = homeworkObject.getString("comment");
                                            String document = homeworkObject.getString("document");
                                            // A non-empty document is renamed to the homework id
                                            // plus the original extension, dot included: id "15"
                                            // with "uploads/sheet.pdf" becomes "15.pdf".
                                            if (!document.isEmpty()) {
                                                String fileExtension = document.substring(document.lastIndexOf("."));
                                                document = homeworkObject.getString("id") + fileExtension;
                                            }
                                            // Joined with one space, for example class "5" and
                                            // section "A" give "5 A".
                                            String class_section = homeworkObject.getString("class") + " " + homeworkObject.getString("section");

                                            // Defaults for an item with no usable report: an empty
                                            // evaluation date and status "Not-Evaluated".
                                            String date = "";
                                            String status = "Not-Evaluated";

                                            // If "report" is missing or lacks "status", the catch
                                            // runs and date is reset to "", while status keeps
                                            // whatever was last assigned, normally the default.
                                            try {
                                                JSONObject report = homeworkObject.getJSONObject("report");
                                                date = Utility.parseDate("yyyy-MM-dd", defaultDateFormat, report.getString("date"));
                                                status = report.getString("status");

                                            } catch (JSONException e) {
                                                // no usable report yet
                                                date = "";
                                            }
                                            // The constructor's argument order matters: document
                                            // precedes class_section, and resubmit and comment
                                            // come last.
                                            homeworkList.add(new HomeworkDto(id, description, session_id, name, homework_date, submit_date, staff_created, staff_evaluated, document, class_section, date, status, resubmit,comment));

                                        }


                                        {
                                            // Both the first load ("1") and the reload after a
                                            // submission ("2") rebuild the adapter on every
                                            // subject pass, so the one from the final pass covers
                                            // all subjects and every page shows the new state.
                                            workList.add(new WorkDto(homeworkList));
                                            // The adapter receives the same subjectList and
                                            // workList objects, which onResponse clears on the
                                            // next fetch.
                                            viewPagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager(), subjectList, workList);
                                            viewPager.setAdapter(viewPagerAdapter);
                                            tabs.setupWithViewPager(viewPager);

                                            // Applied after setupWithViewPager, because that call
                                            // recreates the tab views.
                                            Utility.setCustomFont(tabs);


                                        }


                                    }

                                } else {
                                    ivNoData.setVisibility(View.VISIBLE);
                                }


                            } catch (JSONException e) {
                                // A parse failure is only logged; pages built for the subjects
                                // finished before the failure stay visible.
                                e.printStackTrace();
                            }


                        } else {
                            // A null body counts as a server error.
                            loading.cancel();
                            Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP errors close the dialog and show a long toast; the lists
                        // stay as they were after the last fetch.
                        loading.cancel();
                        Log.e("Volley Error", volleyError.toString());
                        Toast.makeText(HomeworkActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Built on every call, so the userId and accessToken preferences are read fresh
                // for each request.
                headers.put("Client-Service", "school");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Content-Type", "application/json");
                headers.put("User-ID", Utility.getSharedPreferences(getApplicationContext(), "userId"));
                headers.put("New-key", Utility.getSharedPreferences(getApplicationContext(), "accessToken"));
                // Logs only the header names, not their values.
                Log.e("Headers", headers.keySet().toString());
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                try {
                    // Sends the JSON string as UTF-8 bytes, which matches the content type
                    // declared below.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {

                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");

                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // The screen's one request queue, so a reload starts no new worker threads
        RequestQueue requestQueue = requestQueue();
        // Queuing returns at once; the result arrives later in one of the listeners above.
        requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // super closes the screen; the slide animation is applied for the exit, and finish is
        // called again.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onHandleSelection(HomeworkDto homeworkDto, String type, final Button buttonView) {



        // Captured as finals so the click listeners below can use them after this method returns.
        final String homework_id = homeworkDto.getId();
        final String student_session_id = homeworkDto.getSession_id();
        // Each dialog starts with no files, so earlier picks are not sent again.
        filesList = new ArrayList<>();
        // Uses the activity context; touching outside does not close it, so cancel or submit are
        // the usual ways out.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.homework_upload_dialog);
        final EditText textET = dialog.findViewById(R.id.homWork_text_ET);
        final Button select_file_btn = dialog.findViewById(R.id.homWork_select_file_btn);
        final Button select_image_btn = dialog.findViewById(R.id.homWork_select_image_btn);
        final Button cancel_btn = dialog.findViewById(R.id.homWork_cancel_btn);
        final Button submit_btn = dialog.findViewById(R.id.homWork_submit_btn);
        // Points the shared field at this dialog so picker results show up here.
        selected_files = dialog.findViewById(R.id.selected_files);

        select_file_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, NormalFilePickActivity.class);
                // At most 10 files per pick, limited to the document suffixes below; picking again
                // adds more files to filesList.
                intent.putExtra("MaxNumber", 10);
                String[] suffixes = new String[]{"txt", "pdf", "html", "csv", "zip", "rar", "7z", "doc", "docx", "odt", "ott", "ppt", "pptx", "pps", "xls", "xlsx", "ods", "ots"};
                intent.putExtra("Suffix", suffixes);
                // Request code 120 is handled in onActivityResult.
                startActivityForResult(intent, 120);

            }
        });
        select_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Multi-select image picker limited to 10 per pick; code 121 routes the result to
                // onActivityResult.
                ImagePicker.with(HomeworkActivity.this)
                        .setFolderMode(true)
                        .setFolderTitle("Album")
                        .setDirectoryName("Image Picker")
                        .setMultipleMode(true)
                        .setShowNumberIndicator(true)
                        .setMaxSize(10)
                        .setLimitMessage("You can select up to 10 images")
                        .setRequestCode(121)
                        .start();

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closed first; uploadHomeWork shows its own progress dialog.
                dialog.dismiss();

                String homework_text = textET.getText().toString();
                // The adapter's type string is sent as the "resubmit" field.
                uploadHomeWork(homework_id, student_session_id,homework_text,type,buttonView);

            }
        });
        dialog.show();

    }

    /**
     * Opens the system chooser for any MIME type with multiple selection, and shows a toast when
     * no app can handle the request.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a Files to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored and filesList stays unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == 120) {
                // files picker
                ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                // Names are joined with a trailing separator, so picking a.pdf and b.docx shows
                // "a.pdf, b.docx, ".
                String str = "";
                for (int p = 0; p < list.size(); p++) {
                    Log.e(TAG, "p = " + list.get(p).getPath());
                    // Each picked path is wrapped as a File for the multipart upload.
                    File file = new File(list.get(p).getPath());
                    filesList.add(file);
                    str += list.get(p).getName() + ", ";
                }
                if (str != null) {
                    selected_files.setText(str);
                }

            } else if (requestCode == 121) {
                // images picker
                ArrayList<Image> images = ImagePicker.getImages(data);
                // Same pattern as the file branch: each image path is added to filesList and its
                // name is listed.
                String str = "";
                for (int p = 0; p < images.size(); p++) {
                    Log.e(TAG, "p = " + images.get(p).getPath());
                    File file = new File(images.get(p).getPath());
                    filesList.add(file);
                    str += images.get(p).getName() + ", ";
                }
                if (str != null) {
                    selected_files.setText(str);
                }
            }


        }
    }

    /**
     * Sends the student id, homework id, session id, text, resubmit flag and all picked files as
     * one multipart POST to submitHomework.
     */
    private void uploadHomeWork(String homework_id, String student_session_id, String homework_text, String resubmit, final Button buttonView) {


        String baseUrl = Utility.getSharedPreferences(getApplicationContext(), "apiUrl");
        String url = baseUrl + "/webservice/submitHomework";

        Log.e("URL", url);

        // The progress dialog is closed in both onResponse and onError.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Uploading home work");
        progressDialog.show();


        // A dedicated OkHttpClient with 50-second connect, read and write timeouts serves this
        // upload only.
        AndroidNetworking.upload(url)
                .setOkHttpClient(new OkHttpClient.Builder().connectTimeout(50, TimeUnit.SECONDS)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .writeTimeout(50, TimeUnit.SECONDS)
                        .build())
                .addHeaders("Client-Service", "school")
                .addHeaders("Auth-Key", "YOUR_AUTH_KEY")
                .addHeaders("Content-Type", "application/json")
                .addHeaders("User-ID", Utility.getSharedPreferences(getApplicationContext(), "userId"))
                .addHeaders("New-Key", Utility.getSharedPreferences(getApplicationContext(), "accessToken"))
                .addMultipartParameter("student_id", Utility.getSharedPreferences(getApplicationContext(), "studentId"))
                .addMultipartParameter("homework_id", homework_id)
                .addMultipartParameter("student_session_id", student_session_id)
                .addMultipartParameter("description", homework_text)
                .addMultipartParameter("resubmit",resubmit)
                .addMultipartFileList("image[]", filesList)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "response = " + response);
                        progressDialog.dismiss();

                        // optString returns "" for missing keys, so a reply without a status takes
                        // the else branch.
                        String status = response.optString("status");
                        String message = response.optString("message");

                        // Status "1" shows the server message and refetches the list; any other
                        // status only shows the message.
                        if (status.equals("1")) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            // Same body as the first load, rebuilt from the reused params map.
                            params.put("student_id", Utility.getSharedPreferences(getApplicationContext(), "studentId"));
                            JSONObject jsonObject = new JSONObject(params);
                            Log.e("params ", jsonObject.toString());

                            // Reloads with "2", which rebuilds the pager so every page shows the
                            // new submission state.
                            getDataFromApi(jsonObject.toString(), "2");
                        } else
                            {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();

                        try {
                            // The server's responseMessage is shown when the error body is JSON,
                            // and the generic server error otherwise; a null or non-JSON body
                            // throws and lands in the catch.
                            JSONObject jsonObject = new JSONObject(error.getErrorBody());
                            String responseMessage = jsonObject.optString("responseMessage", context.getString(R.string.server_error));
                            Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }
}
