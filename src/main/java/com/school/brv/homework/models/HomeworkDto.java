/*
 * Carries one homework as fourteen strings, set in the constructor and only read through getters.
 * Nine of them have getters, and getFileName returns the document field. Serializable lets the
 * whole object be put into an Intent extra or a Bundle.
 */
package com.school.brv.homework.models;

import java.io.Serializable;

/**
 * One homework of a subject, as parsed by HomeworkActivity. document holds the shown file name
 * ("" when nothing is attached); date and status come from the homework's report.
 */
public class HomeworkDto implements Serializable {

    String id, description, session_id, name, homework_date, submit_date, staff_created, staff_evaluated;
    String document, class_section, date, status, resubmit, comment;

    /**
     * Fourteen positional Strings: a swapped argument still compiles and lands in the wrong field,
     * so callers must keep this exact order.
     */
    public HomeworkDto(String id, String description, String session_id, String name, String homework_date,
                       String submit_date, String staff_created, String staff_evaluated, String document,
                       String class_section, String date, String status, String resubmit, String comment) {
        this.id = id;
        this.description = description;
        this.session_id = session_id;
        this.name = name;
        this.homework_date = homework_date;
        this.submit_date = submit_date;
        this.staff_created = staff_created;
        this.staff_evaluated = staff_evaluated;
        this.document = document;
        this.class_section = class_section;
        this.date = date;
        this.status = status;
        this.resubmit = resubmit;
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getName() {
        return name;
    }

    public String getHomework_date() {
        return homework_date;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    /**
     * The one getter whose name differs from its field; it returns document.
     */
    public String getFileName() {
        return document;
    }

    public String getResubmit() {
        return resubmit;
    }

    public String getComment() {
        return comment;
    }
}
