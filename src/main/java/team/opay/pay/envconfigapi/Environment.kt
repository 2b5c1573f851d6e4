/*
 * Lets a registered implementation decide whether the app runs in debug mode.
 */
package team.opay.pay.envconfigapi

/**
 * Registered through ServiceLocator; overrides the manifest "enableDebug" value in ConfigStorage.
 */
interface Environment {
    fun isDebug(): Boolean
}
