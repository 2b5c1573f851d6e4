package unnamed

import android.content.Context
import com.bridenia.cash.credit.okash.common.h5.H5Business
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage

/**
 * Opens a static H5 page through the H5Business registered in META-INF/services (OKashH5Business).
 */
object H5Launcher {
    fun open(context: Context, page: H5StaticPage) {
        val business = ServiceLocator.loadService(H5Business::class.java)
        if (business == null) {
            log("H5Launcher: no H5Business registered, cannot open " + page.url)
            return
        }
        business.openStaticPage(context, page)
    }
}
