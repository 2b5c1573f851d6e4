/*
 * Routes hardware Back presses into in-page web history navigation, but only while the page has
 * history to go back to.
 */
package team.okash.module.web

import android.view.KeyEvent
import android.view.View

class BackKeyListener(val delegate: SyncWebDelegate) : View.OnKeyListener {
  override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK && delegate.webView.canGoBack()) {
      // Both key-down and key-up are consumed so the activity never sees them, yet only key-up
      // steps back, once per press.
      if (event?.action == KeyEvent.ACTION_UP) delegate.webView.goBack()
      return true
    }
    return false
  }

}
