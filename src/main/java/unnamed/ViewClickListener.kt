/*
 * Callback interface that receives the clicked View through its one method.
 */
package unnamed

import android.view.View

interface ViewClickListener {

    fun onViewClick(view: View)

}
