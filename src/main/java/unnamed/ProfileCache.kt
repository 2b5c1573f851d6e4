/*
 * Caches one Facebook Profile as a JSON string under a fixed key in a private SharedPreferences
 * file. saveCachedProfile writes profile.toJSONObject(), getCachedProfile rebuilds a Profile from
 * those same keys, and clearCachedProfile removes the entry. All writes use apply, so they are
 * committed asynchronously.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import com.facebook.FacebookSdk
import com.facebook.Profile

import org.json.JSONException
import org.json.JSONObject

internal class ProfileCache {
    /**
     * Read from FacebookSdk's application context when the cache object is constructed.
     */
    private val sharedPreferences: SharedPreferences =
        FacebookSdk.getApplicationContext().getSharedPreferences(
            "com.facebook.AccessTokenManager.SharedPreferences",
            Context.MODE_PRIVATE,
        )

    fun clearCachedProfile() {
        sharedPreferences.edit()
            .remove("com.facebook.ProfileManager.CachedProfile").apply()
    }

    fun getCachedProfile(): Profile? {
        val mCachedProfile: Profile?
        val jsonObject =
            sharedPreferences.getString("com.facebook.ProfileManager.CachedProfile", null)
        if (jsonObject != null) {
            try {
                // Profile(JSONObject) is internal to the SDK: read the keys that toJSONObject() writes.
                val json = JSONObject(jsonObject)
                // optString with a null fallback returns null for missing keys, and a null URI
                // string stays null instead of being parsed.
                mCachedProfile = Profile(
                    json.optString("id", null), json.optString("first_name", null),
                    json.optString("middle_name", null), json.optString("last_name", null),
                    json.optString("name", null), json.optString("link_uri", null)?.let { Uri.parse(it) },
                    json.optString("picture_uri", null)?.let { Uri.parse(it) },
                )
            } catch (je: JSONException) {
               // Stored text that is not valid JSON is treated the same as having no cached
               // profile.
               return null
            }
            return mCachedProfile
        }
        return null
    }

    fun saveCachedProfile(profile: Profile) {
        val jsonObject = profile.toJSONObject()
        // If toJSONObject gives null, nothing is written and any older cached profile stays.
        if (jsonObject != null) {
            sharedPreferences.edit().putString(
                "com.facebook.ProfileManager.CachedProfile",
                jsonObject.toString(),
            ).apply()
        }
    }
}
