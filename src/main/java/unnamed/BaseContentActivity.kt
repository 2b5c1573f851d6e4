package unnamed

import team.okash.base.OKashBaseActivity

/**
 * An app activity whose layout is its whole content.
 */
abstract class BaseContentActivity(layoutId: Int) : OKashBaseActivity(layoutId) {

}
