package com.school.brv.examschedule.models;

/**
 * One exam of a day: subject, start and end time and room.
 */
public class ExamListDto {

    String subject, from, to, roomNo;

    public ExamListDto(String subject, String from, String to, String roomNo) {
        this.subject = subject;
        this.from = from;
        this.to = to;
        this.roomNo = roomNo;
    }

    public String getSubject() {
        return subject;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getRoomNo() {
        return roomNo;
    }
}
