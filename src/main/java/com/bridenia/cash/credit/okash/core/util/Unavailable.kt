/*
 * Fragment extension that swaps the fragment for the unavailable page in the container holding the
 * fragment's view.
 */
package com.bridenia.cash.credit.okash.core.util

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import team.okash.module.home.OKashUnavailableFragment

/**
 * Shows the unavailable page in place of this fragment, in the container that holds it. Nothing
 * happens once the fragment has no view or its state is saved.
 */
fun Fragment.handleUnavailable() {
    // No view, a parent that is not a ViewGroup, or a container without an id all end the call.
    val containerId = (view?.parent as? ViewGroup)?.id ?: return
    // NO_ID cannot be replaced by id, and committing after the state was saved would throw
    // IllegalStateException.
    if (containerId == android.view.View.NO_ID || !isAdded || isStateSaved) return
    // commit is asynchronous, so the swap happens on a later main-thread pass.
    parentFragmentManager.beginTransaction()
        .replace(containerId, OKashUnavailableFragment())
        .commit()
}
