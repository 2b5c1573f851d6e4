/*
 * Callback that runs only while the fragment's validateInput flag is set: it binds the fragment's
 * date picker, if one exists, to the birthday field and then hides the keyboard.
 */
package team.okash.module.profile

import team.okash.android.widget.OKashClickableEditText
import team.okash.utils.hideKeyboard

import unnamed.R

internal class InitViewBirthdayAction(private val payload: OKashProfileInfo1Fragment) : () -> Unit {
    override fun invoke() {
        if (with(payload) { validateInput }) {
            with(payload) {
                datePicker?.let {
                    with(payload) {
                        it.bind(requireView().findViewById<OKashClickableEditText>(R.id.et_birthday))
                    }
                }
            }
            with(payload) {
                activity?.let { it.hideKeyboard() }
            }
        }
    }

}
