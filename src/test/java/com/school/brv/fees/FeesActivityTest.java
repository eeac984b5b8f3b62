/*
 * Opens FeesActivity for the signed-in student and checks the fee rows and the totals list built
 * from the service's reply. Each test first waits until the list has rows, because they arrive
 * with a network reply rather than during setup. The three fees cover a paid fee whose due date
 * has passed, a partly paid fee and an unpaid fee due in the future. The pay button is checked to
 * open a payment url in the browser.
 */
package com.school.brv.fees;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.ServiceTest;
import com.school.brv.fees.activities.FeesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets every fee row and every total be laid out at once, so a holder exists for
 * each position read.
 */
@Config(qualifiers = "h1600dp")
public class FeesActivityTest extends ServiceTest {

    private FeesActivity activity;

    /**
     * Builds the activity and runs the main thread until the given list has at least one child
     * view.
     */
    private RecyclerView open(int list) throws InterruptedException {
        activity = Robolectric.buildActivity(FeesActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(list);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    private static TextView view(RecyclerView rows, int row, int id) {
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void showsEachFeeWithItsStatusAndTheTotals() throws Exception {
        RecyclerView fees = open(R.id.recyclerView);
        assertEquals(3, fees.getAdapter().getItemCount());
        // A due date that has passed is drawn in red, even on a fee paid in full.
        int red = activity.getResources().getColor(R.color.red);
        // a past due date, paid in full
        assertEquals("Tuition Term 1", view(fees, 0, R.id.tvName).getText().toString());
        assertEquals("10/04/2026", view(fees, 0, R.id.tvDate).getText().toString());
        assertEquals(red, view(fees, 0, R.id.tvDate).getCurrentTextColor());
        assertEquals("Paid", view(fees, 0, R.id.tvStatus).getText().toString());
        assertEquals(View.GONE, view(fees, 0, R.id.payFeesBtn).getVisibility());
        // partly paid: balance is amount - discount + fine - paid
        assertEquals("3100", view(fees, 1, R.id.tvBalance).getText().toString());
        assertEquals("Partial", view(fees, 1, R.id.tvStatus).getText().toString());
        assertEquals(View.VISIBLE, view(fees, 1, R.id.payFeesBtn).getVisibility());
        // a future due date, unpaid
        assertEquals(activity.getResources().getColor(R.color.colorBlack), view(fees, 2, R.id.tvDate).getCurrentTextColor());
        // An unpaid fee has its status drawn in red and keeps its pay button.
        assertEquals(red, view(fees, 2, R.id.tvStatus).getCurrentTextColor());
        assertEquals(View.VISIBLE, view(fees, 2, R.id.payFeesBtn).getVisibility());

        RecyclerView totals = activity.findViewById(R.id.rvTotals);
        String[] titles = {"Amount", "discount", "fine", "paid", "remaining"};
        // The remaining total follows amount - discount + fine - paid: 11200 - 500 + 100 - 6500 =
        // 4300.
        String[] values = {"11200", "500", "100", "6500", "4300"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], view(totals, i, R.id.tvStatus).getText().toString());
            assertEquals(values[i], view(totals, i, R.id.tvTotal).getText().toString());
        }
    }

    @Test
    public void payOpensThePaymentPageForTheTappedFee() throws Exception {
        RecyclerView fees = open(R.id.recyclerView);
        view(fees, 1, R.id.payFeesBtn).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        // The url is the service root, then payment/index, then two ids taken from the tapped
        // fee's row.
        assertEquals(service.root() + "payment/index/12/4", payment.getDataString());
    }
}
