/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack.model;

import java.util.Calendar;

/** A debit card as typed by the user, with the SDK's own checks of number, expiry and CVC. */
public class Card {
    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String cvc;

    private Card(String number, int expiryMonth, int expiryYear, String cvc) {
        this.number = number == null ? "" : number.replaceAll("[^0-9]", "");
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc == null ? "" : cvc.trim();
    }

    public String getNumber() { return number; }
    public int getExpiryMonth() { return expiryMonth; }
    public int getExpiryYear() { return expiryYear; }
    public String getCvc() { return cvc; }

    /** 12 to 19 digits passing the Luhn check. */
    public boolean validNumber() {
        if (number.length() < 12 || number.length() > 19) return false;
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (twice) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** Month 1..12 and a year (two or four digits) whose month has not yet ended. */
    public boolean validExpiryDate() {
        if (expiryMonth < 1 || expiryMonth > 12) return false;
        int year = expiryYear < 100 ? 2000 + expiryYear : expiryYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && expiryMonth >= thisMonth);
    }

    /** Three or four digits. */
    public boolean validCVC() {
        return cvc.matches("[0-9]{3,4}");
    }

    public static class Builder {
        private final String number;
        private final int expiryMonth;
        private final int expiryYear;
        private final String cvc;

        public Builder(String number, int expiryMonth, int expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }

        public Card build() {
            return new Card(number, expiryMonth, expiryYear, cvc);
        }
    }
}
