/*
 * Pager adapter that builds one banner fragment per banner item up front, all sharing the same
 * orderId. It returns those fragments by position.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import team.okash.bean.ItemBanner
import team.okash.module.loan.OKashItemBannerFragment

class ItemBannerPagerAdapter(fm: FragmentManager, private val banners: ArrayList<ItemBanner>, orderId: Int)
    : FragmentPagerAdapter(fm) {
    private val fragments: Array<OKashItemBannerFragment?> = arrayOfNulls(banners.size)

    init {
        var i = 0
        for (banner in banners) {
            fragments[i++] = OKashItemBannerFragment.newInstance(banner, orderId)
        }
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun getItem(position: Int): Fragment {
        // Init fills positions 0 until banners.size, so the non-null assertion holds while the
        // list keeps its construction-time size.
        return fragments[position]!!
    }
}
