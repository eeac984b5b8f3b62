/*
 * Holds the profile fields that Gson sets by matching each JSON key to the field of the same name,
 * snake_case ones such as current_address included. There is no constructor or setter, so a key
 * absent from the response leaves its field null. Serializable lets StudentProfile put the whole
 * object into an intent extra. Getters return the raw strings unchanged, so values such as
 * category_id or dob stay text and are not parsed here.
 */
package com.school.brv.profile.models;

import java.io.Serializable;

/**
 * The student's profile as the service sends it; Gson fills the fields by their names.
 */
public class ProfileDto implements Serializable {

    /**
     * Every field is a String, so numbers and dates arrive as text.
     */
    String firstname, lastname, cast, religion, mobileno;
    String dob, email, current_address, permanent_address, previous_school;
    String father_name, father_phone, father_occupation, mother_name, mother_phone;
    String mother_occupation, guardian_name, guardian_phone, guardian_relation, guardian_occupation;
    /**
     * image holds the file name that StudentProfile appends to the stored images base URL.
     */
    String category_id, gender, blood_group, image, father_pic;
    String mother_pic, guardian_pic;

    /**
     * No serialized-name annotations are used, so renaming a field breaks Gson's mapping for it
     * while getters can be renamed freely.
     */
    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCast() {
        return cast;
    }

    public String getReligion() {
        return religion;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getCurrent_address() {
        return current_address;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public String getPrevious_school() {
        return previous_school;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getFather_phone() {
        return father_phone;
    }

    public String getFather_occupation() {
        return father_occupation;
    }

    public String getMother_name() {
        return mother_name;
    }

    public String getMother_phone() {
        return mother_phone;
    }

    public String getMother_occupation() {
        return mother_occupation;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public String getGuardian_phone() {
        return guardian_phone;
    }

    public String getGuardian_relation() {
        return guardian_relation;
    }

    public String getGuardian_occupation() {
        return guardian_occupation;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getGender() {
        return gender;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public String getImage() {
        return image;
    }

    public String getFather_pic() {
        return father_pic;
    }

    public String getMother_pic() {
        return mother_pic;
    }

    public String getGuardian_pic() {
        return guardian_pic;
    }
}
