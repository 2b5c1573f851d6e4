/*
 * Stand-in for Google's SafetyNet Attestation client (play-services-safetynet), which no registry
 * here serves. Only the members the app calls. Without the SafetyNet service the attestation
 * always fails with the API_NOT_CONNECTED status, as on a device whose Play services lack it.
 */
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity);
    }
}
