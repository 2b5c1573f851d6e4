package unnamed

/**
 * Payload of getInviteConfig: the header advert [text] of the invite page.
 */
data class InviteConfigRsp(
    val text: String? = null
)

/** The name the invite home view model uses. */
typealias InviteConfig = InviteConfigRsp
