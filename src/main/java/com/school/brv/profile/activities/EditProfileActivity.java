/*
 * Lets a student edit their profile. The screen is filled from a ProfileDto passed in the
 * launching intent, the category choices are fetched from the server, and saving posts every form
 * field plus any newly picked photos as one multipart upload. onCreate reads the intent and the
 * stored student id, then initialise binds the views, starts the category request and calls
 * setData to copy the profile into the form. Photo picking runs through four slots (profile,
 * father, mother, guardian): a tap records the slot in image, the bottom sheet starts the camera
 * or gallery, and onActivityResult crops and compresses the result and keeps it in that slot's
 * File. updateProfile reads the form and those Files at save time, and on success returns to
 * StudentProfile.
 */
package com.school.brv.profile.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.module.profilelib.CameraIntent;
import com.module.profilelib.bottomsheet.BottomDialog;
import com.module.profilelib.circleimageview.CircleImageView;
import com.module.profilelib.utils.ProjectUtils;
import com.school.brv.R;
import com.school.brv.base_class.BaseActivity;
import com.school.brv.profile.adapters.BloodAdapter;
import com.school.brv.profile.adapters.CategoryAdapter;
import com.school.brv.profile.models.ProfileDto;
import com.school.brv.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the seven views wired in initialise, so every tap
 * on this screen is handled in onClick.
 */
public class EditProfileActivity extends BaseActivity {
    ImageView ivBack, ivFatherCam, ivMotherCam, ivGuardianCam;
    CircleImageView ivProfile, ivFather, ivMother, ivGuardian;
    TextView tvDob, tvSave;
    /**
     * One File per photo slot, null until a picture for that slot has been cropped and compressed;
     * updateProfile attaches only the non-null ones, so photos the user never changed are not sent
     * again.
     */
    File profileImg = null, fatherImg = null, motherImg = null, guardianImg = null;
    Spinner spnCategory, spnBloodGroup, spnGender;

    /**
     * Request code passed to the permission check and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_CODE = 100;
    private CameraIntent cameraIntent;
    /**
     * Both entries must be granted before onRequestPermissionsResult opens the picker menu, and it
     * reads their results at index 0 and 1 in this order.
     */
    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private BottomDialog bottomDialog;
    /**
     * Holds the chosen birth date. The date dialog opens on it, so it starts at today and later
     * reopens on the last picked day.
     */
    Calendar myCalendar;
    Context context;

    EditText edtFirstName, edtLastName, edtCaste, edtReligion, edtMobile, edtEmail, edtCurrentAddress, edtPermanentAddress, edtPreviousSchool;
    EditText edtFatherName, edtFatherNo, edtFatherJob;
    EditText edtMotherName, edtMotherNo, edtMotherJob;
    EditText edtGuardianName, edtGuardianNo, edtGuardianRelation, edtGuardianJob;
    ArrayList<String> bloodList = new ArrayList<>();
    ArrayList<String> genderList = new ArrayList<>();
    /**
     * categoryNames and categoryIds are parallel lists: the spinner item at index i names the
     * category whose id is categoryIds.get(i).
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();
    CategoryAdapter categoryAdapter;

    /**
     * Reused by getHeaders on every category request; being a map, each call replaces the values
     * under the same keys rather than adding entries.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * Holds the body of the category request. It is serialised to JSON in initialise.
     */
    public Map<String, String> params = new Hashtable<>();
    /**
     * BloodAdapter renders both the blood group and the gender spinner with the same spinner_text
     * layout.
     */
    BloodAdapter bloodAdapter, genderAdapter;
    /**
     * image names the slot the next picked picture fills: profile, father, mother or guardian.
     * categoryId is the id sent on save; it starts from the profile and then follows the category
     * spinner, holding an empty string for the placeholder.
     */
    String birthDate = "", userId, image = "profile", categoryId = "";
    String TAG = EditProfileActivity.class.getSimpleName();
    /**
     * Profile handed over by the caller; setData reads it once to fill the form.
     */
    ProfileDto profile;

