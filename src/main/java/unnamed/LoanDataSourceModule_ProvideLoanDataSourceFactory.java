/*
 * Static provider method: each call builds a new LoginNetServiceImpl from the application, with no
 * caching inside this method.
 */
package unnamed;

import android.app.Application;

import com.bridenia.cash.credit.okash.login.net.LoginNetServiceImpl;

/**
 * Provides the login web service (LoanDataSource); the component keeps one per process.
 */
public final class LoanDataSourceModule_ProvideLoanDataSourceFactory {
  private LoanDataSourceModule_ProvideLoanDataSourceFactory() {
  }

  public static LoanDataSource provideLoanDataSource(Application application) {
    return new LoginNetServiceImpl(application);
  }
}
