package team.okash.module.loan.viewmodel

import unnamed.BaseViewModel
import unnamed.PaidRepository

/**
 * View model of the repayment success page, as the dependency graph provides it.
 */
class OKashPaidViewModel(private val repository: PaidRepository) : BaseViewModel()
