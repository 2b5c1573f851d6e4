/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack.model;

/** One charge of a card: amount (smallest unit), e-mail and the reference/access code the backend issued. */
public class Charge {
    private Card card;
    private int amount;
    private String email;
    private String reference;
    private String accessCode;

    public Card getCard() { return card; }
    public void setCard(Card card) { this.card = card; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
    public String getAccessCode() { return accessCode; }
    public void setAccessCode(String accessCode) { this.accessCode = accessCode; }
}
