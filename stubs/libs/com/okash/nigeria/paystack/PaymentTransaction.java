/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack;

/** The transaction as the ChargeCallback form names it. */
public class PaymentTransaction extends Transaction {
    public PaymentTransaction(String reference) { super(reference); }
}
