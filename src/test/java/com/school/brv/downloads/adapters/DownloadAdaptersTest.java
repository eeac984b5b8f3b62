/*
 * Exercises the two download list adapters, each hosted in a bare Activity. DownloadAdapter video
 * rows open their link when tapped. Its file rows offer a popup menu that enqueues a
 * DownloadManager download; the completion broadcast posts a notification and removes the
 * receiver. DownloadYoutubeAdapter rows show tags, cue their video in place and pass the video id
 * to PlayVideoActivity for full screen. The recycled-holder tests bind one ViewHolder to two
 * positions in turn, to check that click handlers follow the latest binding. getIdVideo is checked
 * against several url shapes.
 */
package com.school.brv.downloads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.ServiceTest;
import com.school.brv.downloads.activities.PlayVideoActivity;
import com.school.brv.downloads.models.DownloadDto;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

public class DownloadAdaptersTest extends ServiceTest {

    private Activity activity;

    @Before
    public void startHost() {
        // A fresh plain Activity for each test hosts the lists and records which activities the
        // rows start.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Lays the adapter out and returns the first row's view. The adapter needs at least one item,
     * or findViewHolderForAdapterPosition gives null and this throws.
     */
    private View row(RecyclerView.Adapter<?> adapter) {
        return host(activity, adapter).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void videoRowOpensTheVideoPage() {
        DownloadDto video = new DownloadDto("Maths video", "Video URL", "uploads/thumbs/", "v1.png", "https://www.youtube.com/watch?v=abcdefghijk", "");
        View row = row(new DownloadAdapter(activity, new ArrayList<>(Arrays.asList(video))));
        assertEquals("Maths video", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // A video row hides the options icon; its download icon is what opens the link.
        assertEquals(View.GONE, row.findViewById(R.id.ivOption).getVisibility());
        row.findViewById(R.id.ivDownload).performClick();
        // The started intent carries the watch url with http in place of the given https.
        assertEquals("http://www.youtube.com/watch?v=abcdefghijk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fileRowsMenuDownloadsTheFileAndNotifiesOnCompletion() {
        DownloadDto file = new DownloadDto("Syllabus", "Document", null, null, null, "uploads/syllabus.pdf");
        View row = row(new DownloadAdapter(activity, new ArrayList<>(Arrays.asList(file))));
        // The receiver count is zero before the menu pick and zero again after the completion
        // broadcast, so the receiver exists only while a download is pending.
        assertEquals(0, downloadReceivers());
        row.findViewById(R.id.ivOption).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the download item, as a tap on that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.download));

        long id = enqueuedDownload(activity);
        // The enqueued request points at the row's file path under the service root.
        assertEquals(service.root() + "/uploads/syllabus.pdf", shadowOf(downloadRequest(activity, id)).getUri().toString());

        // The test sends the completion broadcast itself, with the enqueued id. Idling the main
        // looper then delivers it to the adapter's receiver.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All Download completed", completedNotification(activity));
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void recycledVideoRowOpensShortLinksThenServesAFile() {
        DownloadDto video = new DownloadDto("Short video", "Video URL", "uploads/thumbs/", "v2.png", "https://youtu.be/abcdefghijk", "");
        DownloadDto file = new DownloadDto("Syllabus", "Document", null, null, null, "uploads/syllabus.pdf");
        DownloadAdapter adapter = new DownloadAdapter(activity, new ArrayList<>(Arrays.asList(video, file)));
        // A bare FrameLayout serves as the parent, so the holder can be created and rebound by
        // hand without a RecyclerView.
        DownloadAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.ivDownload.performClick();
        // A short youtu.be link gives the same watch url as the long form.
        assertEquals("http://www.youtube.com/watch?v=abcdefghijk", shadowOf(activity).getNextStartedActivity().getDataString());

        // After rebinding to the file row, the options icon is visible and the download icon
        // starts nothing, so no handler from the video binding survives.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.ivOption.getVisibility());
        holder.ivDownload.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void youtubeRowPlaysInPlaceAndFullScreenOpensThePlayer() {
        DownloadDto lesson = new DownloadDto("Lesson 1", "5", "uploads/thumbs/", "l1.png", "https://youtu.be/abcdefghijk", "");
        View row = row(new DownloadYoutubeAdapter(activity, new ArrayList<>(Arrays.asList(lesson))));
        assertEquals("Lesson 1", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        ViewGroup tags = row.findViewById(R.id.tagcontainerLayout);
        // The tag container holds four views, and the first reads Hindi.
        assertEquals(4, tags.getChildCount());
        assertEquals("Hindi", ((TextView) tags.getChildAt(0)).getText().toString());
        View player = row.findViewById(R.id.youtube_view);
        assertEquals(View.GONE, player.getVisibility());

        // Play hides the thumbnail, shows the player and cues the row's video by its id.
        row.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.findViewById(R.id.imageViewItem).getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(withText(player, "Cued: abcdefghijk") != null);

        // The player's full-screen control starts PlayVideoActivity with the bare id under the
        // videoURL extra. That activity, built from the same intent, plays the video.
        withText(player, "Full screen").performClick();
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("abcdefghijk", fullScreen.getStringExtra("videoURL"));
        PlayVideoActivity playing = Robolectric.buildActivity(PlayVideoActivity.class, fullScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withText(playing.findViewById(R.id.youtube_view), "Playing: abcdefghijk") != null);
    }

    @Test
    public void recycledYoutubeRowGoesFullScreenOnceWithItsOwnVideo() {
        DownloadDto first = new DownloadDto("Lesson 1", "5", "uploads/thumbs/", "l1.png", "https://youtu.be/abcdefghijk", "");
        DownloadDto second = new DownloadDto("Lesson 2", "5", "uploads/thumbs/", "l2.png", "https://youtu.be/bcdefghijkl", "");
        DownloadYoutubeAdapter adapter = new DownloadYoutubeAdapter(activity, new ArrayList<>(Arrays.asList(first, second)));
        DownloadYoutubeAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // Play is tapped once on the first binding and twice on the second. Full screen must then
        // start exactly one activity, carrying the second row's id, so a rebind replaces the
        // earlier listeners instead of adding to them.
        holder.playButton.performClick();
        adapter.onBindViewHolder(holder, 1);
        holder.playButton.performClick();
        holder.playButton.performClick();
        withText(holder.youTubePlayerView, "Full screen").performClick();
        assertEquals("bcdefghijkl", shadowOf(activity).getNextStartedActivity().getStringExtra("videoURL"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoIdIsTheElevenCharactersOfAYoutubeUrl() {
        DownloadYoutubeAdapter adapter = new DownloadYoutubeAdapter(activity, new ArrayList<>());
        // Short, watch and embed urls all give the eleven-character id, and a query parameter
        // after the id is ignored. An id shorter than eleven characters, or another host, gives
        // null.
        assertEquals("abcdefghijk", adapter.getIdVideo("https://youtu.be/abcdefghijk"));
        assertEquals("Ab-_9876543", adapter.getIdVideo("https://www.youtube.com/watch?v=Ab-_9876543&t=5"));
        assertEquals("abcdefghijk", adapter.getIdVideo("http://youtube.com/embed/abcdefghijk"));
        assertNull(adapter.getIdVideo("https://www.youtube.com/watch?v=short"));
        assertNull(adapter.getIdVideo("https://videos.example/abcdefghijk"));
    }
}
