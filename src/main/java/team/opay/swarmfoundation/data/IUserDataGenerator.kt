/*
 * Declares user identity values; email, avatar, name and gender default to empty strings.
 */
package team.opay.swarmfoundation.data

interface IUserDataGenerator: IDataGenerator {
    fun token(): String
    fun uid(): String
    fun email(): String = ""
    fun avatar(): String = ""
    fun role(): String
    fun phone(): String
    fun name(): String = ""
    fun gender(): String = ""
}
