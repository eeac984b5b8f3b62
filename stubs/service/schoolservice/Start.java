/*
 * The start command's launcher (not a test: it asserts nothing). It starts the service stand-in,
 * signs in as the seed's student, starts the screen named by -Dscreen (homework, hostel, profile
 * or fees) under Robolectric with the intent Android would give it, waits for its requests to be
 * answered, and prints the visible screen: each shown view's id name and text, then any toast.
 *   mvn -q test -Dtest=Start -Dscreen=homework [-Dseed=path] [-DhostelId=2 -DhostelName=...]
 */
package schoolservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.google.gson.JsonObject;
import com.school.brv.fees.activities.FeesActivity;
import com.school.brv.homework.activities.HomeworkActivity;
import com.school.brv.hostel.activities.HostelDetailActivity;
import com.school.brv.profile.activities.StudentProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class Start {

    @Test
    public void start() throws Exception {
        SchoolService service = new SchoolService(System.getProperty("seed", SchoolService.DEFAULT_SEED), Integer.getInteger("port", 0));
        service.signIn(RuntimeEnvironment.getApplication());
        String screen = System.getProperty("screen", "homework");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass(screen));
        if (screen.equals("hostel")) {
            JsonObject hostel = service.data.getAsJsonArray("hostels").get(0).getAsJsonObject();
            intent.putExtra("hostelId", System.getProperty("hostelId", hostel.get("id").getAsString()));
            intent.putExtra("hostelName", System.getProperty("hostelName", hostel.get("name").getAsString()));
        }
        Activity activity = Robolectric.buildActivity(screenClass(screen), intent).setup().get();
        settle(service);
        System.out.println("== " + activity.getClass().getSimpleName() + " on " + service.root());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        service.stop();
    }

    private static Class<? extends Activity> screenClass(String screen) {
        switch (screen) {
            case "hostel":
                return HostelDetailActivity.class;
            case "profile":
                return StudentProfile.class;
            case "fees":
                return FeesActivity.class;
            default:
                return HomeworkActivity.class;
        }
    }

    /** Runs the main thread until the service has answered and nothing more came for a while. */
    private static void settle(SchoolService service) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000, quietSince = System.currentTimeMillis();
        int seen = 0;
        while (System.currentTimeMillis() < deadline && (seen == 0 || System.currentTimeMillis() - quietSince < 1000)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (service.answered.get() != seen) {
                seen = service.answered.get();
                quietSince = System.currentTimeMillis();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ") : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + (text.isEmpty() ? "" : ": " + text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
