package com.school.brv.examschedule.models;

/**
 * One exam of the schedule list, shown by its name.
 */
public class ExamScheduleDto {

    String examName;

    public ExamScheduleDto(String examName) {
        this.examName = examName;
    }

    public String getExamName() {
        return examName;
    }
}
