package unnamed

import kotlinx.coroutines.flow.SharingCommand

/**
 * Ignores `subscriptionCount`, so the result depends only on `START`, whatever the subscriber
 * count.
 */
internal class EagerSharingStarted : jq3 {
    override fun a(subscriptionCount: mq3<Int>): zm3<SharingCommand> =
        cn3.s(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
