/*
 * Fetches the stored student's profile when the screen opens by posting the student id to the
 * profile service, and Gson turns the response's profile object into a ProfileDto. The name view
 * shows first and last name, and Glide loads the picture from the stored images base URL plus the
 * profile's image name, bypassing both of its caches. The edit control acts only once a profile
 * has loaded, passing that ProfileDto as a Serializable extra.
 */
package com.school.brv.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.school.brv.R;
import com.school.brv.base_class.BaseActivity;
import com.school.brv.profile.models.ProfileDto;
import com.school.brv.utils.Constants;
import com.school.brv.utils.ServiceRequest;
import com.school.brv.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the student's picture and name from getStudentProfile; the edit control opens
 * EditProfileActivity with the loaded profile.
 */
public class StudentProfile extends BaseActivity {

    ImageView ivProfile;
    TextView tvName, tvEdit;
    /**
     * Null until a response parses; onClick checks it, so an early tap on edit does nothing.
     */
    ProfileDto profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile);
        ivProfile = findViewById(R.id.ivProfile);
        tvName = findViewById(R.id.tvName);
        tvEdit = findViewById(R.id.tvEdit);
        // Taps reach this activity's onClick, which BaseActivity requires every screen to provide.
        tvEdit.setOnClickListener(this);

        Map<String, String> params = new HashMap<>();
        // The id is read from shared preferences under "studentId" and sent as a one-field JSON
        // body.
        params.put("student_id", Utility.getSharedPreferences(getApplicationContext(), "studentId"));
        getDataFromApi(new JSONObject(params).toString());
    }

    private void getDataFromApi(String requestBody) {
        requestQueue().add(new ServiceRequest(getApplicationContext(), Constants.getStudentProfileUrl, requestBody, response -> {
            try {
                Log.e("Result", response);
                // The fields must sit inside a "profile" object; that object is turned back into
                // text so Gson can map its keys to ProfileDto's fields of the same names.
                profile = new Gson().fromJson(new JSONObject(response).getJSONObject("profile").toString(), ProfileDto.class);
                // A missing name key leaves its field null, which string joining shows as the word
                // "null".
                tvName.setText(profile.getFirstname() + " " + profile.getLastname());
                // Skipping the memory and disk caches fetches the image on every open, so a
                // picture replaced under the same name shows up.
                Glide.with(StudentProfile.this)
                        .load(Utility.getSharedPreferences(getApplicationContext(), "imagesUrl") + profile.getImage())
                        .placeholder(R.drawable.ic_user_round)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivProfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Any error leaves profile null, so the edit control stays inactive on this screen.
            Log.e("Volley Error", error.toString());
            Toast.makeText(StudentProfile.this, R.string.slowInternetMsg, Toast.LENGTH_LONG).show();
        }));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvEdit && profile != null) {
            // The whole ProfileDto goes under the key "Profile"; as a Serializable it is copied
            // into the intent.
            startActivity(new Intent(this, EditProfileActivity.class).putExtra("Profile", profile));
        }
    }
}
