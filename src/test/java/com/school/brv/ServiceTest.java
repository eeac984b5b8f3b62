package com.school.brv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import schoolservice.SchoolService;

/**
 * Base of the screen tests: a fresh service stand-in on the seed data, signed in as its student.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

    protected SchoolService service;

    @Before
    public void startService() throws Exception {
        service = new SchoolService(SchoolService.DEFAULT_SEED, 0);
        service.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main thread until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root, depth first, that passes the test, or null. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first TextView under root whose text starts with prefix, or null. */
    protected static TextView withText(View root, String prefix) {
        return (TextView) find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix));
    }

    /** Shows the adapter in a RecyclerView as the activity's content and returns it laid out. */
    protected static RecyclerView host(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The id of the one download enqueued with the DownloadManager. */
    protected static long enqueuedDownload(Context context) {
        Cursor enqueued = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        return enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    /** How many receivers wait for the DownloadManager's completion broadcast. */
    protected static long downloadReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    protected static DownloadManager.Request downloadRequest(Context context, long id) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
    }

    /** The text of the download-completed notification, or an error when none was posted. */
    protected static CharSequence completedNotification(Context context) {
        return shadowOf(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(455)).getContentText();
    }

    protected static void setPreference(String key, String value) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }
}
