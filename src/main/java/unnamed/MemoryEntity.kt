/*
 * Gson-mapped memory figures, with available memory, total memory and threshold as longs plus a
 * low-memory flag.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryEntity(
    @SerializedName("availMem")
    val availMem: Long,

    @SerializedName("totalMem")
    val totalMem: Long,

    @SerializedName("threshold")
    val threshold: Long,

    //  is in low-memory situation
    @SerializedName("lowMemory")
    val lowMemory: Boolean,
)
