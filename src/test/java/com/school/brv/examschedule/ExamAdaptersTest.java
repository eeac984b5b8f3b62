/*
 * Hosts each of the three exam adapters on a one-item list and reads back one text field of the
 * first row. The schedule adapter shows the exam name. The list and exams adapters show the
 * subject, the start and end times joined by a hyphen, and the room behind a "Room No- " prefix.
 */
package com.school.brv.examschedule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.brv.R;
import com.school.brv.ServiceTest;
import com.school.brv.examschedule.adapters.ExamListAdapter;
import com.school.brv.examschedule.adapters.ExamScheduleAdapter;
import com.school.brv.examschedule.adapters.ExamsAdapter;
import com.school.brv.examschedule.models.ExamListDto;
import com.school.brv.examschedule.models.ExamScheduleDto;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class ExamAdaptersTest extends ServiceTest {

    /**
     * Built as a field initializer, so JUnit's fresh instance per test method also gives each test
     * a new host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call hosts the adapter anew and replaces the activity's content, so every assertion
     * reads a freshly laid-out first row.
     */
    private String text(RecyclerView.Adapter<?> adapter, int id) {
        View row = host(activity, adapter).findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheExamNameOrSubjectTimeAndRoom() {
        assertEquals("Mid Term", text(new ExamScheduleAdapter(activity, new ArrayList<>(Arrays.asList(new ExamScheduleDto("Mid Term")))), R.id.tvExam));
        ArrayList<ExamListDto> exams = new ArrayList<>(Arrays.asList(new ExamListDto("Maths", "09:00", "11:00", "12")));
        assertEquals("Maths", text(new ExamListAdapter(activity, exams), R.id.tvSubject));
        // For example, start 09:00 and end 11:00 give 09:00-11:00.
        assertEquals("09:00-11:00", text(new ExamListAdapter(activity, exams), R.id.tvTime));
        assertEquals("Room No- 12", text(new ExamListAdapter(activity, exams), R.id.tvStatus));
        assertEquals("09:00-11:00", text(new ExamsAdapter(activity, exams), R.id.tvTime));
        assertEquals("Room No- 12", text(new ExamsAdapter(activity, exams), R.id.tvStatus));
    }
}
