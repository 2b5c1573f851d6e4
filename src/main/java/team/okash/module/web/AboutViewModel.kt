package team.okash.module.web

import unnamed.AboutRepository
import unnamed.BaseViewModel

/**
 * The view model of the About page; its repository makes no request yet.
 */
class AboutViewModel(private val repository: AboutRepository) : BaseViewModel()
