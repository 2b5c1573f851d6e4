/*
 * Declares seven abstract fragment bases with empty bodies over BaseAnalyticsFragment, so every
 * subclass behaves exactly as BaseAnalyticsFragment does. Adding a member to one base affects only
 * the screens that extend that base.
 */
package unnamed

/**
 * Bases of the account-area screens (card list, loan history, card forms, invite and withdrawal
 * empty pages, ID upload, card OTP). Each is a page with the analytics life-cycle events,
 * loaders and error messages of [BaseAnalyticsFragment] and the local-broadcast hooks
 * (`onBroadcastReceived`) of its parent; the subclasses inflate their own layouts.
 */
abstract class BaseListFragment : BaseAnalyticsFragment()

abstract class BaseDetailFragment : BaseAnalyticsFragment()

abstract class BaseCardFragment : BaseAnalyticsFragment()

abstract class BaseContentFragment : BaseAnalyticsFragment()

abstract class WithdrawEmptyBaseFragment : BaseAnalyticsFragment()

abstract class BaseIdFragment : BaseAnalyticsFragment()

abstract class BaseFragmentAlt : BaseAnalyticsFragment()
