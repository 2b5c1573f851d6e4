/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack;

/** Callback form used by BuildConfig.chargeCard (the bind-card screen of the account area). */
public final class PaymentGateway {
    private PaymentGateway() {}

    public interface ChargeCallback {
        void onSuccess(PaymentTransaction transaction);

        void onError(Throwable error, PaymentTransaction transaction);

        void beforeValidate(PaymentTransaction transaction);
    }
}
