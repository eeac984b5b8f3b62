/*
 * Loads the student's fees once in onCreate by posting the stored student id to the fees service,
 * and shows them in two lists. The response's fees array fills parallel string lists that
 * StudentFeesAdapter reads by position, and each key of the totals object becomes a FeeDto row of
 * StatusAdapter. Both adapters hold the very list objects the response handler appends to, so a
 * notify after parsing is what refreshes them. A fee's pay action comes back through
 * onHandleSelection, which opens a payment URL in another app.
 */
package com.school.brv.fees.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.base_class.BaseActivity;
import com.school.brv.base_class.OtherHeaderWidgets;
import com.school.brv.fees.adapters.StatusAdapter;
import com.school.brv.fees.adapters.StudentFeesAdapter;
import com.school.brv.fees.models.FeeDto;
import com.school.brv.utils.Constants;
import com.school.brv.utils.ServiceRequest;
import com.school.brv.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's fees, one row each, with the totals below; pay opens the school's payment page
 * for that fee in the browser.
 */
public class FeesActivity extends BaseActivity implements StudentFeesAdapter.CallbackInterface {

    /**
     * Parallel lists: index i of each one describes the same fee, in the order of the response's
     * fees array.
     */
    ArrayList<String> feesIdList = new ArrayList<>(), feesCodeList = new ArrayList<>(), dueDateList = new ArrayList<>();
    ArrayList<String> amtList = new ArrayList<>(), paidAmtList = new ArrayList<>(), balanceAmtList = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>(), feesTypeId = new ArrayList<>();
    /**
     * One FeeDto per key of the response's totals object.
     */
    ArrayList<FeeDto> totalList = new ArrayList<>();
    StudentFeesAdapter feesAdapter;
    StatusAdapter statusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fees_activity);
        // Needs the content view set first so the header views exist; it also stores ivBack in
        // OtherHeaderWidgets, which the next line reads.
        setHeaderViews(R.drawable.ic_drawer, getString(R.string.fees));
        // Back taps reach onClick below, since BaseActivity makes each screen its own click
        // listener.
        OtherHeaderWidgets.ivBack.setOnClickListener(this);

        // The lists the adapter never reads stay empty.
        feesAdapter = new StudentFeesAdapter(this, feesIdList, feesCodeList, dueDateList, amtList, paidAmtList, balanceAmtList,
                new ArrayList<>(), statusList, new ArrayList<>(), feesTypeId, new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>());
        // Shares totalList by reference, so rows appended by the response handler appear after
        // notifyDataSetChanged.
        statusAdapter = new StatusAdapter(this, totalList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(feesAdapter);
        RecyclerView rvTotals = findViewById(R.id.rvTotals);
        rvTotals.setLayoutManager(new LinearLayoutManager(this));
        rvTotals.setAdapter(statusAdapter);

        Map<String, String> params = new HashMap<>();
        // The id is read from shared preferences under "studentId"; the body becomes a one-field
        // JSON object such as {"student_id":"42"}.
        params.put("student_id", Utility.getSharedPreferences(getApplicationContext(), "studentId"));
        getDataFromApi(new JSONObject(params).toString());
    }

    private void getDataFromApi(String requestBody) {
        // Not cancelable, so the screen stays covered until the success or error path dismisses
        // it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        // Goes on the screen's shared queue from BaseActivity.
        requestQueue().add(new ServiceRequest(getApplicationContext(), Constants.getFeesUrl, requestBody, response -> {
            pd.dismiss();
            try {
                Log.e("Result", response);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray fees = jsonObject.getJSONArray("fees");
                // Every fee must carry all eight keys; getString throws on a missing one, and then
                // the fees already appended stay in the lists while neither adapter is notified.
                for (int i = 0; i < fees.length(); i++) {
                    JSONObject fee = fees.getJSONObject(i);
                    feesIdList.add(fee.getString("fee_id"));
                    feesTypeId.add(fee.getString("type_id"));
                    feesCodeList.add(fee.getString("code"));
                    dueDateList.add(fee.getString("due_date"));
                    amtList.add(fee.getString("amount"));
                    paidAmtList.add(fee.getString("paid"));
                    balanceAmtList.add(fee.getString("balance"));
                    statusList.add(fee.getString("status"));
                }
                // The totals are read only after every fee parsed, so a missing totals object also
                // skips both notifies.
                JSONObject totals = jsonObject.getJSONObject("totals");
                for (Iterator<String> keys = totals.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    totalList.add(new FeeDto(key, totals.getString(key)));
                }
                // Runs only after the whole response parsed.
                feesAdapter.notifyDataSetChanged();
                statusAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Every network error, whatever its cause, shows the same slow-internet message.
            pd.dismiss();
            Log.e("Volley Error", error.toString());
            Toast.makeText(FeesActivity.this, R.string.slowInternetMsg, Toast.LENGTH_LONG).show();
        }));
    }

    /**
     * Opens the school's payment page for the tapped fee, e.g. <appDomain>payment/index/12/3.
     */
    @Override
    public void onHandleSelection(String feesId, String typeId, int position) {
        // The base is read from shared preferences under the key Constants.appDomain, then the
        // payment path, feesId, a slash and typeId are appended.
        String url = Utility.getSharedPreferences(getApplicationContext(), Constants.appDomain) + Constants.paymentGatewayUrl + feesId + "/" + typeId;
        // ACTION_VIEW hands the URL to whichever app handles it, normally a browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onClick(View view) {
        // Only the header back icon is handled here.
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }
}
