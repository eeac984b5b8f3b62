package com.school.brv.homework.models;

import java.util.ArrayList;

/**
 * The homework of one subject, one pager page; the list is stored as given.
 */
public class WorkDto {

    ArrayList<HomeworkDto> homeworkList;

    public WorkDto(ArrayList<HomeworkDto> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public ArrayList<HomeworkDto> getHomeworkList() {
        return homeworkList;
    }
}
