/*
 * Session token kept in memory and in UserPrefs.userTag, read from there while empty.
 */
package unnamed

object SessionStore
{
	var enabled = false

	var token: String = ""
		set(value)
		{
			field = value
			UserPrefs.userTag = value
		}
		get()
		{
			return if (field.isEmpty())
			{
				UserPrefs.userTag
			} else
			{
				field
			}
		}
}
