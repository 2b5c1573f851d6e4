/*
 * Declares a view model with no members beyond AppBaseModel.
 */
package com.bridenia.cash.credit.okash.login.viewmodel

import android.app.Application
import unnamed.AppBaseModel

class LoginDotViewModel(application: Application) : AppBaseModel()
