/*
 * Advertising attribution fields that all default to an empty string, so implementers override
 * only the values they have.
 */
package team.opay.swarmfoundation.data

/**
 * 广告的相关信息
 */
interface IAdvertisingDataGenerator : IDataGenerator {

    fun mediaSource(): String {
        return ""
    }

    fun campaign(): String {
        return ""
    }

    fun advId(): String {
        return ""
    }

    fun appsFlyerId(): String {
        return ""
    }
}
