/*
 * Both bases add nothing to OKashBaseActivity beyond passing the subclass's layout id on.
 */
package unnamed

import team.okash.base.OKashBaseActivity

/**
 * Bases of the invitation screens: the invitee list (my invites) and the bonus withdrawal page.
 * Each hosts its content fragments in its layout and takes the loaders, light status bar and
 * life-cycle reports of [OKashBaseActivity].
 */
abstract class MineInviteBaseActivity(layoutId: Int) : OKashBaseActivity(layoutId)

/**
 * Same empty base for the bonus withdrawal page.
 */
abstract class WithdrawalBaseActivity(layoutId: Int) : OKashBaseActivity(layoutId)
