package unnamed

import java.util.Locale

/**
 * The languages the app is offered in.
 */
object AppLocales {
    object Defaults {
        /** English as spoken in Nigeria, the app's market (Country.NIGERIA). */
        fun primary(): Locale = Locale("en", "NG")

        /** Spanish of Mexico, the other market that Country names. */
        fun secondary(): Locale = Locale("es", "MX")
    }
}
