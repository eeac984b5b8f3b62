/*
 * Exercises the student profile screen and its editor under Robolectric against the fake service
 * from ServiceTest, whose service.data holds JSON and whose service.files holds stored bytes.
 * seedProfile reads the "profile" JSON as a ProfileDto, so it both seeds the editor and, after a
 * save, shows what the service stored. pickPicture walks the whole picture flow: permissions,
 * source sheet, camera or gallery result, crop screen, and the crop result back to the editor. The
 * tests cover field filling, the date picker, per-slot pictures, denied permissions, save success
 * and failure, category restore and the back animation.
 */
package com.school.brv.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.module.profilelib.CropActivity;
import com.school.brv.R;
import com.school.brv.ServiceTest;
import com.school.brv.profile.activities.EditProfileActivity;
import com.school.brv.profile.activities.StudentProfile;
import com.school.brv.profile.models.ProfileDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ProfileTest extends ServiceTest {

    /**
     * Parses the service's current "profile" JSON on each call, so the save test calls it again to
     * read the stored fields.
     */
    private ProfileDto seedProfile() {
        return new Gson().fromJson(service.data.get("profile"), ProfileDto.class);
    }

    private EditProfileActivity openEditor(ProfileDto profile) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("Profile", profile);
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        // The tests treat the editor as loaded once the category spinner has an adapter; until
        // then, the category selection would not be restored.
        waitFor(() -> ((Spinner) editor.findViewById(R.id.spnCategory)).getAdapter() != null);
        return editor;
    }

    /** The picture job: sheet, camera shot or gallery pick, crop screen, compression. */
    private void pickPicture(EditProfileActivity editor, int control, String source) throws Exception {
        // Both permissions are granted first; without them the click requests them instead of
        // showing the sheet, as deniedPermissionOpensNothing checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(control).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), source).performClick();
        assertFalse(sheet.isShowing());

        // A camera intent carries EXTRA_OUTPUT, the place the shot must be written. A gallery pick
        // has no such extra and is an ACTION_PICK, so the test makes a cache file itself and
        // returns it as the result's data.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        Uri photo = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (photo == null) {
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            photo = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
            result.setData(photo);
        }
        // the camera app writes where EXTRA_OUTPUT points, through the app's FileProvider
        try (OutputStream out = editor.getContentResolver().openOutputStream(photo)) {
            // Writes a 40x30 PNG, which is not square, so the crop step has a real change to make.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // RESULT_OK hands the picture to the editor, which then starts CropActivity for result.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, result);

        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The crop screen is built on its own from the editor's intent, and its result code and
        // intent are forwarded to the editor by hand at the end.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        withText(cropper.getWindow().getDecorView(), "Crop").performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStudentAndOpensTheEditor() throws Exception {
        StudentProfile profile = Robolectric.buildActivity(StudentProfile.class).setup().get();
        // The name is blank until the profile has loaded from the service.
        waitFor(() -> !text(profile, R.id.tvName).isEmpty());
        assertEquals("Ravi Kumar", text(profile, R.id.tvName));

        profile.findViewById(R.id.tvEdit).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The "Profile" extra carries the whole DTO as a Serializable, so the father's name
        // arrives without a new request.
        assertEquals("Suresh Kumar", ((ProfileDto) edit.getSerializableExtra("Profile")).getFather_name());
    }

    @Test
    public void editorFillsEveryFieldAndPicksAPastDate() throws Exception {
        // A 20x20 PNG is stored in the service and the profile's image path is pointed at it, so
        // the editor has a stored picture to download.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        service.files.put("uploads/student_images/7.png", png.toByteArray());
        service.data.getAsJsonObject("profile").addProperty("image", "uploads/student_images/7.png");
        EditProfileActivity editor = openEditor(seedProfile());
        // the stored picture, fitted to the view, replaces the 96 px placeholder
        ImageView picture = editor.findViewById(R.id.ivProfile);
        waitFor(() -> picture.getDrawable().getIntrinsicWidth() == picture.getWidth());
        assertEquals("Ravi", text(editor, R.id.edtFirstName));
        assertEquals("5550100009", text(editor, R.id.edtMotherNo));
        assertEquals("Engineer", text(editor, R.id.edtGuardianJob));
        assertEquals("2012-05-09", text(editor, R.id.tvDob));
        assertEquals("OBC", ((Spinner) editor.findViewById(R.id.spnCategory)).getSelectedItem());
        assertEquals("Male", ((Spinner) editor.findViewById(R.id.spnGender)).getSelectedItem());
        assertEquals("B+", ((Spinner) editor.findViewById(R.id.spnBloodGroup)).getSelectedItem());

        editor.findViewById(R.id.tvDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's max date is no later than now, so a birth date in the future cannot be
        // chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // Months are zero-based here, so 2 is March and the field should read 2011-03-04.
        picker.updateDate(2011, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the date-set callback update the field before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2011-03-04", text(editor, R.id.tvDob));
    }

    private void pictureIsCroppedAndShownInItsSlotOnly(String source) throws Exception {
        EditProfileActivity editor = openEditor(seedProfile());
        ImageView father = editor.findViewById(R.id.ivFather), mother = editor.findViewById(R.id.ivMother);
        Drawable fatherBefore = father.getDrawable(), motherBefore = mother.getDrawable();
        pickPicture(editor, R.id.ivFatherCam, source);
        // the square crop, fitted to the view, replaces the 96 px placeholder
        waitFor(() -> father.getDrawable().getIntrinsicWidth() == father.getWidth());
        // The new width differs from the placeholder's intrinsic width, which proves the drawable
        // really changed.
        assertTrue(father.getWidth() != fatherBefore.getIntrinsicWidth());
        // The mother slot must keep the very same drawable object, proving the picture landed only
        // in the father slot.
        assertSame(motherBefore, mother.getDrawable());
    }

    @Test
    public void pictureFromTheGalleryIsCroppedAndShownInItsSlot() throws Exception {
        pictureIsCroppedAndShownInItsSlotOnly("Gallery");
    }

    @Test
    public void pictureFromTheCameraIsCroppedAndShownInItsSlot() throws Exception {
        pictureIsCroppedAndShownInItsSlotOnly("Camera");
    }

    @Test
    public void deniedPermissionOpensNothing() throws Exception {
        EditProfileActivity editor = openEditor(seedProfile());
        Dialog before = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.ivProfile).performClick();
        // No new dialog appeared. Instead, the camera and storage permissions were requested, in
        // that order.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void saveSendsTheFieldsAndNewPicturesAndReturnsToTheProfile() throws Exception {
        EditProfileActivity editor = openEditor(seedProfile());
        ((EditText) editor.findViewById(R.id.edtFirstName)).setText("Rohan");
        pickPicture(editor, R.id.ivProfile, "Gallery");
        editor.findViewById(R.id.tvSave).performClick();
        waitFor(editor::isFinishing);

        assertEquals("Profile update successfully", ShadowToast.getTextOfLatestToast());
        ProfileDto saved = seedProfile();
        assertEquals("Rohan", saved.getFirstname());
        // The spinner's selection is saved as a category id string, not as its label.
        assertEquals("2", saved.getCategory_id());
        // only the newly picked picture was sent
        assertEquals("uploads/student_images/7.jpeg", saved.getImage());
        assertEquals("", saved.getFather_pic());
        // The uploaded bytes are stored under the new path the service returned.
        assertTrue(service.files.containsKey(saved.getImage()));

        Intent back = shadowOf(editor).getNextStartedActivity();
        // Other flags may be set too, so only the CLEAR_TOP bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The returned profile screen is built from that intent to check that it shows the saved
        // name and picture.
        StudentProfile profile = Robolectric.buildActivity(StudentProfile.class, back).setup().get();
        waitFor(() -> !text(profile, R.id.tvName).isEmpty());
        assertEquals("Rohan Kumar", text(profile, R.id.tvName));
        // the saved picture, fitted to the view, replaces the 96 px placeholder
        ImageView picture = profile.findViewById(R.id.ivProfile);
        waitFor(() -> picture.getDrawable().getIntrinsicWidth() == picture.getWidth());
    }

    @Test
    public void failedSaveKeepsTheEditorOpenAndSaysSo() throws Exception {
        EditProfileActivity editor = openEditor(seedProfile());
        // The editor has already loaded from the real root; only the save goes to the missing path
        // and fails, and the editor must then stay open.
        setPreference("apiUrl", service.root() + "missing");
        editor.findViewById(R.id.tvSave).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(editor.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void categoryIsRestoredOnlyWhenItsIdWasLoaded() throws Exception {
        // Id 9 is not among the loaded categories, so the spinner stays on its prompt item.
        service.data.getAsJsonObject("profile").addProperty("category_id", "9");
        EditProfileActivity editor = openEditor(seedProfile());
        assertEquals("Select Category", ((Spinner) editor.findViewById(R.id.spnCategory)).getSelectedItem());
    }

    @Test
    public void backLeavesWithTheSlideAnimation() throws Exception {
        EditProfileActivity editor = openEditor(seedProfile());
        editor.findViewById(R.id.ivBack).performClick();
        assertTrue(editor.isFinishing());
        // The enter animation is the one passed to overridePendingTransition when the editor
        // finishes.
        assertEquals(R.anim.slide_in_left, shadowOf(editor).getPendingTransitionEnterAnimationResourceId());
    }
}
