package unnamed

/** Posted on the EventBus by the H5 bridge (SyncWebDelegate / OKashWebDelegate) for native pages. */

/** The igree page closed; the loan application goes on. */
class CloseIgreeEvent

/** The igree page closed; the info1 profile step goes on. */
class CloseInfo1Event

/** The H5 info1 form was completed. */
class Info1FinishedEvent

/** The H5 info2 form was completed. */
class Info2FinishedEvent

/** The H5 contract page reported an error. */
class ContractErrorEvent
