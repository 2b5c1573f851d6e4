package unnamed

import android.content.Context
import com.bridenia.cash.credit.okash.common.h5.H5Business
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import java.util.ServiceLoader

/**
 * Opens a static H5 page through the H5Business registered in META-INF/services (OKashH5Business).
 */
object H5Launcher {
    fun open(context: Context, page: H5StaticPage) {
        val business = ServiceLoader.load(H5Business::class.java).firstOrNull()
        if (business == null) {
            log("H5Launcher: no H5Business registered, cannot open " + page.url)
            return
        }
        business.openStaticPage(context, page)
    }
}
