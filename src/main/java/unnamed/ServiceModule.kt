package unnamed

import android.app.Application
import com.bridenia.cash.credit.okash.login.net.LoginNetServiceImpl
import team.okash.OKashWebServiceImpl

object ServiceModule {

    /**
     * Each call builds a new service instance from the Application; nothing is cached here.
     */
    fun createLoginService(application: Application): LoanDataSource = LoginNetServiceImpl(application)

    fun createWebService(application: Application): OKashApi = OKashWebServiceImpl(application)

}
