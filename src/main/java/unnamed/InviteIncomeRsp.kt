package unnamed

/**
 * Payload of getInviteIncomeAndUserCount: the number of invitees ([count], 0 shows the empty page)
 * and the four stage counters of the mine-invite page.
 */
data class InviteIncomeRsp(
    val count: Int = 0,
    val registrationNum: Int = 0,
    val applicationNum: Int = 0,
    val disbursementNum: Int = 0,
    val repaymentNum: Int = 0
)

/** The name the mine-invite view model uses. */
typealias InviteIncome = InviteIncomeRsp

/** The name the mine-invite fragment reads the counters under. */
typealias InviteStats = InviteIncomeRsp

/** The name the mine-invite activity reads the invitee count under. */
typealias InviteCountRsp = InviteIncomeRsp
