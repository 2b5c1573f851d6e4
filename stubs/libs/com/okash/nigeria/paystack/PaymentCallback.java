/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack;

/** Outcome of Paystack.chargeCard: onStart before the card is validated, then onSuccess or onError. */
public interface PaymentCallback {
    void onSuccess(Transaction transaction);

    void onError(Throwable error, Transaction transaction);

    void onStart(Transaction transaction);
}
