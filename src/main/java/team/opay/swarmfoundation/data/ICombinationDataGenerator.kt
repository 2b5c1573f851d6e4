/*
 * Merges every data-generator interface into one type and adds A/B test lookups, free data,
 * performance tracing, action output and a credit display name.
 */
package team.opay.swarmfoundation.data

import kotlin.Pair
import team.opay.swarmfoundation.contacts.ABTestSwitcher
import unnamed.FreeData
import unnamed.PerformanceTrace

/**
 * An implementer must supply every abstract member of all eight parent interfaces as well as those
 * declared below.
 */
interface ICombinationDataGenerator : IFunAttrMap, IBuildDataGenerator, IAppDataGenerator, ICityDataGenerator,
  IUserDataGenerator, IUserLocationGenerator, IDeviceDataGenerator, IAdvertisingDataGenerator {


  /**
   * Has no default, so each implementation decides where the holder comes from.
   */
  fun getABAppLogConfig(): IBytedanceAppLog

  /**
   * 获取数值类型的 a/b test
   */
  fun <T> getValue(key: String, defaultValue: T): T

  /**
   * 自由数据
   */
  fun getFreeData(): FreeData

  /**
   * 性能追踪
   */
  fun performanceTrace(trace: PerformanceTrace)

  /**
   * 操作输出
   */
  fun action(operationName: String, vararg params: Pair<String, Any?>)

  /**
   * 获取街星到 OPayCredit 的名称 可以为任意名称
   */
  fun getOPayCreditMeName(): String

  /**
   * Returns the switcher for the given class.
   */
  fun <T : ABTestSwitcher<T>> getABSwitcher(coolFeature: Class<T>): T
}
