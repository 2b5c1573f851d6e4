/*
 * Gson model carrying a block size, a total block count and an available block count, all as Long.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BlockEntity(
    @SerializedName("blockSize")
    val blockSize: Long,
    @SerializedName("blockCount")
    val blockCount: Long,
    @SerializedName("availCount")
    val availCount: Long
)
