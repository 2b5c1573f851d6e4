/*
 * STAND-IN, not the real library. The app calls a card-payment SDK under com.okash.nigeria.paystack that no
 * package registry serves; this plain stand-in (compiled with the app) has only the members the app calls.
 * It charges nothing: every charge answers "not charged" unless a test sets another outcome
 * through Paystack.setNextChargeResult(...).
 */
package com.okash.nigeria.paystack;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.okash.nigeria.paystack.model.Charge;

/** SDK entry: initialise once, set the public key the backend sent, then charge a card. */
public final class Paystack {
    private static Context context;
    private static String publicKey;
    private static Throwable nextError = new IllegalStateException("not charged");

    private Paystack() {}

    public static void initPaystack(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static boolean isPaystackInitialized() {
        return context != null;
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    /**
     * For tests: the outcome of the next charges. null = charged (onSuccess); any other value = onError with it.
     * The default is an error "not charged": this stand-in never takes money.
     */
    public static void setNextChargeResult(Throwable error) {
        nextError = error;
    }

    /** Reports onStart at once, then (on the main thread) onSuccess or onError as setNextChargeResult chose. */
    public static void chargeCard(Activity activity, Charge charge, final PaymentCallback callback) {
        final Transaction transaction = new Transaction(charge == null ? null : charge.getReference());
        callback.onStart(transaction);
        final Throwable error = check(charge);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) callback.onSuccess(transaction);
                else callback.onError(error, transaction);
            }
        });
    }

    static Throwable check(Charge charge) {
        if (context == null) return new IllegalStateException("SDK not initialized");
        if (publicKey == null || publicKey.isEmpty()) return new IllegalStateException("public key not set");
        if (charge == null || charge.getCard() == null) return new IllegalArgumentException("no card");
        if (!charge.getCard().validNumber()) return new IllegalArgumentException("Invalid card number");
        if (!charge.getCard().validExpiryDate()) return new IllegalArgumentException("Invalid expiry date");
        if (!charge.getCard().validCVC()) return new IllegalArgumentException("Invalid CVC");
        return nextError;
    }
}
