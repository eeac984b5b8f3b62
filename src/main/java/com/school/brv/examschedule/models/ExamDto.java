/*
 * Pairs a day label with the ExamListDto entries scheduled for it. The constructor, getter and
 * setter pass the list itself rather than a copy, so edits made on either side are shared.
 */
package com.school.brv.examschedule.models;

import java.util.ArrayList;

public class ExamDto {

    String day;
    ArrayList<ExamListDto> examList;

    public ExamDto(String day, ArrayList<ExamListDto> examList) {
        this.day = day;
        this.examList = examList;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<ExamListDto> getExamList() {
        return examList;
    }

    public void setExamList(ArrayList<ExamListDto> examList) {
        this.examList = examList;
    }
}
