/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack;

/** The transaction a charge runs under, named by the charge's reference. */
public class Transaction {
    private final String reference;

    public Transaction(String reference) { this.reference = reference; }

    public String getReference() { return reference; }
}
