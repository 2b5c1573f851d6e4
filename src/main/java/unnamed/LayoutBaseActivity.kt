package unnamed

import team.okash.base.OKashBaseActivity

/**
 * An app activity with its own layout (clickable loader, error messages, status bar).
 */
abstract class LayoutBaseActivity(layoutId: Int) : OKashBaseActivity(layoutId) {

}
