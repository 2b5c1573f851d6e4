/*
 * Accepts a file whose name is exactly cpu plus one digit, such as cpu3 but not cpu12.
 */
package unnamed

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class CpuDirectoryFilter : FileFilter
{
	override fun accept(file: File?): Boolean
	{
		val path = (file?.name).orEmpty()

		if (Pattern.matches("cpu[0-9]", path))
		{
			return true
		}
		return false
	}
}
