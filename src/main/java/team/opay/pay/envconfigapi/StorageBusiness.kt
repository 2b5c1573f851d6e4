/*
 * Each constant's business string is the prefix of a SharedPreferences file name that
 * ConfigStorage opens.
 */
package team.opay.pay.envconfigapi

/**
 * 用于指定preferences存取的分组
 */
enum class StorageBusiness(val business: String) {
    SETTINGS("settings"),
    OFOOD("ofood"),
    ORIDE("oride"),
    OKASH("okash"),
    OBUS("obus"),
    OTRIKE("otrike"),
    OFRAMEWORK("oframework"),
    OQRCODE("oqrcode"),
    OSCANPAY("oscanpay"),
    OPOS("opos"),
    OMessage("omessage"),
    OGROUPBUY("ogroupBuy"),
    OCHAT("ochat")
}
