/*
 * Shows the rooms of one hostel, chosen by the intent extras hostelId and hostelName. onCreate
 * styles the window and calls initialise, which attaches StudentHostelDetailAdapter to three
 * parallel lists and posts a JSON body holding the hostel id to the getHostelDetails endpoint
 * through Volley. On success, the reply's data array refills the lists in step and the adapter is
 * notified; otherwise a toast reports the failure. A progress dialog blocks the screen from the
 * start of the request until the reply or an error arrives.
 */
package com.school.brv.hostel.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.school.brv.R;
import com.school.brv.base_class.BaseActivity;
import com.school.brv.base_class.OtherHeaderWidgets;
import com.school.brv.hostel.adapters.StudentHostelDetailAdapter;
import com.school.brv.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostelDetailActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageView ivNoData;
    StudentHostelDetailAdapter adapter;
    LinearLayoutManager manager;
    Context context;

    /**
     * These three lists are parallel: index i of each describes the same room, so they are cleared
     * and appended together. The adapter holds these same list objects, so refilling them in place
     * and calling notifyDataSetChanged updates the screen.
     */
    ArrayList<String> roomTypeList = new ArrayList<>();
    ArrayList<String> roomNumberList = new ArrayList<>();
    ArrayList<String> roomCostList = new ArrayList<>();

    /**
     * Hashtable rejects null values, so a missing hostelId extra makes the put in initialise throw
     * NullPointerException.
     */
    public Map<String, String> params = new Hashtable<String, String>();
    /**
     * Reused on each getHeaders call, which overwrites the same keys.
     */
    public Map<String, String> headers = new HashMap<>();

    String hostelId, hostelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_activity);

        // Setting status and navigation bar colors needs API 21, so older devices keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg));
        }

        context = this;

        // The extras are read before initialise runs, because it sends hostelId at once.
        hostelId = getIntent().getStringExtra("hostelId");
        hostelName = getIntent().getStringExtra("hostelName");

        initialise();
    }

    private void initialise() {
        String title = getResources().getString(R.string.hosteldetail);

        setHeaderViews(R.drawable.ic_drawer, title);
        // This Activity handles the back arrow in its onClick method.
        OtherHeaderWidgets.ivBack.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        ivNoData = findViewById(R.id.ivNoData);

        adapter = new StudentHostelDetailAdapter(context, roomTypeList, roomNumberList, roomCostList);
        manager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        params.put("hostelId", hostelId);
        // Turns the map into the request body, for example hostelId "7" becomes {"hostelId":"7"}.
        JSONObject jsonObject = new JSONObject(params);
        Log.e("params ", jsonObject.toString());

        getDataFromApi(jsonObject.toString(), hostelName);
    }

    private void getDataFromApi(final String requestBody, final String hostelName) {

        // The dialog is not cancelable, so the user waits until one of the listeners dismisses it.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        // The URL is the stored apiUrl value followed by "/webservice/getHostelDetails".
        String url = Utility.getSharedPreferences(context.getApplicationContext(), "apiUrl") + "/webservice/getHostelDetails";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    pd.dismiss();

                    try {
                        Log.e("Result", response);

                        JSONObject jsonObject = new JSONObject(response);
                        // The "success" value is compared as the string "1"; getString also turns
                        // a numeric 1 into "1".
                        if (jsonObject.getString("success").equals("1")) {
                            String currencySymbol = Utility.getSharedPreferences(context.getApplicationContext(), "currencySymbol");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            Log.e("length", jsonArray.length() + "..");

                            // The lists are cleared only after success is confirmed, so a failed
                            // reply leaves the previous rows on screen.
                            roomTypeList.clear();
                            roomNumberList.clear();
                            roomCostList.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                roomTypeList.add(jsonArray.getJSONObject(i).getString("room_type"));
                                roomNumberList.add(jsonArray.getJSONObject(i).getString("room_no"));
                                // The cost is shown with the stored currency symbol in front, for
                                // example "$" and "500" give "$500".
                                roomCostList.add(currencySymbol + jsonArray.getJSONObject(i).getString("cost_per_bed"));
                            }

                            // Called once, after every row is added, so the list redraws a single
                            // time.
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context.getApplicationContext(), jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A malformed reply shows the server error; the list is not refreshed.
                        e.printStackTrace();
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    pd.dismiss();
                    Toast.makeText(context.getApplicationContext(), R.string.noInternetMsg, Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, such as a timeout or an HTTP error status, shows the same
                // slow-connection message.
                pd.dismiss();
                Log.e("Volley Error", error.toString());
                Toast.makeText(context, R.string.slowInternetMsg, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built for each request; User-ID and New-key are read from shared preferences
                // when the request is sent.
                headers.put("Client-Service", "school");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Content-Type", "application/json");
                headers.put("User-ID", Utility.getSharedPreferences(context.getApplicationContext(), "userId") );
                headers.put("New-key", Utility.getSharedPreferences(context.getApplicationContext(), "accessToken"));

                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is encoded as UTF-8 JSON, matching the charset declared in
                    // getBodyContentType.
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
        // The request is only queued here. Volley runs the listeners later on the main thread, and
        // they update the lists and dismiss the dialog.
        requestQueue().add(request);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back press and the back arrow, through onClick, end up here and close
        // this Activity.
        super.onBackPressed();
        finish();
    }

}
