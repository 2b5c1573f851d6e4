/*
 * A new Locale is made on each call: primary is English with no region, secondary is Arabic with
 * the EG region.
 */
package unnamed

import java.util.Locale

/**
 * The languages the app's screens are offered in (team.opay.pay.egypt.util.AllLanguagesMap keys
 * them by language): English first, and Arabic of Egypt, the market that package is named for.
 */
object AppLocales {
    object Defaults {
        fun primary(): Locale = Locale.ENGLISH

        fun secondary(): Locale = Locale("ar", "EG")
    }
}
