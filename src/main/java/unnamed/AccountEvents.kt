package unnamed

/** Posted when the withdrawal bank account was saved: pages that show the account reload it. */
class AccountChangedEvent

/** Posted when a bank account was linked through Mono: the account page asks for its Mono entry again. */
class AccountRefreshEvent

/** Posted after [AccountRefreshEvent], once the Mono link result was shown. */
class AccountRefreshDoneEvent
