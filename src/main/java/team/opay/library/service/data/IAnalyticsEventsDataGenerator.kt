package team.opay.library.service.data

import team.opay.KeepNoProguard
import unnamed.MethodProperty

/**
 * Analytics events info fetcher
 *
 * 埋点特殊数据获取接口
 *
 */
interface IAnalyticsEventsDataGenerator : KeepNoProguard {

    // 用户id
    @MethodProperty("uid")
    fun userId(): String

    // 用户手机号
    @MethodProperty("uno")
    fun userPhone(): String?

    // 业务线
    @MethodProperty("bzp")
    fun busniessType(): String?

    // 城市id
    @MethodProperty("cid")
    fun cityId(): String?

    // 埋点sid标识
    @MethodProperty("sid")
    fun messageId(): String?

    // 纬度
    @MethodProperty("lat")
    fun latitude(): String?

    // 经度
    @MethodProperty("lng")
    fun longitude(): String?

}
