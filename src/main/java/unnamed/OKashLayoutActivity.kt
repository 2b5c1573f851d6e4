package unnamed

import team.okash.base.OKashBaseActivity

/**
 * An app activity with its own layout; used by the photo and repay screens.
 */
abstract class OKashLayoutActivity(layoutId: Int) : OKashBaseActivity(layoutId) {

}
