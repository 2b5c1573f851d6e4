/*
 * Joins two fragment callbacks into one that runs the existing action first, then the new one.
 */
package team.okash.android

import androidx.fragment.app.Fragment

class ChainedFragmentAction(
        private val existingAction: (Fragment) -> Unit,
        private val action: (Fragment) -> Unit
) : (Fragment) -> Unit {

    override fun invoke(it: Fragment) {
        existingAction(it)
        action(it)
    }
}
