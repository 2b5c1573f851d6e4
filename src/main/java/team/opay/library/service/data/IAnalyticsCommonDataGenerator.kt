/*
 * Declares the common analytics fields the host app must supply. Each method is tagged through
 * MethodProperty with a short key for that value. The values cover user, device, advertising id,
 * channel and network.
 */
package team.opay.library.service.data

import team.opay.KeepNoProguard
import unnamed.MethodProperty

/**
 * Analytics common info fetcher
 *
 * 埋点通用数据接口
 *
 */
interface IAnalyticsCommonDataGenerator : KeepNoProguard {

    // 用户id
    @MethodProperty("uid")
    fun userId(): String

    // 用户手机号
    @MethodProperty("uno")
    fun userPhone(): String?

    // 系统时间，默认为空
    @MethodProperty("")
    fun systemTime(): String {
        // This is the only member with a default body, so implementers need not override it.
        return ""
    }

    @MethodProperty("dsc")
    fun deviceResolution(): String?

    // gaid
    @MethodProperty("gid")
    fun googleAdId(): String?

    // appsflyer id
    @MethodProperty("aid")
    fun appsFlyerId(): String?

    // app name
    @MethodProperty("an")
    fun appName(): String?

    // channel
    @MethodProperty("ch")
    fun channel(): String?

    // type
    @MethodProperty("typ")
    fun type(): String?

    // subChannel
    @MethodProperty("sch")
    fun subChannel(): String?

    // 网络状态
    @MethodProperty("nt")
    fun netType(): String?

    // 是否root
    @MethodProperty("isr")
    fun isRoot(): Boolean?

}
