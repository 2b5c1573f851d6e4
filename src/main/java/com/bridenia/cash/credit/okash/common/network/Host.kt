/*
 * Resolves the API and web base URLs once, on first access, and keeps them for the life of the
 * object. When isLogEnabled() is true, each URL is read from an override in the okash _debug
 * preferences, falling back to the test host if the override is missing or empty. Otherwise the
 * production host is used.
 */
package com.bridenia.cash.credit.okash.common.network

import unnamed.PreferenceCache
import unnamed.isLogEnabled

object Host {

    val HTTP_HOST by lazy {
        if (isLogEnabled()) {
            val host = PreferenceCache.getPathPreferences("okash", "_debug")
                .getString("env_config_okash_api_host", "")
            if (host.isNullOrEmpty()) {
                "https://api.test.example"
            } else {
                host
            }
        } else {
            "https://api.prod.example"
        }
    }

    val WEB_HOST by lazy {
        if (isLogEnabled()) {
            val host = PreferenceCache.getPathPreferences("okash", "_debug")
                .getString("env_config_okash_web_host", "")
            if (host.isNullOrEmpty()) {
                "https://h5.test.example"
            } else {
                host
            }
        } else {
            "https://h5.prod.example"
        }
    }

}
