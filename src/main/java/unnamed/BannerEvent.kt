package unnamed

import team.okash.bean.ItemBanner

/**
 * A splash banner the user tapped: posted sticky so the main screen opens it once it starts.
 */
class BannerEvent(val banner: ItemBanner?)
