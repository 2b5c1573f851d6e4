/*
 * Declares three view models that only hold the executors and repositories passed to their
 * constructors and inherit everything else from FailureState. None adds methods of its own, so any
 * behaviour comes from FailureState or from callers using the public repository properties.
 */
package team.okash.module.loan.viewmodel

import android.app.Application
import unnamed.AppExecutors
import unnamed.ApplyRepository
import unnamed.FailureState
import unnamed.PopupBindCardRepository
import unnamed.ReassessNewRepository
import unnamed.ReassessRepository

/**
 * View models that the app's component builds (DaggerOKashComponent's view model map) with the
 * repositories it names; no screen of this tree asks for them by class yet.
 */
class OKashReassessViewModel(
    val appExecutors: AppExecutors,
    val applyRepository: ApplyRepository,
    val reassessRepository: ReassessRepository
) : FailureState()

class OKashReassessNewViewModel(val repository: ReassessNewRepository) : FailureState()

class OKashPopubBindCardViewModel(app: Application, val repository: PopupBindCardRepository) : FailureState()
