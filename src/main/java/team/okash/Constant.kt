package team.okash

class Constant {
    companion object {
        /** The system config key whose value is the device attestation (SafetyNet) API key. */
        const val safetyNetConfigKey = "safetynet.api.key"

        private val encodedValue = "X44JUX0aBwzooh9Xm5gL1X6rcsoq4BTxJCadmPdJ5I0j0mhzV2YvxwJXluUjmGph";

        /**
         * Returns the stored string unchanged; nothing is decoded here.
         */
        fun getEncodedValue(): String {
            return encodedValue
        }
    }
}
