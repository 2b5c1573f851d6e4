/*
 * Reads configuration by layering SharedPreferences over manifest meta-data: a stored preference
 * wins, then the meta-data entry, then the caller's default. One lazily built instance is shared
 * through instance and resolved. init must run first, because it sets the lateinit context that
 * every lookup uses and decides the debug flag. Preference files are cached by name, so each name
 * maps to one SharedPreferences object.
 */
package team.opay.pay.envconfigapi

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import unnamed.ServiceLocator

class ConfigStorage {
    companion object {
        val instance by lazy { ConfigStorage() }
        val resolved get() = instance
    }

    lateinit var context: Context
    private var debug: Boolean = false
    private var applicationInfo: ApplicationInfo? = null
    private val preferences = HashMap<String, SharedPreferences>()

    fun getSetting(key: String, def: Any) =
        getValue(key, def, StorageBusiness.SETTINGS)

    /**
     * The type of def picks the typed getter, and the meta-data value becomes that getter's
     * fallback; for example, def false with meta-data true and no stored key returns true.
     */
    fun getValue(key: String, def: Any, storageBusiness: StorageBusiness): Any? {
        val value = readMetaData(context, key, def)
        return if (def is Boolean)
            getPreferences(storageBusiness).getBoolean(key, value as Boolean)
        else if (def is String)
            getPreferences(storageBusiness).getString(key, value as String)
        else if (def is Long)
            getPreferences(storageBusiness).getLong(key, value as Long)
        else if (def is Int)
            getPreferences(storageBusiness).getInt(key, value as Int)
        else
            getPreferences(storageBusiness).getString(key, def as String)
    }

    fun readMetaData(context: Context, key: String, def: Any): Any? {
        try {
            // ApplicationInfo is fetched once and then reused by later calls.
            if (applicationInfo == null)
                applicationInfo = context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
            if (applicationInfo != null
                && applicationInfo!!.metaData != null
                && applicationInfo!!.metaData.containsKey(key)
            ) {
                return applicationInfo!!.metaData[key]
            }
        } catch (e: java.lang.Exception) {
            // A failed lookup is logged and falls through to returning def.
            e.printStackTrace()
        }
        return def
    }

    fun getPreferences(storageBusiness: StorageBusiness): SharedPreferences =
        getNamedPreferences(storageBusiness, "")

    fun getNamedPreferences(storageBusiness: StorageBusiness, name: String): SharedPreferences {
        synchronized(preferences) {
            // The file name is the group's business string plus name, so getPreferences opens the
            // bare group file, for example "settings".
            val s = storageBusiness.business + name
            //保证settings sp存储均为同一个对象
            if (preferences[s] == null) {
                preferences[s] = context.getSharedPreferences(s, Context.MODE_PRIVATE)
            }
            return preferences[s]!!
        }
    }

    fun init(context: Context) {
        this.context = context.applicationContext
        // Meta-data key enableDebug sets the starting flag, false by default.
        debug = readMetaData(this.context, "enableDebug", false) as Boolean
        val status = "ConfigStorage: " + debug
        val iterator = ServiceLocator.loadServices(Environment::class.java)
        // One Environment service from the locator overrides the meta-data flag; a second one
        // makes init throw.
        if (iterator.hasNext()) {
            debug = iterator.next().isDebug()
            if (iterator.hasNext()) {
                throw RuntimeException("There are too many debug environment implementation classes")
            }
        }
    }

    fun isDebug2() = debug
}
