/*
 * Lists the photo kinds. Each kind carries the number compared with capture_code, a string
 * resource for its empty state, the image file name and a request code.
 */
package team.okash.module.photo

import androidx.annotation.StringRes
import java.io.Serializable
import unnamed.R

/**
 * The request code is type times 100 for every entry except WEB_PICTURE, whose type is 10 and code
 * is 4800.
 */
enum class PhotoType(
    val type: Int,
    @StringRes val emptyDes: Int,
    val imageName: String,
    val requestCode: Int,
) : Serializable {
    DRIVER_LICENSE(5, unnamed.R.string.okash_img_driver_license, "driver_license_image_name.jpg", 500),
    EMPLOYEE_CARD(4, unnamed.R.string.okash_img_employee_card, "employee_card_image_name.jpg", 400),
    ELECTRICITY_CARD(7, unnamed.R.string.okash_img_electricity_card, "electricity_card_image_name.jpg", 700),
    WAGE_FLOW(6, unnamed.R.string.okash_img_wage_flow, "wage_flow_image_name.jpg", 600),
    ID_FRONT(1, unnamed.R.string.okash_img_id_card, "id_card_front_image.jpg", 100),
    /**
     * ID_BACK shares ID_FRONT's empty-state string.
     */
    ID_BACK(2, unnamed.R.string.okash_img_id_card, "id_card_back_image.jpg", 200),
    DETECTION(3, unnamed.R.string.okash_img_detection, "live_detection_image.jpg", 300),
    /**
     * SHOP and WEB_PICTURE pass 0 instead of a string resource id.
     */
    SHOP(8, 0, "shop_photo_image.jpg", 800),
    WEB_PICTURE(10, 0, "web_image.jpg", 4800)
}
