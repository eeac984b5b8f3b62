/*
 * Drives the hostel detail screen under Robolectric. open() starts the screen with a hostel id and
 * a name, waits until the room list has rows or a toast has appeared, and returns the list for the
 * tests to read. The tests check the rows and their currency for a known hostel, and the error
 * toast for an unknown one. They also check that the screen's Volley NetworkDispatcher threads are
 * gone after the screen is destroyed.
 */
package com.school.brv.hostel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.school.brv.R;
import com.school.brv.ServiceTest;
import com.school.brv.hostel.activities.HostelDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HostelDetailActivityTest extends ServiceTest {

    private ActivityController<HostelDetailActivity> screen;

    private RecyclerView open(String hostelId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostelDetailActivity.class)
                .putExtra("hostelId", hostelId).putExtra("hostelName", "Hostel");
        screen = Robolectric.buildActivity(HostelDetailActivity.class, intent).setup();
        HostelDetailActivity activity = screen.get();
        RecyclerView rooms = activity.findViewById(R.id.recyclerView);
        // Either outcome ends the wait, so the unknown-hostel test, which gets a toast and no
        // rows, does not wait on a list that never fills.
        waitFor(() -> rooms.getAdapter().getItemCount() > 0 || ShadowToast.getLatestToast() != null);
        return rooms;
    }

    /**
     * getChildAt only reaches rows that are laid out as child views, so row must be one that is
     * already on screen.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHostelsRoomsWithTheCurrency() throws Exception {
        RecyclerView rooms = open("1");
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertEquals("Two Bed", text(rooms, 0, R.id.tvRoomType));
        assertEquals("101", text(rooms, 0, R.id.tvRoomNo));
        assertEquals("$1500", text(rooms, 0, R.id.tvCost));
        assertEquals("$900", text(rooms, 1, R.id.tvCost));
    }

    @Test
    public void unknownHostelShowsTheErrorMessageAndNoRows() throws Exception {
        RecyclerView rooms = open("99");
        assertEquals(0, rooms.getAdapter().getItemCount());
        assertEquals("No hostel with id 99", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenStopsItsRequestThreads() throws Exception {
        // Counted first, so the check compares against the threads already running rather than
        // against zero.
        long before = requestThreads();
        open("1");
        screen.pause().stop().destroy();
        waitFor(() -> requestThreads() == before);
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
