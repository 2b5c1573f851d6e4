/*
 * Positions map straight to array indexes, so the array's order is the page order, and an index
 * past its end throws. The FragmentManager asks getItem only for pages it has not already
 * attached.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager of fixed fragments, one page each in the order given. Only the current page is resumed;
 * the tab titles are set by the caller on its TabLayout.
 */
class TabPagerAdapter(fm: FragmentManager, private val fragments: Array<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
