package unnamed

/**
 * An app activity whose screens react to the app's local broadcast actions through onActionReceived.
 */
typealias ActionReceiverActivity = OKashActionBaseActivity
