/*
 * Base activity that sets the layout resource passed to its constructor as content, right after
 * the superclass onCreate runs.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes

abstract class BaseLayoutActivity
(
	@LayoutRes
	private val layoutRes: Int
):
	BaseActivity2()
{
	protected val caches = mutableMapOf<Int, View?>()

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(layoutRes)
	}

}
