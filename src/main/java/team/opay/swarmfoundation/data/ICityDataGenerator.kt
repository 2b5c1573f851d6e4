/*
 * City and country data, where only cityId has a default, an empty string.
 */
package team.opay.swarmfoundation.data

/**
 * 和城市相关的
 */
interface ICityDataGenerator : IDataGenerator {

  fun countryCode(): String

  fun localCode(): String

  fun cityName(): String

  fun cityId(): String {
    return ""
  }
}
