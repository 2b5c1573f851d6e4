package unnamed

/** Posted when the loan OTP was verified: the phone-entry screen closes. */
class CloseOtpEvent

/** Posted when the liveness camera of the loan flow closes. */
class ClosePattern

/** Closes the loan OTP screen. */
class FinishEvent

/** Posted when the loan application finished from the ID and liveness page. */
class LoanFinishEvent

/** Closes the step-up liveness page. */
class CloseLivenessEvent

/** Posted when the user's profile info changed: the info form reloads. */
class InfoChangedEvent

/** Posted when a web page finished an action that changes the profile: the info form reloads. */
class WebRefreshEvent

/** Posted when account data changed (e.g. bank account added): the profile contacts reload. */
class RefreshEvent

/** The liveness picture confirmed on the preview screen, as the ID and liveness pages hear it. */
typealias PictureConfirmEvent2 = OKashPictureConfirmEvent
