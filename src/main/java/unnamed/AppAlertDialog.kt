package unnamed

/**
 * The dialog that the team.okash.utils click callbacks close: the app's OKashAlertDialog.
 */
typealias AppAlertDialog = OKashAlertDialog
