/*
 * Supplies a fixed number of fragment pages, building each through the PageFactory only when the
 * pager first needs it and caching it by position. instantiateItem also records whatever fragment
 * the FragmentManager returns, which may be a restored one, so later lookups by position match
 * what is on screen.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LazyFragmentAdapter<T : Fragment>(
        fm: FragmentManager,
        private val count: Int,
        private val pageFactory: PageFactory<T>
        ) : FragmentPagerAdapter(fm) {
    private val fragmentManager = fm
    private val fragments = arrayOfNulls<Fragment>(count)

    private val instantiateListeners = arrayOfNulls<((T) -> Unit)?>(count)

    override fun getCount(): Int = count

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ret = super.instantiateItem(container, position)
        fragments[position] = ret as Fragment
        instantiateListeners[position]?.invoke(ret as T)
        instantiateListeners[position] = null
        return ret
    }

    override fun getItem(position: Int): Fragment {
        // Reuses the cached fragment, so the factory runs at most once per position until the
        // cache is cleared.
        if (fragments[position] == null) {
            fragments[position] = pageFactory.create(position)
        }

        return fragments[position]!!
    }

    /**
     * Removes each non-null cached fragment in its own committed transaction, empties every slot,
     * then tells the pager its data changed.
     */
    fun removeAllFragments() {
        var index = 0
        for (each in fragments) {
            removeFragment(each)
            fragments[index] = null
            index++
        }
        notifyDataSetChanged()
    }

    fun getFragments(): Array<out Fragment?> {
        return fragments
    }

    fun getFragmentAt(index: Int): Fragment? {
        // Indexes at or past count return null.
        if (index >= count) {
            return null
        }
        return fragments[index]
    }

    fun removeFragment(fragment: Fragment?) {
        val fragTransaction = fragmentManager.beginTransaction()
        if (fragment == null) {
            return
        }
        fragTransaction.remove(fragment)
        fragTransaction.commit()
    }

    interface PageFactory<out T : Fragment> {
        fun create(position: Int): T
    }
}
