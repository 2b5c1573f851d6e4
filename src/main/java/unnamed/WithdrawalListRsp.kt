/*
 * Holds one page of withdrawal records as Gson parses it, with an empty list when the list is
 * absent, and gives that payload the names the record page uses.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of getWithdrawList: one page of the withdrawal records (empty when there are none).
 */
data class WithdrawalListRsp(
    @SerializedName("list")
    val list: List<WithdrawalRecord> = emptyList()
)

/** The names the withdrawal record page and its result use for this payload. */
typealias WithdrawalRecordList = WithdrawalListRsp
typealias WithdrawalRecordListRsp = WithdrawalListRsp

/** A withdrawal record: its type and amount, shown like a bonus record. */
typealias WithdrawalRecord = BonusItem
