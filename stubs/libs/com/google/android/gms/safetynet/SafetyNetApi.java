/* Stand-in: see SafetyNet.java. */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    class AttestationResponse {
        private final String jwsResult;

        public AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        /** The signed attestation (JWS compact form: header.payload.signature). */
        public String getJwsResult() {
            return jwsResult;
        }
    }
}
