package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by reflection, so non-null fields can still hold null when keys are missing.
 */
data class BVNInfoRsp(

    @SerializedName("bvn")
    /* bvn */
    val bvn: String,

    @SerializedName("firstName")
    /* 名 */
    val firstName: String,

    @SerializedName("middleName")
    /* 中间名 */
    val middleName: String,

    @SerializedName("lastName")
    /* 姓 */
    val lastName: String,

    @SerializedName("bvnChecked")
    /* 有效 */
    val bvnChecked: Boolean,

    @SerializedName("editable")
    /* 可编辑 */
    val editable: Boolean,

    @SerializedName("dialNo")
    val dialNo: String
)

/** The name the API interfaces use for BVNInfoRsp. */
typealias BvnInfoRsp = BVNInfoRsp
