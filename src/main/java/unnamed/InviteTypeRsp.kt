package unnamed

/**
 * One item of getInviteTypes: [type] 1 carries the share link ([value]) and its [shareText],
 * type 2 the user's invite code in [value].
 */
data class InviteTypeRsp(
    val type: Int = 0,
    val value: String = "",
    val shareText: String = ""
)
