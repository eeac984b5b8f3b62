/*
 * Drives HomeworkActivity for the signed-in student. The activity loads the homework, builds one
 * ViewPager tab per subject and lists that subject's homework on each page. Tests reach the rows
 * through page(), which switches the pager and picks the page that is on screen. They cover the
 * row states, the empty, error and offline paths, and the description dialog. They also cover
 * document downloads and the hand-in dialog, whose picks, submission and reload of all pages are
 * checked against the service's recorded submissions and files.
 */
package com.school.brv.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.school.brv.R;
import com.school.brv.ServiceTest;
import com.school.brv.homework.activities.HomeworkActivity;
import com.school.brv.homework.adapters.StudentHomeworkAdapter;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class HomeworkActivityTest extends ServiceTest {

    private HomeworkActivity activity;

    /**
     * Returns once loading has ended either way: a pager adapter means homework arrived, and a
     * visible ivNoData means there was none.
     */
    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(HomeworkActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null || activity.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
    }

    /** The rows of the pager's current page. */
    private RecyclerView page(int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switching without smooth scrolling and then idling lays the chosen page out at once.
        pager.setCurrentItem(index, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pager keeps neighbouring pages as children too, so the shown page is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child.findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static View row(RecyclerView rows, int position, int id) {
        // The position must be laid out; otherwise findViewHolderForAdapterPosition gives null and
        // this throws.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position, id)).getText().toString();
    }

    @Test
    public void showsOneTabPerSubjectWithItsHomework() throws Exception {
        open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs follow the subjects, with Mathematics first and English last.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Mathematics", tabs.getTabAt(0).getText());
        assertEquals("English", tabs.getTabAt(2).getText());

        RecyclerView maths = page(0);
        assertEquals("Algebra practice", text(maths, 0, R.id.tvHomeworkTitle));
        assertEquals("Solve exercises 1 to 10 on page 42.", text(maths, 0, R.id.tvhomeworkDescription).trim());
        // Both dates are shown as dd/MM/yyyy behind their labels.
        assertEquals("Created Date: 01/12/2026", text(maths, 0, R.id.tvCreateDate));
        assertEquals("Submission Date: 08/12/2026", text(maths, 0, R.id.tvSubmitDate));
        // no document: no download icon, no review, an upload button
        assertEquals(View.GONE, row(maths, 0, R.id.ivDownload).getVisibility());
        assertEquals(View.GONE, row(maths, 0, R.id.text_message_body).getVisibility());
        assertEquals("Upload Home Work", text(maths, 0, R.id.upload_homework));
        // a document that may be handed in again, with a review
        assertEquals(View.VISIBLE, row(maths, 1, R.id.ivDownload).getVisibility());
        // Runs of whitespace are collapsed before comparing, so only the words and their order are
        // checked.
        assertEquals("Home work review: Good work, check question 4 again.", text(maths, 1, R.id.text_message_body).replaceAll("\\s+", " "));
        assertEquals("Resubmit Home Work", text(maths, 1, R.id.upload_homework));
        // a document that may not: the button is hidden, also on a row that offered an upload
        assertEquals(View.GONE, row(page(1), 0, R.id.upload_homework).getVisibility());
        // A holder is bound to the Mathematics row that offers an upload and then rebound to page
        // 1's row. The button must end hidden, so binding a row that forbids resubmission sets
        // GONE rather than keeping the earlier VISIBLE.
        StudentHomeworkAdapter.MyViewHolder recycled = ((StudentHomeworkAdapter) maths.getAdapter()).onCreateViewHolder(maths, 0);
        ((StudentHomeworkAdapter) maths.getAdapter()).onBindViewHolder(recycled, 0);
        ((StudentHomeworkAdapter) page(1).getAdapter()).onBindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.upload_homework).getVisibility());
        assertEquals("Essay", text(page(2), 0, R.id.tvHomeworkTitle));
    }

    @Test
    public void noHomeworkServerErrorAndNoNetwork() throws Exception {
        // With studentId 8 the service answers with no homework, and the empty-state image shows.
        setPreference("studentId", "8");
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNoData).getVisibility());

        setPreference("studentId", "7");
        // Pointing apiUrl at an unknown path makes the service answer with an error, shown as the
        // server_error toast. The answered counter is read first, so the wait knows when that
        // reply has come.
        setPreference("apiUrl", service.root() + "missing");
        int answered = service.answered.get();
        activity = Robolectric.buildActivity(HomeworkActivity.class).setup().get();
        waitFor(() -> service.answered.get() > answered);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity toasts noInternetMsg and sends nothing. The answered
        // count stays one above its earlier value, that one being the error reply.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeworkActivity.class).setup();
        assertEquals(activity.getString(R.string.noInternetMsg), ShadowToast.getTextOfLatestToast());
        assertEquals(answered + 1, service.answered.get());
    }

    @Test
    public void tappingTheDescriptionShowsItWholeUntilTheCrossIsTapped() throws Exception {
        open();
        // Tapping the description opens a dialog holding its whole text.
        row(page(0), 0, R.id.tvhomeworkDescription).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Solve exercises 1 to 10 on page 42.", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString().trim());
        dialog.findViewById(R.id.ivCross).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadIconEnqueuesTheRenamedDocumentAndNotifiesOnCompletion() throws Exception {
        open();
        assertEquals(0, downloadReceivers());
        // "lab-notes.v2.pdf" of homework 3 is shown as 3.pdf
        row(page(1), 0, R.id.ivDownload).performClick();
        // One completion receiver is registered when the download starts.
        assertEquals(1, downloadReceivers());
        long id = enqueuedDownload(activity);
        assertEquals(service.root() + "uploads/homework/3.pdf", shadowOf(downloadRequest(activity, id)).getUri().toString());
        // The request title is the renamed file name as well.
        assertEquals("3.pdf", shadowOf(downloadRequest(activity, id)).getTitle().toString());

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("All Download completed", completedNotification(activity));
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void handingInSendsTheFilesAndEveryTabShowsTheNewState() throws Exception {
        open();
        // The first Mathematics row's button opens the hand-in dialog, whose pickers and submit
        // button act on that homework.
        row(page(0), 0, R.id.upload_homework).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The picker lists files from external storage, so a file is written there before the
        // picker opens.
        File essay = new File(Environment.getExternalStorageDirectory(), "essay.pdf");
        Files.write(essay.toPath(), "my essay".getBytes());
        dialog.findViewById(R.id.homWork_select_file_btn).performClick();
        // The pick is started for a result. The test builds the picker from that intent, chooses
        // the first entry, presses Done and passes the picker's result back to HomeworkActivity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        NormalFilePickActivity picker = Robolectric.buildActivity(NormalFilePickActivity.class, pick).setup().get();
        ListView list = (ListView) find(picker.getWindow().getDecorView(), view -> view instanceof ListView);
        list.performItemClick(null, 0, 0);
        withText(picker.getWindow().getDecorView(), "Done").performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Each selected name is shown followed by ", ".
        assertEquals("essay.pdf, ", ((TextView) dialog.findViewById(R.id.selected_files)).getText().toString());

        Files.write(new File(Environment.getExternalStorageDirectory(), "page1.png").toPath(), new byte[]{1});
        dialog.findViewById(R.id.homWork_select_image_btn).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(NormalFilePickActivity.class, pick).setup().get();
        list = (ListView) find(picker.getWindow().getDecorView(), view -> view instanceof ListView);
        // With both files present, the image picker lists only the png.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        withText(picker.getWindow().getDecorView(), "Done").performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The label shows only the latest pick, yet both files are sent, as the recorded
        // submission below shows.
        assertEquals("page1.png, ", ((TextView) dialog.findViewById(R.id.selected_files)).getText().toString());

        ((EditText) dialog.findViewById(R.id.homWork_text_ET)).setText("Done, see file");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The current adapter is kept so the wait below can tell when the successful hand-in has
        // rebuilt the pages.
        PagerAdapter before = pager.getAdapter();
        dialog.findViewById(R.id.homWork_submit_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Homework submitted successfully", ShadowToast.getTextOfLatestToast());
        // The submission holds the homework id, the signed-in student's id, the typed text,
        // resubmit "0" for this row and both picked file names in pick order.
        assertEquals("{\"homework_id\":\"1\",\"student_id\":\"7\",\"description\":\"Done, see file\",\"resubmit\":\"0\",\"files\":[\"essay.pdf\",\"page1.png\"]}",
                service.submissions.get(0).toString());
        // The uploaded document is stored under its homework's id and keeps its extension, the
        // same naming the download icon uses.
        assertEquals("my essay", new String(service.files.get("uploads/homework/1.pdf")));
        // the reloaded pages show the handed-in document, and the last page can still be reached
        waitFor(() -> pager.getAdapter() != before);
        assertEquals(View.VISIBLE, row(page(0), 0, R.id.ivDownload).getVisibility());
        assertEquals("Essay", text(page(2), 0, R.id.tvHomeworkTitle));

        // the next hand-in sends none of the earlier files, and a failed one says so
        row(page(2), 0, R.id.upload_homework).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.homWork_submit_btn).performClick();
        // shownToastCount counts every toast since the test began, so waiting for 2 and then 3
        // separates each reply from the earlier success toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("[]", service.submissions.get(1).getAsJsonObject().get("files").toString());
        // Pointing apiUrl at an unknown path makes the next submission fail on the server side.
        setPreference("apiUrl", service.root() + "missing");
        row(page(2), 0, R.id.upload_homework).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.homWork_submit_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesWithTheSlideAnimation() throws Exception {
        open();
        // The back arrow finishes the activity and sets slide_in_left as the enter animation of
        // the pending transition.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
