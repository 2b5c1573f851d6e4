/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack;

import android.app.Activity;
import android.content.Context;
import com.okash.nigeria.paystack.model.Charge;

/** The same SDK entry as Paystack under the names the account area calls (initialize, chargeCard with ChargeCallback). */
public final class BuildConfig {
    private BuildConfig() {}

    public static void initialize(Context ctx) { Paystack.initPaystack(ctx); }

    public static boolean isSdkInitialized() { return Paystack.isPaystackInitialized(); }

    public static void setPublicKey(String key) { Paystack.setPublicKey(key); }

    public static void chargeCard(Activity activity, Charge charge, final PaymentGateway.ChargeCallback callback) {
        Paystack.chargeCard(activity, charge, new PaymentCallback() {
            @Override
            public void onSuccess(Transaction t) { callback.onSuccess(new PaymentTransaction(t.getReference())); }

            @Override
            public void onError(Throwable error, Transaction t) { callback.onError(error, new PaymentTransaction(t.getReference())); }

            @Override
            public void onStart(Transaction t) { callback.beforeValidate(new PaymentTransaction(t.getReference())); }
        });
    }
}
