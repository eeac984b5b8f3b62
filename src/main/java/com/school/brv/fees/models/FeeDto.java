package com.school.brv.fees.models;

/**
 * One total of the fees screen, e.g. "amount_paid" and "1500".
 */
public class FeeDto {

    String title, amount;

    public FeeDto(String title, String amount) {
        this.title = title;
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
