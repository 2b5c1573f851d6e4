/*
 * This class is static only. Each provideWebService call builds a new OKashWebServiceImpl over the
 * given Application, so keeping a single one is the caller's job.
 */
package unnamed;

import android.app.Application;

import team.okash.OKashWebServiceImpl;

/**
 * Provides the app's OKashApi web service; the component keeps one per process.
 */
public final class OkashWebServiceModule_ProvideWebServiceFactory {
  private OkashWebServiceModule_ProvideWebServiceFactory() {
  }

  public static OKashApi provideWebService(Application application) {
    return new OKashWebServiceImpl(application);
  }
}