    /**
     * Writes the picked date into myCalendar and shows it as yyyy-MM-dd. DatePicker months count
     * from 0 just as Calendar.MONTH does, so they are stored unchanged: picking 5 March 2010
     * passes monthOfYear 2 and shows 2010-03-05, the same text updateProfile later sends as dob.
     */
    final DatePickerDialog.OnDateSetListener birthDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            tvDob.setText(sdf.format(myCalendar.getTime()));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        // Kept for Glide, dialogs and toasts, including those raised inside the listener
        // callbacks.
        context = this;
        // The launching intent must carry a ProfileDto under the key Profile, because setData
        // reads it without a null check.
        profile = (ProfileDto) getIntent().getSerializableExtra("Profile");
        myCalendar = Calendar.getInstance();
        // On Lollipop and later the status and navigation bars get a transparent colour, and the
        // window background becomes toolbar_bg, which then shows through both bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            w.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg));
        }
        // Student id saved earlier in preferences; it goes into the category request body and is
        // sent as student_id on save.
        userId = Utility.getSharedPreferences(getApplicationContext(), "studentId");

        // Camera and gallery helper shared by bottomSheetMenu and onActivityResult. The file name
        // takes the time in milliseconds at creation, so it is fixed once per activity instance.
        cameraIntent = new CameraIntent.Builder()
                .setDirectory(getString(R.string.app_name))
                .setName("IMG_" + System.currentTimeMillis())
                .setImageFormat("jpeg")
                .setCropStyle(0)
                .setRotationEnable(true)
                .build(this);
        // Runs last because it needs userId, profile and context to be set above.
        initialise();
    }

    /**
     * Binds the views and listeners, sends the category request, fills both fixed spinners, then
     * copies the profile into the form. setData must come after the gender and blood lists are
     * filled, because it finds the saved values by their position in those lists.
     */
    private void initialise() {
        ivBack = findViewById(R.id.ivBack);
        ivProfile = findViewById(R.id.ivProfile);
        ivFather = findViewById(R.id.ivFather);
        ivMother = findViewById(R.id.ivMother);
        ivGuardian = findViewById(R.id.ivGuardian);
        ivGuardianCam = findViewById(R.id.ivGuardianCam);
        ivMotherCam = findViewById(R.id.ivMotherCam);
        ivFatherCam = findViewById(R.id.ivFatherCam);
        tvSave = findViewById(R.id.tvSave);
        tvDob = findViewById(R.id.tvDob);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        spnCategory = findViewById(R.id.spnCategory);
        spnBloodGroup = findViewById(R.id.spnBloodGroup);
        spnGender = findViewById(R.id.spnGender);
        edtCaste = findViewById(R.id.edtCaste);
        edtReligion = findViewById(R.id.edtReligion);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        edtCurrentAddress = findViewById(R.id.edtCurrentAddress);
        edtPermanentAddress = findViewById(R.id.edtPermanentAddress);
        edtPreviousSchool = findViewById(R.id.edtPreviousSchool);
        edtFatherName = findViewById(R.id.edtFatherName);
        edtFatherNo = findViewById(R.id.edtFatherNo);
        edtFatherJob = findViewById(R.id.edtFatherJob);
        edtMotherName = findViewById(R.id.edtMotherName);
        edtMotherNo = findViewById(R.id.edtMotherNo);
        edtMotherJob = findViewById(R.id.edtMotherJob);
        edtGuardianName = findViewById(R.id.edtGuardianName);
        edtGuardianNo = findViewById(R.id.edtGuardianNo);
        edtGuardianRelation = findViewById(R.id.edtGuardianRelation);
        edtGuardianJob = findViewById(R.id.edtGuardianJob);

        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvDob.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        ivFatherCam.setOnClickListener(this);
        ivMotherCam.setOnClickListener(this);
        ivGuardianCam.setOnClickListener(this);

        // The body becomes a JSON object holding studentId. Volley delivers the response on the
        // main thread, so it cannot be handled before onCreate returns; by then setData below has
        // already set categoryId, and the response handler can preselect the student's category.
        params.put("studentId", userId);
        JSONObject object = new JSONObject(params);
        getCategory(object.toString());
        Log.e("params ", object.toString());

        // Position 0 is a prompt and the real groups sit at 1 to 8. setData selects by the
        // position of the profile's blood_group text here, so that text must match an entry
        // exactly, such as AB-.
        bloodList.add("Select Blood Group");
        bloodList.add("O+");
        bloodList.add("A+");
        bloodList.add("B+");
        bloodList.add("AB+");
        bloodList.add("O-");
        bloodList.add("A-");
        bloodList.add("B-");
        bloodList.add("AB-");

        // Same prompt-first layout: Male is at position 1 and Female at 2.
        genderList.add("Select Gender");
        genderList.add("Male");
        genderList.add("Female");

        bloodAdapter = new BloodAdapter(context, R.layout.spinner_text, bloodList);
        spnBloodGroup.setAdapter(bloodAdapter);

        genderAdapter = new BloodAdapter(context, R.layout.spinner_text, genderList);
        spnGender.setAdapter(genderAdapter);

        // Keeps categoryId in step with the spinner by indexing into categoryIds; choosing the
        // placeholder at position 0 sets it to the empty string. The spinner has no adapter, and
        // so no items to select, until the category response has filled categoryIds.
        spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                categoryId = categoryIds.get(selectedItemPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        setData(profile);
    }

    /**
     * Copies each profile field into its view and preselects gender and blood group by looking up
     * the stored text in their lists. categoryId is only stored here, because the category
     * spinner's items arrive from the server later and getCategory sets its selection.
     */
    private void setData(ProfileDto profile) {
        Log.e("profileData", new Gson().toJson(profile));
        edtFirstName.setText(profile.getFirstname());
        edtLastName.setText(profile.getLastname());
        edtCaste.setText(profile.getCast());
        edtReligion.setText(profile.getReligion());
        edtMobile.setText(profile.getMobileno());
        tvDob.setText(profile.getDob());
        edtEmail.setText(profile.getEmail());
        edtCurrentAddress.setText(profile.getCurrent_address());
        edtPermanentAddress.setText(profile.getPermanent_address());
        edtPreviousSchool.setText(profile.getPrevious_school());
        edtFatherName.setText(profile.getFather_name());
        edtFatherNo.setText(profile.getFather_phone());
        edtFatherJob.setText(profile.getFather_occupation());
        edtMotherName.setText(profile.getMother_name());
        edtMotherNo.setText(profile.getMother_phone());
        edtMotherJob.setText(profile.getMother_occupation());
        edtGuardianName.setText(profile.getGuardian_name());
        edtGuardianNo.setText(profile.getGuardian_phone());
        edtGuardianRelation.setText(profile.getGuardian_relation());
        edtGuardianJob.setText(profile.getGuardian_occupation());
        categoryId = profile.getCategory_id();
        // indexOf gives the list position of the exact stored text, for example 2 for Female.
        spnGender.setSelection(genderList.indexOf(profile.getGender()));
        spnBloodGroup.setSelection(bloodList.indexOf(profile.getBlood_group()));

        // Each photo loads only when its name is neither empty nor the text null, and its address
        // is the imagesUrl preference followed by that name. With the memory and disk caches
        // turned off, Glide downloads the picture every time the screen opens.
        if (!profile.getImage().equals("") && !profile.getImage().equals("null")) {
            Glide.with(context)
                    .load(Utility.getSharedPreferences(context, "imagesUrl") + profile.getImage())
                    .placeholder(R.drawable.ic_user_round)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivProfile);
        }

        if (!profile.getFather_pic().equals("") && !profile.getFather_pic().equals("null")) {
            Glide.with(context)
                    .load(Utility.getSharedPreferences(context, "imagesUrl") + profile.getFather_pic())
                    .placeholder(R.drawable.ic_user_round)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivFather);
        }

        if (!profile.getMother_pic().equals("") && !profile.getMother_pic().equals("null")) {
            Glide.with(context)
                    .load(Utility.getSharedPreferences(context, "imagesUrl") + profile.getMother_pic())
                    .placeholder(R.drawable.ic_user_round)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivMother);
        }

        if (!profile.getGuardian_pic().equals("") && !profile.getGuardian_pic().equals("null")) {
            Glide.with(context)
                    .load(Utility.getSharedPreferences(context, "imagesUrl") + profile.getGuardian_pic())
                    .placeholder(R.drawable.ic_user_round)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivGuardian);
        }

    }

    /**
     * Sets image to the tapped photo slot before opening the picker menu, so the slot is known
     * when the cropped result comes back. The menu opens here only when the permission check
     * returns true; otherwise onRequestPermissionsResult can open it once the grants arrive.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivFatherCam:
                image = "father";
                if (ProjectUtils.hasMultiplePermissionInManifest(EditProfileActivity.this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;

            case R.id.ivMotherCam:
                image = "mother";
                if (ProjectUtils.hasMultiplePermissionInManifest(EditProfileActivity.this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;

            case R.id.ivGuardianCam:
                image = "guardian";
                if (ProjectUtils.hasMultiplePermissionInManifest(EditProfileActivity.this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;
            case R.id.ivProfile:
                image = "profile";
                if (ProjectUtils.hasMultiplePermissionInManifest(EditProfileActivity.this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
                break;

            // Opens on the date held in myCalendar and blocks any day after now; the chosen day
            // reaches tvDob through birthDateListener.
            case R.id.tvDob:
                DatePickerDialog mDatePicker = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, birthDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
                break;
            // Saves straight from the current form contents.
            case R.id.tvSave:
                updateProfile();
                break;
        }
    }

    private String updateDate(TextView editText) {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));
        String dt = sdf.format(myCalendar.getTime());
        String[] date = dt.split("\\-");
        return date[2] + "-" + date[1] + "-" + date[0];
    }

    /**
     * Builds a fresh bottom sheet on each call, offering gallery and camera. Either choice hands
     * off to cameraIntent, whose result returns through onActivityResult; an exception while
     * starting it is only printed, and the slot stays as it was.
     */
    private void bottomSheetMenu() {

        bottomDialog = new BottomDialog.Builder(context)
                .setTitle("Add Image")
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorBlack))
                .onGallery(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        try {
                            cameraIntent.chooseFromGallery();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                })
                .onCamera(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        try {
                            cameraIntent.takePicture();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .build();
        bottomDialog.show();
    }

    /**
     * For PERMISSION_CODE, grantResults follows the order of the permissions requested, so when
     * the permission field was requested, index 0 is the camera and index 1 is storage. If both
     * are granted the menu opens; otherwise the check runs again and the menu opens only if it now
     * passes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE)
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                bottomSheetMenu();
            } else {
                if (ProjectUtils.hasMultiplePermissionInManifest(EditProfileActivity.this, PERMISSION_CODE, permission)) {
                    bottomSheetMenu();
                }
            }
    }

    /**
     * Handles four request codes as a two-step chain for each source: a camera or gallery result
     * starts cropping under a second code, and that crop result is compressed and put into the
     * slot named by image. The crop branches test that data is present rather than testing the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera photo is read from the helper's own capture path rather than from data, then
        // sent on to cropping.
        if (requestCode == CameraIntent.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Uri result = null;
            try {
                result = cameraIntent.getCameraUriPath();
                cameraIntent.startCropping(result, CameraIntent.REQUEST_CROP_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CameraIntent.REQUEST_CROP_TAKE_PHOTO && data != null) {

            // The cropped image's address arrives as the resultUri string extra.
            final Uri resultUri = Uri.parse(data.getExtras().getString("resultUri"));
            cameraIntent.getCompressedImagePath(resultUri, new CameraIntent.CompressedImagePath() {
                @Override
                public void getCompressedImagePath(String compressedImagePath) {
                    // Glide gets the compressed path as a file URL, while the File built from the
                    // bare path is what updateProfile uploads. Only the branch matching image
                    // runs, so one pick fills one slot and leaves earlier picks in the other
                    // slots.
                    String imagePath = "file://" + compressedImagePath;

                    if (image.equals("profile")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivProfile);
                        profileImg = new File(compressedImagePath);
                        // If nothing exists at that path yet, an empty file is created there, so
                        // the slot points at an existing file.
                        if (!profileImg.exists()) {
                            try {
                                profileImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (image.equals("father")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivFather);
                        fatherImg = new File(compressedImagePath);
                        if (!fatherImg.exists()) {
                            try {
                                fatherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (image.equals("mother")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivMother);
                        motherImg = new File(compressedImagePath);
                        if (!motherImg.exists()) {
                            try {
                                motherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (image.equals("guardian")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivGuardian);
                        guardianImg = new File(compressedImagePath);
                        if (!guardianImg.exists()) {
                            try {
                                guardianImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        // Gallery picks carry their address in data, which goes to cropping under the gallery crop
        // code.
        if (requestCode == CameraIntent.REQUEST_GALLERY_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                Uri result = cameraIntent.getGalleryUriPath(data);
                cameraIntent.startCropping(result, CameraIntent.REQUEST_CROP_GALLERY_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fills the slot the same way as the camera crop branch above.
        if (requestCode == CameraIntent.REQUEST_CROP_GALLERY_PHOTO && data != null) {
            final Uri resultUri = Uri.parse(data.getExtras().getString("resultUri"));
            cameraIntent.getCompressedImagePath(resultUri, new CameraIntent.CompressedImagePath() {
                @Override
                public void getCompressedImagePath(String compressedImagePath) {
                    String imagePath = "file://" + compressedImagePath;
                    if (image.equals("profile")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivProfile);
                        profileImg = new File(compressedImagePath);
                        if (!profileImg.exists()) {
                            try {
                                profileImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (image.equals("father")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivFather);
                        fatherImg = new File(compressedImagePath);
                        if (!fatherImg.exists()) {
                            try {
                                fatherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (image.equals("mother")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivMother);
                        motherImg = new File(compressedImagePath);
                        if (!motherImg.exists()) {
                            try {
                                motherImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (image.equals("guardian")) {
                        Glide.with(context)
                                .load(imagePath)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.ic_user_round)
                                        .error(R.drawable.ic_user_round)).into(ivGuardian);
                        guardianImg = new File(compressedImagePath);
                        if (!guardianImg.exists()) {
                            try {
                                guardianImg.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts requestBody as JSON to the getCategory endpoint under the apiUrl preference and fills
     * the category spinner from the reply. A progress dialog that cannot be cancelled covers the
     * wait, and it is dismissed on each outcome: a non-null reply, a null reply or a Volley error.
     */
    private void getCategory(final String requestBody) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        String url = Utility.getSharedPreferences(getApplicationContext(), "apiUrl") + "/webservice/getCategory";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    pd.dismiss();
                    try {
                        Log.e("ResultCategory", response);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray categoryList = jsonObject.optJSONArray("categoryList");

                        // The placeholder at index 0 in both lists keeps names and ids aligned.
                        // For a reply whose categoryList holds one entry with id 3 and category
                        // General, the lists become Select Category, General and empty, 3, so a
                        // student whose category_id is 3 gets position 1.
                        categoryNames.add("Select Category");
                        categoryIds.add("");

                        for (int i = 0; i < categoryList.length(); i++) {
                            JSONObject obj = categoryList.optJSONObject(i);
                            // optString yields an empty string for a missing key, so an entry
                            // without an id or a name still takes a slot in both lists.
                            String id = obj.optString("id");
                            String category = obj.optString("category");
                            categoryIds.add(id);
                            categoryNames.add(category);
                        }

                        categoryAdapter = new CategoryAdapter(context, R.layout.spinner_text, categoryNames);
                        spnCategory.setAdapter(categoryAdapter);

                        // Select the spinner position whose id matches the student's category
                        if (!categoryId.equals("") && categoryIds.indexOf(categoryId) >= 0)
                            spnCategory.setSelection(categoryIds.indexOf(categoryId));

                    } catch (JSONException e) {
                        // Only the JSONObject constructor above can throw here, before anything is
                        // added, so a reply that is not valid JSON is just printed and the spinner
                        // stays without items.
                        e.printStackTrace();
                    }

                } else {
                    pd.dismiss();
                    // A null reply is reported to the user as a connection problem.
                    Toast.makeText(getApplicationContext(), R.string.noInternetMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("Volley Error", error.toString());
                Toast.makeText(context, R.string.slowInternetMsg, Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley asks for the headers when it sends the request; each call refreshes the
            // shared headers map with the client tag, the key, and the stored user id, access
            // token and branch id under Db-Id.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                headers.put("Client-Service", "school");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Content-Type", "application/json");
                headers.put("User-ID", Utility.getSharedPreferences(getApplicationContext(), "userId"));
                headers.put("New-key", Utility.getSharedPreferences(getApplicationContext(), "accessToken"));
                headers.put("Db-Id", Utility.getSharedPreferences(getApplicationContext(), "branchId"));
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The JSON built in initialise is sent as UTF-8 bytes. A null body sends no
                    // content.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            // Matches the UTF-8 JSON bytes that getBody returns.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The queue comes from the inherited requestQueue method.
        RequestQueue requestQueue = requestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Sends every listed form field as a multipart parameter to the updateProfile endpoint, plus a
     * file part for each photo slot that holds a picked image. The headers repeat those of the
     * category request, except Content-Type. The progress dialog stays up until onResponse or
     * onError dismisses it.
     */
    private void updateProfile() {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();
        Log.e("dob", tvDob.getText().toString());
        ANRequest.MultiPartBuilder uploadBuilder = AndroidNetworking.upload(Utility.getSharedPreferences(getApplicationContext(), "apiUrl") + "/webservice/updateProfile").setOkHttpClient(new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.SECONDS)
                .readTimeout(3000, TimeUnit.SECONDS)
                .writeTimeout(3000, TimeUnit.SECONDS)
                .build());

        uploadBuilder.addHeaders("Client-Service", "school");
        uploadBuilder.addHeaders("Auth-Key", "YOUR_AUTH_KEY");
        uploadBuilder.addHeaders("User-ID", Utility.getSharedPreferences(getApplicationContext(), "userId"));
        uploadBuilder.addHeaders("New-key", Utility.getSharedPreferences(getApplicationContext(), "accessToken"));
        uploadBuilder.addHeaders("Db-Id", Utility.getSharedPreferences(getApplicationContext(), "branchId"));
        uploadBuilder.addMultipartParameter("student_id", userId);
        uploadBuilder.addMultipartParameter("firstname", edtFirstName.getText().toString());
        uploadBuilder.addMultipartParameter("lastname", edtLastName.getText().toString());
        uploadBuilder.addMultipartParameter("mobileno", edtMobile.getText().toString());
        uploadBuilder.addMultipartParameter("email", edtEmail.getText().toString());
        uploadBuilder.addMultipartParameter("religion", edtReligion.getText().toString());
        uploadBuilder.addMultipartParameter("cast", edtCaste.getText().toString());
        // dob is sent as displayed: the profile's own value until the picker is used, and
        // yyyy-MM-dd after that.
        uploadBuilder.addMultipartParameter("dob", tvDob.getText().toString());
        // Gender and blood group send the selected label text, such as O+, rather than its
        // position.
        uploadBuilder.addMultipartParameter("gender", spnGender.getSelectedItem().toString());
        uploadBuilder.addMultipartParameter("current_address", edtCurrentAddress.getText().toString());
        uploadBuilder.addMultipartParameter("permanent_address", edtPermanentAddress.getText().toString());
        // category_id comes from categoryId rather than from the spinner text, so the server
        // receives the id and not the name.
        uploadBuilder.addMultipartParameter("category_id", categoryId);
        uploadBuilder.addMultipartParameter("blood_group", spnBloodGroup.getSelectedItem().toString());
        uploadBuilder.addMultipartParameter("father_name", edtFatherName.getText().toString());
        uploadBuilder.addMultipartParameter("father_phone", edtFatherNo.getText().toString());
        uploadBuilder.addMultipartParameter("father_occupation", edtFatherJob.getText().toString());
        uploadBuilder.addMultipartParameter("mother_name", edtMotherName.getText().toString());
        uploadBuilder.addMultipartParameter("mother_phone", edtMotherNo.getText().toString());
        uploadBuilder.addMultipartParameter("mother_occupation", edtMotherJob.getText().toString());
        uploadBuilder.addMultipartParameter("guardian_name", edtGuardianName.getText().toString());
        uploadBuilder.addMultipartParameter("guardian_phone", edtGuardianNo.getText().toString());
        uploadBuilder.addMultipartParameter("guardian_relation", edtGuardianRelation.getText().toString());
        uploadBuilder.addMultipartParameter("previous_school", edtPreviousSchool.getText().toString());

        // Part names differ by slot: the student photo goes as file, and the others as father_pic,
        // mother_pic and guardian_pic.
        if (profileImg != null)
            uploadBuilder.addMultipartFile("file", profileImg);

        if (fatherImg != null)
            uploadBuilder.addMultipartFile("father_pic", fatherImg);

        if (motherImg != null)
            uploadBuilder.addMultipartFile("mother_pic", motherImg);

        if (guardianImg != null)
            uploadBuilder.addMultipartFile("guardian_pic", guardianImg);

        uploadBuilder.setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        Log.e(TAG, "Profile Response-- " + response.toString());
                        // Only status 1 counts as saved. optInt reads a missing status as 0, which
                        // shows the failure message and keeps the editor open.
                        int status = response.optInt("status");
                        if (status == 1) {
                            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing StudentProfile in
                            // this task by closing the activities above it, and this editor
                            // finishes as well.
                            startActivity(new Intent(context, StudentProfile.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                            Toast.makeText(context, "Profile update successfully", Toast.LENGTH_SHORT).show();
                        } else Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(ANError anError) {
                        pd.dismiss();
                       // Nothing was saved, so the editor stays open with its entries.
                       try {
                           Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                           Log.e(TAG, "Error Message-- " + anError.getErrorBody());
                       }catch (Exception e){
                           e.printStackTrace();
                           Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                       }
                    }
                });
    }

    /**
     * Plays a slide-right exit after the default back handling; the ivBack button also ends up
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


}
