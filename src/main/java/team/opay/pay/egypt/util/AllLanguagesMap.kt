/*
 * Maps language codes to locales, seeded with the primary and secondary default locales.
 */
package team.opay.pay.egypt.util

import java.util.Locale
import unnamed.AppLocales

class AllLanguagesMap(size: Int) : HashMap<String?, Locale?>(size) {
    init {
        put(AppLocales.Defaults.primary().getLanguage(), AppLocales.Defaults.primary())
    }

    /**
     * This block runs second, so a shared language code keeps the secondary locale.
     */
    init {
        put(AppLocales.Defaults.secondary().getLanguage(), AppLocales.Defaults.secondary())
    }
}
