package team.opay.library.service.data

/**
 * Analytics data fetcher
 *
 * 埋点数据接口
 *
 */
interface IAnalyticsDataGenerator : IAnalyticsCommonDataGenerator, IAnalyticsEventsDataGenerator
