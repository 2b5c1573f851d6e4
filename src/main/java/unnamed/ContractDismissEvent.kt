package unnamed

/**
 * Posted on the EventBus to close an open ContractDialog.
 */
class ContractDismissEvent
