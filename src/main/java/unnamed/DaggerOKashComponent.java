/*
 * Builds the application's object graph by hand as a tree of components. The root holds three
 * shared providers: AppExecutors, the OKashApi client and a LoanDataSource. It also hands out
 * builders for a service component and for an activity-retained component. The retained component
 * builds per-activity components, and those build per-fragment components, each keeping references
 * to its parents. View models come from ViewModelCImpl, which a ViewModelCBuilder creates once a
 * SavedStateHandle is set. It maps fully qualified class names to integer-tagged switching
 * providers. Each get() on one of those calls a create method that builds the view model and new
 * repositories from the root's providers.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.bridenia.cash.credit.okash.common.analytics.FirebaseMessagingService;
import com.bridenia.cash.credit.okash.login.LoginActivity;
import com.bridenia.cash.credit.okash.login.fragment.LoginPasswordFragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginPhoneFragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginResetPasswordFragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginVerificationCodeFragment;
import com.bridenia.cash.credit.okash.login.viewmodel.CountDownViewModel;
import com.bridenia.cash.credit.okash.login.viewmodel.LoginDotViewModel;
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel;
import com.bridenia.cash.credit.okash.nigeria.OKashApplication;
import com.bridenia.cash.credit.okash.nigeria.splash.SplashActivity;
import com.bridenia.cash.credit.okash.nigeria.splash.SplashFragment;
import com.bridenia.cash.credit.okash.nigeria.splash.SplashViewModel;

import java.util.Map;
import java.util.Set;

import team.okash.OKashActivity;
import team.okash.OKashViewModel;
import team.okash.base.OKashInviteEntryViewModel;
import team.okash.module.account.OKashAccountContainerActivity;
import team.okash.module.account.OKashAccountFragment;
import team.okash.module.account.OKashAccountViewModel;
import team.okash.module.account.OKashBankActivity;
import team.okash.module.account.OKashBankFragment;
import team.okash.module.account.OKashBankViewModel;
import team.okash.module.account.OKashBindCardFragment;
import team.okash.module.account.OKashCardFragment;
import team.okash.module.account.OKashCardListFragment;
import team.okash.module.account.OKashCardListModel;
import team.okash.module.account.OKashMessageFragment;
import team.okash.module.account.OKashMessageListModel;
import team.okash.module.account.OKashMessageListRepository;
import team.okash.module.account.OKashOtherIDFragment;
import team.okash.module.card.OKashAddOPayCardFragment;
import team.okash.module.card.OKashBindCardModel;
import team.okash.module.card.OKashCardContainerActivity;
import team.okash.module.cardverify.OKashCardMobileFragment;
import team.okash.module.cardverify.OKashCardOTPFragment;
import team.okash.module.cardverify.OKashCardPINFragment;
import team.okash.module.cardverify.OKashCardVerifyContainerActivity;
import team.okash.module.cardverify.OKashCardWebFragment;
import team.okash.module.contactus.OKashContactUsFragment;
import team.okash.module.contactus.OKashContactUsModel;
import team.okash.module.contract.ContractViewModel;
import team.okash.module.coupons.OKashCouponsContainerActivity;
import team.okash.module.coupons.OKashMineCouponsFragment;
import team.okash.module.coupons.OKashUseCouponsFragment;
import team.okash.module.coupons.respository.OKashCouponsUseRepository;
import team.okash.module.coupons.respository.OKashMineCouponsRepository;
import team.okash.module.coupons.viewmodel.OKashCouponsUseViewModel;
import team.okash.module.coupons.viewmodel.OKashMineCouponsViewModel;
import team.okash.module.dialogs.MarketingDialogViewModel;
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel;
import team.okash.module.guest.OKashGuestActivity;
import team.okash.module.guest.OKashGuestFragment;
import team.okash.module.guest.OKashLoanGuestViewModel;
import team.okash.module.home.OKashAuthFragment;
import team.okash.module.home.OKashDialogContainerViewModel;
import team.okash.module.home.OKashHomeFragment;
import team.okash.module.home.OKashHomeViewModel;
import team.okash.module.home.OKashUnavailableFragment;
import team.okash.module.invitation.activity.OKashInvitationContainerActivity;
import team.okash.module.invitation.activity.OKashMineInviteActivity;
import team.okash.module.invitation.activity.OKashWithdrawalActivity;
import team.okash.module.invitation.fragment.InviteBonusViewModel;
import team.okash.module.invitation.fragment.OKashBonusRecordFragment;
import team.okash.module.invitation.fragment.OKashInviteEmptyFragment;
import team.okash.module.invitation.fragment.OKashInviteFragment;
import team.okash.module.invitation.fragment.OKashMineBonusFragment;
import team.okash.module.invitation.fragment.OKashMineInviteFragment;
import team.okash.module.invitation.fragment.OKashWithdrawEmptyFragment;
import team.okash.module.invitation.fragment.OKashWithdrawalRecordFragment;
import team.okash.module.invitation.repository.WithdrawalRepository;
import team.okash.module.invitation.viewmodel.InviteHomeViewModel;
import team.okash.module.invitation.viewmodel.MineInviteViewModel;
import team.okash.module.invitation.viewmodel.WithdrawalViewModel;
import team.okash.module.loan.OKashGetFundsFragment;
import team.okash.module.loan.OKashLoanIDAndLivenessFragment;
import team.okash.module.loan.OKashMarketingFragment;
import team.okash.module.loan.OKashPaidFragment;
import team.okash.module.loan.OKashRepaymentFragment;
import team.okash.module.loan.activity.OKashLoanIDAndLivenessActivity;
import team.okash.module.loan.activity.OKashLoopHomeActivity;
import team.okash.module.loan.activity.OKashPaidActivity;
import team.okash.module.loan.activity.OKashRepayCodeActivity;
import team.okash.module.loan.fragment.OKashAgentSearchFragment;
import team.okash.module.loan.fragment.OKashRepayCodeFragment;
import team.okash.module.loan.viewmodel.OKashAgentSearchViewModel;
import team.okash.module.loan.viewmodel.OKashDeclinedViewModel;
import team.okash.module.loan.viewmodel.OKashGetFundsViewModel;
import team.okash.module.loan.viewmodel.OKashGooglePlayReviewModel;
import team.okash.module.loan.viewmodel.OKashLoanIDAndLivenessViewModel;
import team.okash.module.loan.viewmodel.OKashMarketViewModel;
import team.okash.module.loan.viewmodel.OKashMarketViewModelNew;
import team.okash.module.loan.viewmodel.OKashMyLoanViewModel;
import team.okash.module.loan.viewmodel.OKashOpayAccountViewModel;
import team.okash.module.loan.viewmodel.OKashPaidViewModel;
import team.okash.module.loan.viewmodel.OKashPopubBindCardViewModel;
import team.okash.module.loan.viewmodel.OKashReassessNewViewModel;
import team.okash.module.loan.viewmodel.OKashReassessViewModel;
import team.okash.module.loan.viewmodel.OKashReductionViewModel;
import team.okash.module.loan.viewmodel.OKashRepayCodeViewModel;
import team.okash.module.loan.viewmodel.OKashRepaymentViewModel;
import team.okash.module.loan_history.fragment.OKashLoanHistoryDetailFragment;
import team.okash.module.loan_history.fragment.OKashLoanHistoryFragment;
import team.okash.module.loan_history.fragment.OKashLoanHistoryListFragment;
import team.okash.module.loan_history.viewmodel.LoanHistoryRootViewModel;
import team.okash.module.loan_history.viewmodel.LoanHistoryViewModel;
import team.okash.module.loop.loan.OKashLoopLoanViewModel;
import team.okash.module.loop.status.OKashFailedLoopLoanFragment;
import team.okash.module.loop.status.OKashLoopStatusActivity;
import team.okash.module.loop.status.OKashSuccessLoopLoanFragment;
import team.okash.module.loop.status.OKashTransferringLoopLoanFragment;
import team.okash.module.main.viewmodle.OKashMainViewModel;
import team.okash.module.otpauth.OKashOTPAuthActivity;
import team.okash.module.otpauth.OKashOTPAuthViewModel;
import team.okash.module.otpauth.OKashOTPPhoneInputActivity;
import team.okash.module.payment.OKashCardPaymentActivity;
import team.okash.module.payment.OKashRepayActivity;
import team.okash.module.payment.OKashRepaymentModel;
import team.okash.module.payment.OKashRepaymentOrderActivity;
import team.okash.module.photo.OKTakePhoneActivity;
import team.okash.module.photo.OKashCameraActivity;
import team.okash.module.photo.OKashIDAndLivenessActivity;
import team.okash.module.photo.OKashPhotoModel;
import team.okash.module.photo.OKashPhotoPreviewActivity;
import team.okash.module.photo.OKashPhotoSelectionActivity;
import team.okash.module.photo.OKashPhotoShopActivity;
import team.okash.module.photo.OKashPhotoShopModel;
import team.okash.module.photo.OKashPhotographActivity;
import team.okash.module.profile.OKashProfileActivity;
import team.okash.module.profile.OKashProfileBVNFragment;
import team.okash.module.profile.OKashProfileContactModel;
import team.okash.module.profile.OKashProfileContactsFragment;
import team.okash.module.profile.OKashProfileIDAndLivenessFragment;
import team.okash.module.profile.OKashProfileInfo1Fragment;
import team.okash.module.profile.OKashProfileNavigationActivity;
import team.okash.module.profile.OKashProfileViewModel;
import team.okash.module.profile.identify.OKashLivenessPhotographActivity;
import team.okash.module.profile.identify.OKashLivenessPreviewActivity;
import team.okash.module.repaymentcard.OKashRepaymentBindCardFragment;
import team.okash.module.repaymentcard.OKashRepaymentBindCardModel;
import team.okash.module.repaymentcard.OKashRepaymentCardContainerActivity;
import team.okash.module.repaymentcard.OKashRepaymentCardMobileFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardOTPFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardPINFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardVerifyContainerActivity;
import team.okash.module.repaymentcard.OKashRepaymentCardWebFragment;
import team.okash.module.transactionrisk.liveness.OKashTRLIvenessPhotographActivity;
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity;
import team.okash.module.transactionrisk.liveness.OKashTRLivenessPreviewActivity;
import team.okash.module.transactionrisk.liveness.fragment.OKashTRLivenessFragment;
import team.okash.module.transactionrisk.liveness.viewmodel.OKashTRViewModel;
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity;
import team.okash.module.transactionrisk.otp.OKashTransOTPViewModel;
import team.okash.module.web.AboutViewModel;
import team.okash.module.web.OKashAboutWebFragment;
import team.okash.module.web.OKashWebActivity;

/**
 * Created either by AppComponentBuilder.build or by the public constructor. Both paths run
 * initialize before the instance is returned, so the three root providers are set before any child
 * builder can be requested from it.
 */
public final class DaggerOKashComponent extends OKashComponentBase {
  /**
   * Supplies AppExecutors through SwitchingProvider id 0. It is read by every create method that
   * needs executors and by the seven members-injection helpers in ActivityComponentImpl, so it
   * must be non-null before any child component does work.
   */
  public ComponentProvider<AppExecutors> configProvider;

  /**
   * Supplies the OKashApi from createSession through SwitchingProvider id 1. Every repository
   * factory in ViewModelCImpl reads it except createLoginRepository, so replacing it changes the
   * API client seen by nearly the whole view-model layer.
   */
  public ComponentProvider<OKashApi> sessionProvider;

  /**
   * Supplies the LoanDataSource from createDevice through SwitchingProvider id 2. Within this
   * class only createLoginRepository reads it, so a LoanDataSource is built only once some path
   * constructs a LoginViewModel.
   */
  public ComponentProvider<LoanDataSource> deviceProvider;

  /**
   * Same object as this, handed to builders and switching providers so each child keeps a
   * back-reference to the root without capturing an inner-class reference.
   */
  public final DaggerOKashComponent self = this;

  /**
   * Stored so that createSession, createDevice and the view-model factories that need an
   * Application can call ApplicationModules.provideApplication on it long after construction. It
   * is final and assigned before initialize runs.
   */
  public final ApplicationModule applicationModule;

  /**
   * Entry point for callers. Call applicationModule(...) on the returned builder and then build();
   * build refuses a builder whose module was never set.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public ServiceBuilder createServiceComponentBuilder() {
    // Returns a new builder bound to this root on each call. A Service has to be set on that
    // builder before build, or its requirement check fails.
    return new ServiceComponentBuilder(self);
  }

  @Override
  public ActivityRetainedBuilder createActivityRetainedComponentBuilder() {
    // Each call returns a new builder, and each build on it yields a separate
    // ActivityRetainedComponentImpl with its own lifecycle provider. Two builds therefore do not
    // share retained state.
    return new ActivityRetainedComponentBuilder(self);
  }

  /**
   * Only wraps id-tagged switching providers; nothing is constructed here. The executors, API
   * client and data source are first built when a get() reaches them. The ids 0, 1 and 2 must
   * match the cases in SwitchingProvider.get, or the wrong object is cast to the field's type.
   */
  public final void initialize(final ApplicationModule applicationModule) {
    // Each raw SwitchingProvider goes through ProviderFactory.provider before it is stored. What
    // the field holds is that wrapper's result, and any reuse of instances across get() calls
    // comes from the wrapper, not from SwitchingProvider.
    this.configProvider = ProviderFactory.provider(new SwitchingProvider<>(self, 0));
    this.sessionProvider = ProviderFactory.provider(new SwitchingProvider<>(self, 1));
    this.deviceProvider = ProviderFactory.provider(new SwitchingProvider<>(self, 2));
  }

  public final LoanDataSource createDevice() {
    // Builds a LoanDataSource from the Application obtained through the stored module, with a
    // fresh factory call each time this method runs. It is reached only through deviceProvider's
    // switching provider (id 2).
    return LoanDataSourceModule_ProvideLoanDataSourceFactory.provideLoanDataSource(ApplicationModules.provideApplication(applicationModule));
  }

  public final OKashApi createSession() {
    // Same pattern for the API client: the Application from the stored module goes to the
    // web-service factory. It is reached only through sessionProvider's switching provider (id 1).
    return OkashWebServiceModule_ProvideWebServiceFactory.provideWebService(ApplicationModules.provideApplication(applicationModule));
  }

  /**
   * The module is assigned before initialize. Nothing reads applicationModule until a get() on
   * sessionProvider or deviceProvider runs, and it must be non-null by then because createSession
   * and createDevice dereference it.
   */
  public DaggerOKashComponent(final ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
    initialize(applicationModule);
  }

  @Override
  public void injectApplication(final OKashApplication application) {
  }

  /**
   * A single class serves three field types by switching on an integer id. The cast to T is
   * unchecked, so the id given at construction must match the type parameter of the field it is
   * stored in. A mismatch would only surface as a ClassCastException where the value is used.
   */
  public static final class SwitchingProvider<T> implements ComponentProvider<T> {
    public final DaggerOKashComponent component;

    /**
     * The id is fixed for the provider's lifetime: 0 for AppExecutors, 1 for OKashApi, 2 for
     * LoanDataSource, all assigned in initialize.
     */
    public final int id;

    public SwitchingProvider(final DaggerOKashComponent component, final int id) {
      this.component = component;
      this.id = id;
    }

    @Override
    public T get() {
      // No caching happens inside this switch. Id 0 allocates a new AppExecutors directly, while
      // ids 1 and 2 call back into the root's create methods. Any other id, for example 3, throws
      // AssertionError(3) rather than returning null.
      switch (id) {
        case 0: return (T) new AppExecutors();

        case 1: return (T) component.createSession();

        case 2: return (T) component.createDevice();

        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Service-level child built by ServiceComponentBuilder. Its constructor receives the root and
   * the Service but stores neither, so this object carries no state of its own.
   */
  public static final class ServiceComponentImpl extends ServiceComponent {
    public ServiceComponentImpl(final DaggerOKashComponent component, final Service service) {
    }

    @Override
    public void injectFirebaseService(FirebaseMessagingService firebaseService) {
    }
  }

  /**
   * Middle layer between the root and per-activity components. It owns the activity-retained
   * lifecycle provider and passes itself plus the root to every ActivityComponentBuilder it
   * creates. View-model components built later also keep a reference to it.
   */
  public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    /**
     * Raw-typed holder for the retained lifecycle. It is set by initialize inside the constructor
     * and read back with a cast in getActivityRetainedLifecycle, so calling that method earlier
     * would hit a null field.
     */
    public ComponentProvider lifecycleProvider;

    public final ActivityRetainedComponentImpl self = this;

    public final DaggerOKashComponent component;

    @Override
    public ActivityBuilder createActivityComponentBuilder() {
      // Returns a new builder per call. Every activity component built from it shares this
      // retained component and therefore the same lifecycle provider.
      return new ActivityComponentBuilder(component, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Delegates to the wrapped provider. Whether two calls return the same lifecycle object
      // depends on the ProviderFactory.provider wrapper created in initialize, not on the
      // switching provider beneath it.
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    /**
     * Must run before anything reads lifecycleProvider. The constructor guarantees this by calling
     * it right after storing the root.
     */
    public final void initialize() {
      this.lifecycleProvider = ProviderFactory.provider(new ActivityRetainedSwitchingProvider<>(component, self, 0));
    }

    public ActivityRetainedComponentImpl(final DaggerOKashComponent component) {
      // The root is stored first because initialize passes it into the switching provider it
      // creates.
      this.component = component;
      initialize();
    }

    /**
     * Single-entry switching provider for the retained scope. Its constructor accepts the root and
     * the retained component but keeps only the id.
     */
    public static final class ActivityRetainedSwitchingProvider<T> implements ComponentProvider<T> {
      public final int id;

      public ActivityRetainedSwitchingProvider(final DaggerOKashComponent component,
          final ActivityRetainedComponentImpl activityRetainedComponent, final int id) {
        this.id = id;
      }

      @Override
      public T get() {
        // Only id 0 is accepted. Any other value, for example 1, raises AssertionError(1), so a
        // wrongly numbered provider fails at first use rather than returning null.
        if (id != 0) {
          throw new AssertionError(id);
        }
        // The lifecycle comes from a static module factory that takes no arguments, so nothing
        // held by this component feeds into it.
        return (T) ActivityRetainedModule_ProvideLifecycleFactory.provideLifecycle();
      }
    }
  }

  /**
   * One instance is created per ViewModelCBuilder.build, that is, per SavedStateHandle. It owns 54
   * providers, one per view-model class. The create methods below build each view model together
   * with brand-new repositories on every call; no repository is cached here.
   */
  public static final class ViewModelCImpl extends ViewModelC {
    /**
     * The provider fields up to the end of this list are assigned only in initializeMapping. They
     * stay null until that call, which is why the constructor runs it before returning.
     */
    public ComponentProvider<OKashInviteEntryViewModel> oKashInviteEntryViewModelProvider;

    public ComponentProvider<OKashLoanGuestViewModel> oKashLoanGuestViewModelProvider;

    public ComponentProvider<OKashLoanIDAndLivenessViewModel> oKashLoanIDAndLivenessViewModelProvider;

    public ComponentProvider<OKashLoopLoanViewModel> oKashLoopLoanViewModelProvider;

    public ComponentProvider<OKashMainViewModel> oKashMainViewModelProvider;

    public ComponentProvider<OKashMarketViewModelNew> oKashMarketViewModelNewProvider;

    public ComponentProvider<OKashMarketViewModel> oKashMarketViewModelProvider;

    public ComponentProvider<OKashMessageListModel> oKashMessageListModelProvider;

    public ComponentProvider<OKashMineCouponsViewModel> oKashMineCouponsViewModelProvider;

    public ComponentProvider<OKashMyLoanViewModel> oKashMyLoanViewModelProvider;

    public ComponentProvider<OKashOTPAuthViewModel> oKashOTPAuthViewModelProvider;

    public ComponentProvider<OKashOnBackPressedInterceptorViewModel> oKashOnBackPressedInterceptorViewModelProvider;

    public ComponentProvider<OKashOpayAccountViewModel> oKashOpayAccountViewModelProvider;

    public ComponentProvider<OKashPaidViewModel> oKashPaidViewModelProvider;

    public ComponentProvider<OKashPhotoModel> oKashPhotoModelProvider;

    public ComponentProvider<OKashPhotoShopModel> oKashPhotoShopModelProvider;

    public ComponentProvider<OKashPopubBindCardViewModel> oKashPopubBindCardViewModelProvider;

    public ComponentProvider<OKashProfileContactModel> oKashProfileContactModelProvider;

    public ComponentProvider<OKashProfileViewModel> oKashProfileViewModelProvider;

    public ComponentProvider<OKashReassessNewViewModel> oKashReassessNewViewModelProvider;

    public ComponentProvider<OKashReassessViewModel> oKashReassessViewModelProvider;

    public ComponentProvider<OKashReductionViewModel> oKashReductionViewModelProvider;

    public ComponentProvider<OKashRepayCodeViewModel> oKashRepayCodeViewModelProvider;

    public ComponentProvider<OKashRepaymentBindCardModel> oKashRepaymentBindCardModelProvider;

    public ComponentProvider<OKashRepaymentModel> oKashRepaymentModelProvider;

    public ComponentProvider<OKashRepaymentViewModel> oKashRepaymentViewModelProvider;

    public ComponentProvider<OKashTRViewModel> oKashTRViewModelProvider;

    public ComponentProvider<OKashTransOTPViewModel> oKashTransOTPViewModelProvider;

    public ComponentProvider<OKashViewModel> oKashViewModelProvider;

    public ComponentProvider<AboutViewModel> aboutViewModelProvider;

    public ComponentProvider<SplashViewModel> splashViewModelProvider;

    public ComponentProvider<ContractViewModel> contractViewModelProvider;

    public ComponentProvider<WithdrawalViewModel> withdrawalViewModelProvider;

    public ComponentProvider<CountDownViewModel> countDownViewModelProvider;

    public ComponentProvider<InviteBonusViewModel> inviteBonusViewModelProvider;

    public ComponentProvider<InviteHomeViewModel> inviteHomeViewModelProvider;

    public ComponentProvider<LoanHistoryRootViewModel> loanHistoryRootViewModelProvider;

    public ComponentProvider<LoanHistoryViewModel> loanHistoryViewModelProvider;

    public ComponentProvider<LoginDotViewModel> loginDotViewModelProvider;

    public ComponentProvider<LoginViewModel> loginViewModelProvider;

    public ComponentProvider<MarketingDialogViewModel> marketingDialogViewModelProvider;

    public ComponentProvider<MineInviteViewModel> mineInviteViewModelProvider;

    public ComponentProvider<OKashAccountViewModel> oKashAccountViewModelProvider;

    public ComponentProvider<OKashAgentSearchViewModel> oKashAgentSearchViewModelProvider;

    public ComponentProvider<OKashBankViewModel> oKashBankViewModelProvider;

    public ComponentProvider<OKashBindCardModel> oKashBindCardModelProvider;

    public ComponentProvider<OKashCardListModel> oKashCardListModelProvider;

    public ComponentProvider<OKashContactUsModel> oKashContactUsModelProvider;

    public ComponentProvider<OKashCouponsUseViewModel> oKashCouponsUseViewModelProvider;

    public ComponentProvider<OKashDeclinedViewModel> oKashDeclinedViewModelProvider;

    public ComponentProvider<OKashDialogContainerViewModel> oKashDialogContainerViewModelProvider;

    public ComponentProvider<OKashGetFundsViewModel> oKashGetFundsViewModelProvider;

    public ComponentProvider<OKashGooglePlayReviewModel> oKashGooglePlayReviewModelProvider;

    public ComponentProvider<OKashHomeViewModel> oKashHomeViewModelProvider;

    public final ViewModelCImpl self = this;

    /**
     * The source of configProvider, sessionProvider, deviceProvider and applicationModule for
     * every create method in this class.
     */
    public final DaggerOKashComponent component;

    /**
     * The retained scope this view-model component was built under, reached through the
     * ViewModelCBuilder that an ActivityComponentImpl created.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final OKashBindCardModel createBindCardModel() {
      // Reached as provider id 14. Each call builds a new BindCardRepository, so two bind-card
      // view models never hold the same repository instance.
      return new OKashBindCardModel(createBindCardRepository());
    }

    public final OkashRepository7 createProfileRepository() {
      // Builds OkashRepository7 from the executors and the API client. OKashProfileViewModel (id
      // 41) and OKashProfileContactModel (id 40) both call it, and each gets its own copy.
      return new OkashRepository7(component.configProvider.get(), component.sessionProvider.get());
    }

    public final BindCardRepository createBindCardRepository() {
      // Shared recipe for both card-binding view models. OKashBindCardModel (id 14) and
      // OKashRepaymentBindCardModel (id 46) each call this and receive separate BindCardRepository
      // objects.
      return new BindCardRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashProfileViewModel createProfileViewModel() {
      // Provider id 41. Building it costs one repository, with one read each of configProvider and
      // sessionProvider.
      return new OKashProfileViewModel(createProfileRepository());
    }

    public final OKashCardListModel createCardListModel() {
      // Provider id 15, built around a fresh CardListRepository.
      return new OKashCardListModel(createCardListRepository());
    }

    public final OKashReassessNewViewModel createReassessNewViewModel() {
      // Provider id 42. Its repository needs only the API client, so this build never touches
      // configProvider.
      return new OKashReassessNewViewModel(createReassessNewRepository());
    }

    public final CardListRepository createCardListRepository() {
      return new CardListRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final ReassessNewRepository createReassessNewRepository() {
      // Takes sessionProvider alone, unlike the many repositories here that also take
      // configProvider.
      return new ReassessNewRepository(component.sessionProvider.get());
    }

    public final OKashContactUsModel createContactUsModel() {
      // Provider id 16, built around a fresh ContactRepository.
      return new OKashContactUsModel(createContactRepository());
    }

    public final OKashReassessViewModel createReassessViewModel() {
      // Provider id 43. Constructor order is executors, an ApplyRepository from
      // createLoanGuestRepository, then a ReassessRepository. One build reads configProvider three
      // times (once directly and once per repository) and sessionProvider twice.
      return new OKashReassessViewModel(component.configProvider.get(), createLoanGuestRepository(), createReassessRepository());
    }

    public final ContactRepository createContactRepository() {
      return new ContactRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashRepayCodeViewModel createRepayCodeViewModel() {
      // Provider id 45. It takes the Application from the root's module plus an OkashRepository
      // from createRepayCodeRepository, the factory shared by seven view models.
      return new OKashRepayCodeViewModel(ApplicationModules.provideApplication(component.applicationModule), createRepayCodeRepository());
    }

    public final OKashCouponsUseRepository createCouponsUseRepository() {
      // Two callers use this factory: OKashCouponsUseViewModel (id 17) and OKashRepaymentModel (id
      // 47), each receiving a separate OKashCouponsUseRepository.
      return new OKashCouponsUseRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashRepaymentBindCardModel createRepaymentBindCardModel() {
      // Provider id 46. It uses the same BindCardRepository recipe as id 14 but still gets its own
      // instance.
      return new OKashRepaymentBindCardModel(createBindCardRepository());
    }

    public final OKashCouponsUseViewModel createCouponsUseViewModel() {
      // Provider id 17, built from the Application and a new coupons-use repository.
      return new OKashCouponsUseViewModel(ApplicationModules.provideApplication(component.applicationModule), createCouponsUseRepository());
    }

    public final OKashRepaymentModel createRepaymentModel() {
      // The heaviest single build in this class. Three repositories (RepayRepository,
      // OKashCouponsUseRepository, OkashRepository) each read configProvider and sessionProvider
      // once. One get() on id 47 therefore creates four objects and makes six provider reads.
      return new OKashRepaymentModel(createRepaymentRepository(), createCouponsUseRepository(), createRepayCodeRepository());
    }

    public final DeclinedRepository createDeclinedRepository() {
      // Takes only the API client. It is used by OKashDeclinedViewModel alone.
      return new DeclinedRepository(component.sessionProvider.get());
    }

    public final RepayRepository createRepaymentRepository() {
      // RepayRepository is built only for OKashRepaymentModel, as the first of its three
      // constructor arguments.
      return new RepayRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashDeclinedViewModel createDeclinedViewModel() {
      // Provider id 18.
      return new OKashDeclinedViewModel(createDeclinedRepository());
    }

    public final RepaymentViewRepository createRepaymentViewRepository() {
      // A different class from RepayRepository. It takes only the API client and is used only by
      // OKashRepaymentViewModel (id 48).
      return new RepaymentViewRepository(component.sessionProvider.get());
    }

    public final DialogRepository createDialogRepository() {
      // Used only by OKashDialogContainerViewModel (id 19), with the API client as its only input.
      return new DialogRepository(component.sessionProvider.get());
    }

    public final OKashRepaymentViewModel createRepaymentViewModel() {
      // Provider id 48.
      return new OKashRepaymentViewModel(createRepaymentViewRepository());
    }

    public final OKashDialogContainerViewModel createDialogContainerViewModel() {
      // Provider id 19.
      return new OKashDialogContainerViewModel(createDialogRepository());
    }

    public final OkashRepository createRepayCodeRepository() {
      // The most reused factory here. createRepayCodeViewModel, createRepaymentModel,
      // createViewModel, createSplashViewModel, createHomeViewModel, createInviteEntryViewModel
      // and createMainViewModel all call it. Each call yields a new OkashRepository, so no two of
      // those view models share one.
      return new OkashRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final GetFundsRepository createGetFundsRepository() {
      // Takes only the API client. It is paired with an AccountRepository inside
      // createGetFundsViewModel.
      return new GetFundsRepository(component.sessionProvider.get());
    }

    public final OKashTRViewModel createTRViewModel() {
      // Provider id 49, built on the LoanRepository returned by createTRRepository.
      return new OKashTRViewModel(createTRRepository());
    }

    public final OKashGetFundsViewModel createGetFundsViewModel() {
      // Provider id 20. It needs two repositories: GetFundsRepository, which reads only
      // sessionProvider, and AccountRepository, which reads both. One build makes three provider
      // reads.
      return new OKashGetFundsViewModel(createGetFundsRepository(), createAccountRepository());
    }

    public final OKashTransOTPViewModel createTransOTPViewModel() {
      // Provider id 50, built around a TransOTPRepository that takes only the API client.
      return new OKashTransOTPViewModel(createTransOTPRepository());
    }

    public final OKashGooglePlayReviewModel createGooglePlayReviewModel() {
      // Provider id 21, built on the WebServiceRepository from createGooglePlayRepository.
      return new OKashGooglePlayReviewModel(createGooglePlayRepository());
    }

    public final OKashViewModel createViewModel() {
      // Provider id 51, registered under the key team.okash.OKashViewModel. It is built around a
      // fresh OkashRepository.
      return new OKashViewModel(createRepayCodeRepository());
    }

    public final WebServiceRepository createGooglePlayRepository() {
      // Takes only the API client.
      return new WebServiceRepository(component.sessionProvider.get());
    }

    public final SplashRepository createSplashRepository() {
      // SplashRepository is built only for SplashViewModel.
      return new SplashRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final ReassessRepository createReassessRepository() {
      // Requested by three view models: OKashReassessViewModel (43), OKashHomeViewModel (22) and
      // OKashMyLoanViewModel (32). Each request gets its own instance.
      return new ReassessRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final SplashViewModel createSplashViewModel() {
      // Provider id 52. Argument order is executors, OkashRepository, then SplashRepository, and
      // both repositories are constructed fresh for every splash view model.
      return new SplashViewModel(component.configProvider.get(), createRepayCodeRepository(), createSplashRepository());
    }

    public final OKashHomeViewModel createHomeViewModel() {
      // Provider id 22. It takes the executors plus three new repositories (ReassessRepository,
      // OkashRepository, AccountRepository). One build reads configProvider four times and
      // sessionProvider three times.
      return new OKashHomeViewModel(component.configProvider.get(), createReassessRepository(), createRepayCodeRepository(), createAccountRepository());
    }

    public final WithdrawalRepository createWithdrawalRepository() {
      // Built with executors and the API client, only for WithdrawalViewModel.
      return new WithdrawalRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final InviteBonusRepository createInviteBonusRepository() {
      // Takes only the API client. It is used only by InviteBonusViewModel.
      return new InviteBonusRepository(component.sessionProvider.get());
    }

    public final WithdrawalViewModel createWithdrawalViewModel() {
      // Provider id 53, built from the Application and a new WithdrawalRepository.
      return new WithdrawalViewModel(ApplicationModules.provideApplication(component.applicationModule), createWithdrawalRepository());
    }

    public final OKashInviteEntryViewModel createInviteEntryViewModel() {
      // Provider id 23. Like several others, it is built around a fresh OkashRepository.
      return new OKashInviteEntryViewModel(createRepayCodeRepository());
    }

    public final OKashLoanGuestViewModel createLoanGuestViewModel() {
      // Provider id 24, built on an ApplyRepository.
      return new OKashLoanGuestViewModel(createLoanGuestRepository());
    }

    public final LoanRepository createTRRepository() {
      // Returns a LoanRepository. OKashTRViewModel (id 49) and OKashLoanIDAndLivenessViewModel (id
      // 25) both build on it, each with a separate instance.
      return new LoanRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashLoanIDAndLivenessViewModel createLoanIDAndLivenessViewModel() {
      // Provider id 25.
      return new OKashLoanIDAndLivenessViewModel(createTRRepository());
    }

    public final LoopLoanRepository createLoopLoanRepository() {
      // Built with executors and the API client, only for OKashLoopLoanViewModel.
      return new LoopLoanRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashLoopLoanViewModel createLoopLoanViewModel() {
      // Provider id 26. It receives the executors directly as well as through its repository, so
      // one build reads configProvider twice.
      return new OKashLoopLoanViewModel(component.configProvider.get(), createLoopLoanRepository());
    }

    public final MainRepository createMainRepository() {
      // MainRepository is built only inside createMainViewModel.
      return new MainRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    // Keys are the fully qualified class names of the view models.
    @Override
    public Map<String, ComponentProvider<BaseViewModel>> getViewModelProviders() {
      // The capacity of 54 matches the number of put calls below. A new map is assembled on every
      // call. Each value is a field set in initializeMapping, so looking up
      // team.okash.module.home.OKashHomeViewModel returns the provider with id 22, whose get()
      // runs createHomeViewModel. A key string that does not match the class name exactly leaves
      // that view model unreachable through this map.
      MapBuilder builder = MapBuilder.withCapacity(54);
      builder.put("team.okash.module.web.AboutViewModel", aboutViewModelProvider);
      builder.put("team.okash.module.contract.ContractViewModel", contractViewModelProvider);
      builder.put("com.bridenia.cash.credit.okash.login.viewmodel.CountDownViewModel", countDownViewModelProvider);
      builder.put("team.okash.module.invitation.fragment.InviteBonusViewModel", inviteBonusViewModelProvider);
      builder.put("team.okash.module.invitation.viewmodel.InviteHomeViewModel", inviteHomeViewModelProvider);
      builder.put("team.okash.module.loan_history.viewmodel.LoanHistoryRootViewModel", loanHistoryRootViewModelProvider);
      builder.put("team.okash.module.loan_history.viewmodel.LoanHistoryViewModel", loanHistoryViewModelProvider);
      builder.put("com.bridenia.cash.credit.okash.login.viewmodel.LoginDotViewModel", loginDotViewModelProvider);
      builder.put("com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel", loginViewModelProvider);
      builder.put("team.okash.module.dialogs.MarketingDialogViewModel", marketingDialogViewModelProvider);
      builder.put("team.okash.module.invitation.viewmodel.MineInviteViewModel", mineInviteViewModelProvider);
      builder.put("team.okash.module.account.OKashAccountViewModel", oKashAccountViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashAgentSearchViewModel", oKashAgentSearchViewModelProvider);
      builder.put("team.okash.module.account.OKashBankViewModel", oKashBankViewModelProvider);
      builder.put("team.okash.module.card.OKashBindCardModel", oKashBindCardModelProvider);
      builder.put("team.okash.module.account.OKashCardListModel", oKashCardListModelProvider);
      builder.put("team.okash.module.contactus.OKashContactUsModel", oKashContactUsModelProvider);
      builder.put("team.okash.module.coupons.viewmodel.OKashCouponsUseViewModel", oKashCouponsUseViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashDeclinedViewModel", oKashDeclinedViewModelProvider);
      builder.put("team.okash.module.home.OKashDialogContainerViewModel", oKashDialogContainerViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashGetFundsViewModel", oKashGetFundsViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashGooglePlayReviewModel", oKashGooglePlayReviewModelProvider);
      builder.put("team.okash.module.home.OKashHomeViewModel", oKashHomeViewModelProvider);
      builder.put("team.okash.base.OKashInviteEntryViewModel", oKashInviteEntryViewModelProvider);
      builder.put("team.okash.module.guest.OKashLoanGuestViewModel", oKashLoanGuestViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashLoanIDAndLivenessViewModel", oKashLoanIDAndLivenessViewModelProvider);
      builder.put("team.okash.module.loop.loan.OKashLoopLoanViewModel", oKashLoopLoanViewModelProvider);
      builder.put("team.okash.module.main.viewmodle.OKashMainViewModel", oKashMainViewModelProvider);
      // OKashMarketViewModelNew and OKashMarketViewModel are separate keys backed by separate
      // providers (ids 28 and 29). Their create methods differ in the first repository:
      // MarketNewRepository versus BannerRepository.
      builder.put("team.okash.module.loan.viewmodel.OKashMarketViewModelNew", oKashMarketViewModelNewProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashMarketViewModel", oKashMarketViewModelProvider);
      builder.put("team.okash.module.account.OKashMessageListModel", oKashMessageListModelProvider);
      builder.put("team.okash.module.coupons.viewmodel.OKashMineCouponsViewModel", oKashMineCouponsViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashMyLoanViewModel", oKashMyLoanViewModelProvider);
      builder.put("team.okash.module.otpauth.OKashOTPAuthViewModel", oKashOTPAuthViewModelProvider);
      builder.put("team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel", oKashOnBackPressedInterceptorViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashOpayAccountViewModel", oKashOpayAccountViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashPaidViewModel", oKashPaidViewModelProvider);
      builder.put("team.okash.module.photo.OKashPhotoModel", oKashPhotoModelProvider);
      builder.put("team.okash.module.photo.OKashPhotoShopModel", oKashPhotoShopModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashPopubBindCardViewModel", oKashPopubBindCardViewModelProvider);
      builder.put("team.okash.module.profile.OKashProfileContactModel", oKashProfileContactModelProvider);
      builder.put("team.okash.module.profile.OKashProfileViewModel", oKashProfileViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashReassessNewViewModel", oKashReassessNewViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashReassessViewModel", oKashReassessViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashReductionViewModel", oKashReductionViewModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashRepayCodeViewModel", oKashRepayCodeViewModelProvider);
      builder.put("team.okash.module.repaymentcard.OKashRepaymentBindCardModel", oKashRepaymentBindCardModelProvider);
      builder.put("team.okash.module.payment.OKashRepaymentModel", oKashRepaymentModelProvider);
      builder.put("team.okash.module.loan.viewmodel.OKashRepaymentViewModel", oKashRepaymentViewModelProvider);
      builder.put("team.okash.module.transactionrisk.liveness.viewmodel.OKashTRViewModel", oKashTRViewModelProvider);
      builder.put("team.okash.module.transactionrisk.otp.OKashTransOTPViewModel", oKashTransOTPViewModelProvider);
      // This key sits in a different package from the module view models but goes through the same
      // provider mechanism (id 51).
      builder.put("team.okash.OKashViewModel", oKashViewModelProvider);
      builder.put("com.bridenia.cash.credit.okash.nigeria.splash.SplashViewModel", splashViewModelProvider);
      builder.put("team.okash.module.invitation.viewmodel.WithdrawalViewModel", withdrawalViewModelProvider);
      return builder.build();
    }

    public final OKashMainViewModel createMainViewModel() {
      // Provider id 27. Constructor order is Application, OkashRepository, then MainRepository.
      return new OKashMainViewModel(ApplicationModules.provideApplication(component.applicationModule), createRepayCodeRepository(), createMainRepository());
    }

    public final AboutViewModel createAboutViewModel() {
      // Provider id 0, built around an AboutRepository that takes only the API client.
      return new AboutViewModel(createAboutRepository());
    }

    public final BannerRepository createMarketRepository() {
      // Returns a BannerRepository, used only by OKashMarketViewModel.
      return new BannerRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final MarketNewRepository createMarketNewRepository() {
      // Used only by OKashMarketViewModelNew.
      return new MarketNewRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final ContractRepository createContractRepository() {
      // Takes only the API client.
      return new ContractRepository(component.sessionProvider.get());
    }

    public final OKashMarketViewModel createMarketViewModel() {
      // Provider id 29. It pairs a BannerRepository with an ApplyRepository.
      return new OKashMarketViewModel(createMarketRepository(), createLoanGuestRepository());
    }

    public final ContractViewModel createContractViewModel() {
      // Provider id 1.
      return new ContractViewModel(createContractRepository());
    }

    public final OKashMarketViewModelNew createMarketViewModelNew() {
      // Provider id 28. It pairs MarketNewRepository with an ApplyRepository.
      return new OKashMarketViewModelNew(createMarketNewRepository(), createLoanGuestRepository());
    }

    public final CountDownViewModel createCountDownViewModel() {
      // Provider id 2. It receives only the Application, so building it makes no repository and
      // reads none of the root's providers except the module.
      return new CountDownViewModel(ApplicationModules.provideApplication(component.applicationModule));
    }

    public final OKashMessageListModel createMessageListModel() {
      // Provider id 30, built on a fresh OKashMessageListRepository.
      return new OKashMessageListModel(createMessageListRepository());
    }

    /**
     * Assigns ids 0 to 53 in the same order as the keys in getViewModelProviders and the cases in
     * ViewModelSwitchingProvider.get. The id, not the field name, decides which create method
     * runs. Adding a view model therefore means a new field, a new put with its class name, a new
     * id here, and a case with that same number. Unlike the root providers, these are stored
     * without ProviderFactory wrapping.
     */
    public final void initializeMapping(final SavedStateHandle savedStateHandleParam) {
      this.aboutViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 0);
      this.contractViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 1);
      this.countDownViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 2);
      this.inviteBonusViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 3);
      this.inviteHomeViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 4);
      this.loanHistoryRootViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 5);
      this.loanHistoryViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 6);
      this.loginDotViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 7);
      this.loginViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 8);
      this.marketingDialogViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 9);
      this.mineInviteViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 10);
      this.oKashAccountViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 11);
      this.oKashAgentSearchViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 12);
      this.oKashBankViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 13);
      this.oKashBindCardModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 14);
      this.oKashCardListModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 15);
      this.oKashContactUsModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 16);
      this.oKashCouponsUseViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 17);
      this.oKashDeclinedViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 18);
      this.oKashDialogContainerViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 19);
      this.oKashGetFundsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 20);
      this.oKashGooglePlayReviewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 21);
      this.oKashHomeViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 22);
      this.oKashInviteEntryViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 23);
      this.oKashLoanGuestViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 24);
      this.oKashLoanIDAndLivenessViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 25);
      this.oKashLoopLoanViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 26);
      this.oKashMainViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 27);
      this.oKashMarketViewModelNewProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 28);
      this.oKashMarketViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 29);
      this.oKashMessageListModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 30);
      this.oKashMineCouponsViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 31);
      this.oKashMyLoanViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 32);
      this.oKashOTPAuthViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 33);
      this.oKashOnBackPressedInterceptorViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 34);
      this.oKashOpayAccountViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 35);
      this.oKashPaidViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 36);
      this.oKashPhotoModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 37);
      this.oKashPhotoShopModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 38);
      this.oKashPopubBindCardViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 39);
      this.oKashProfileContactModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 40);
      this.oKashProfileViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 41);
      this.oKashReassessNewViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 42);
      this.oKashReassessViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 43);
      this.oKashReductionViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 44);
      this.oKashRepayCodeViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 45);
      this.oKashRepaymentBindCardModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 46);
      this.oKashRepaymentModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 47);
      this.oKashRepaymentViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 48);
      this.oKashTRViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 49);
      this.oKashTransOTPViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 50);
      this.oKashViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 51);
      this.splashViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 52);
      this.withdrawalViewModelProvider = new ViewModelSwitchingProvider<>(component, activityRetainedComponent, self, 53);
    }

    public final OKashMessageListRepository createMessageListRepository() {
      // Built with executors and the API client, only for OKashMessageListModel.
      return new OKashMessageListRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final InviteBonusViewModel createInviteBonusViewModel() {
      // Provider id 3.
      return new InviteBonusViewModel(createInviteBonusRepository());
    }

    public final OKashMineCouponsRepository createMineCouponsRepository() {
      // Built with executors and the API client, only for OKashMineCouponsViewModel.
      return new OKashMineCouponsRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final InviteHomeRepository createInviteHomeRepository() {
      // Built with executors and the API client, only for InviteHomeViewModel.
      return new InviteHomeRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashMineCouponsViewModel createMineCouponsViewModel() {
      // Provider id 31.
      return new OKashMineCouponsViewModel(createMineCouponsRepository());
    }

    public final InviteHomeViewModel createInviteHomeViewModel() {
      // Provider id 4, built from the Application and an InviteHomeRepository.
      return new InviteHomeViewModel(ApplicationModules.provideApplication(component.applicationModule), createInviteHomeRepository());
    }

    public final AboutRepository createAboutRepository() {
      // Takes only the API client.
      return new AboutRepository(component.sessionProvider.get());
    }

    public final LoanHistoryRepository createLoanHistoryRepository() {
      // Built with executors and the API client, only for LoanHistoryViewModel.
      return new LoanHistoryRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final ApplyRepository createLoanGuestRepository() {
      // Returns an ApplyRepository. Five view models request it: OKashReassessViewModel,
      // OKashLoanGuestViewModel, OKashMarketViewModel, OKashMarketViewModelNew and
      // OKashMyLoanViewModel. Each receives its own instance.
      return new ApplyRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final LoanHistoryRootViewModel createLoanHistoryRootViewModel() {
      // Provider id 5. It needs only the Application, with no repository.
      return new LoanHistoryRootViewModel(ApplicationModules.provideApplication(component.applicationModule));
    }

    public final OKashMyLoanViewModel createMyLoanViewModel() {
      // Provider id 32. It uses the same three-argument recipe as createReassessViewModel:
      // executors, ApplyRepository, ReassessRepository.
      return new OKashMyLoanViewModel(component.configProvider.get(), createLoanGuestRepository(), createReassessRepository());
    }

    public final LoanHistoryViewModel createLoanHistoryViewModel() {
      // Provider id 6, built from the Application and a LoanHistoryRepository.
      return new LoanHistoryViewModel(ApplicationModules.provideApplication(component.applicationModule), createLoanHistoryRepository());
    }

    public final OTPAuthRepository createOTPAuthRepository() {
      // Takes only the API client.
      return new OTPAuthRepository(component.sessionProvider.get());
    }

    public final LoginDotViewModel createLoginDotViewModel() {
      // Provider id 7. It needs only the Application.
      return new LoginDotViewModel(ApplicationModules.provideApplication(component.applicationModule));
    }

    public final TransOTPRepository createTransOTPRepository() {
      // Takes only the API client.
      return new TransOTPRepository(component.sessionProvider.get());
    }

    public final LoginRepository createLoginRepository() {
      // The one repository built from deviceProvider. It gets executors and the LoanDataSource but
      // no OKashApi, so building a LoginViewModel (id 8) is the only path in this class that
      // reaches createDevice.
      return new LoginRepository(component.configProvider.get(), component.deviceProvider.get());
    }

    public final OKashOTPAuthViewModel createOTPAuthViewModel() {
      // Provider id 33.
      return new OKashOTPAuthViewModel(createOTPAuthRepository());
    }

    public final LoginViewModel createLoginViewModel() {
      // Provider id 8, built from the Application and a LoginRepository.
      return new LoginViewModel(ApplicationModules.provideApplication(component.applicationModule), createLoginRepository());
    }

    public final OnBackPressedRepository createOnBackPressedRepository() {
      // Takes only the API client.
      return new OnBackPressedRepository(component.sessionProvider.get());
    }

    public final LoanApiRepository createMarketingRepository() {
      // Returns a LoanApiRepository, used only by MarketingDialogViewModel.
      return new LoanApiRepository(component.sessionProvider.get());
    }

    public final OKashOnBackPressedInterceptorViewModel createOnBackPressedInterceptorViewModel() {
      // Provider id 34.
      return new OKashOnBackPressedInterceptorViewModel(createOnBackPressedRepository());
    }

    public final MarketingDialogViewModel createMarketingDialogViewModel() {
      // Provider id 9.
      return new MarketingDialogViewModel(createMarketingRepository());
    }

    public final OKashOpayAccountViewModel createOpayAccountViewModel() {
      // Provider id 35. It shares the PopupBindCardRepository recipe with id 39 but receives no
      // Application.
      return new OKashOpayAccountViewModel(createPopupBindCardRepository());
    }

    public final MineInviteRepository createMineInviteRepository() {
      // Built with executors and the API client, only for MineInviteViewModel.
      return new MineInviteRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final PaidRepository createPaidRepository() {
      // Takes only the API client.
      return new PaidRepository(component.sessionProvider.get());
    }

    public final MineInviteViewModel createMineInviteViewModel() {
      // Provider id 10, built from the Application and a MineInviteRepository.
      return new MineInviteViewModel(ApplicationModules.provideApplication(component.applicationModule), createMineInviteRepository());
    }

    public final OKashPaidViewModel createPaidViewModel() {
      // Provider id 36.
      return new OKashPaidViewModel(createPaidRepository());
    }

    public final AccountRepository createAccountRepository() {
      // Requested by three view models: OKashGetFundsViewModel (20), OKashHomeViewModel (22) and
      // OKashAccountViewModel (11). Each gets a fresh AccountRepository.
      return new AccountRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashPhotoModel createPhotoModel() {
      // Provider id 37, built on a RecordRepository from createPhotoRepository.
      return new OKashPhotoModel(createPhotoRepository());
    }

    public final OKashAccountViewModel createAccountViewModel() {
      // Provider id 11.
      return new OKashAccountViewModel(createAccountRepository());
    }

    public final RecordRepository createPhotoRepository() {
      // Returns a RecordRepository. Both OKashPhotoModel (id 37) and OKashPhotoShopModel (id 38)
      // use it, with separate instances.
      return new RecordRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final AgentSearchRepository createAgentSearchRepository() {
      // Built with executors and the API client, only for OKashAgentSearchViewModel.
      return new AgentSearchRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashPhotoShopModel createPhotoShopModel() {
      // Provider id 38.
      return new OKashPhotoShopModel(createPhotoRepository());
    }

    public final OKashAgentSearchViewModel createAgentSearchViewModel() {
      // Provider id 12, built from the Application and an AgentSearchRepository.
      return new OKashAgentSearchViewModel(ApplicationModules.provideApplication(component.applicationModule), createAgentSearchRepository());
    }

    public final OKashPopubBindCardViewModel createPopupBindCardViewModel() {
      // Provider id 39, built from the Application and a PopupBindCardRepository.
      return new OKashPopubBindCardViewModel(ApplicationModules.provideApplication(component.applicationModule), createPopupBindCardRepository());
    }

    public final BankRepository createBankRepository() {
      // Built with executors and the API client, only for OKashBankViewModel.
      return new BankRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final PopupBindCardRepository createPopupBindCardRepository() {
      // Used by two view models, ids 35 and 39.
      return new PopupBindCardRepository(component.configProvider.get(), component.sessionProvider.get());
    }

    public final OKashBankViewModel createBankViewModel() {
      // Provider id 13.
      return new OKashBankViewModel(createBankRepository());
    }

    public final OKashProfileContactModel createProfileContactModel() {
      // Provider id 40. It uses the same OkashRepository7 recipe as the profile view model at id
      // 41.
      return new OKashProfileContactModel(createProfileRepository());
    }

    /**
     * Both parents are stored before initializeMapping because each ViewModelSwitchingProvider is
     * given them at construction. Once the constructor returns, every provider field is non-null
     * and getViewModelProviders can be called.
     */
    public ViewModelCImpl(final DaggerOKashComponent component,
        final ActivityRetainedComponentImpl activityRetainedComponent,
        final SavedStateHandle savedStateHandleParam) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
      initializeMapping(savedStateHandleParam);
    }

    /**
     * Keeps only the owning ViewModelCImpl and the id. The root and retained components passed to
     * the constructor are not stored.
     */
    public static final class ViewModelSwitchingProvider<T> implements ComponentProvider<T> {
      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public ViewModelSwitchingProvider(final DaggerOKashComponent component,
          final ActivityRetainedComponentImpl activityRetainedComponent,
          final ViewModelCImpl viewModelCImpl, final int id) {
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Each case number must equal the id assigned to the matching field in initializeMapping;
        // for example, oKashHomeViewModelProvider gets 22 there and case 22 calls
        // createHomeViewModel. No result is cached, so two get() calls on one provider give two
        // distinct view models, each with its own repositories.
        switch (id) {
          case 0: return (T) viewModelCImpl.createAboutViewModel();

          case 1: return (T) viewModelCImpl.createContractViewModel();

          case 2: return (T) viewModelCImpl.createCountDownViewModel();

          case 3: return (T) viewModelCImpl.createInviteBonusViewModel();

          case 4: return (T) viewModelCImpl.createInviteHomeViewModel();

          case 5: return (T) viewModelCImpl.createLoanHistoryRootViewModel();

          case 6: return (T) viewModelCImpl.createLoanHistoryViewModel();

          case 7: return (T) viewModelCImpl.createLoginDotViewModel();

          case 8: return (T) viewModelCImpl.createLoginViewModel();

          case 9: return (T) viewModelCImpl.createMarketingDialogViewModel();

          case 10: return (T) viewModelCImpl.createMineInviteViewModel();

          case 11: return (T) viewModelCImpl.createAccountViewModel();

          case 12: return (T) viewModelCImpl.createAgentSearchViewModel();

          case 13: return (T) viewModelCImpl.createBankViewModel();

          case 14: return (T) viewModelCImpl.createBindCardModel();

          case 15: return (T) viewModelCImpl.createCardListModel();

          case 16: return (T) viewModelCImpl.createContactUsModel();

          case 17: return (T) viewModelCImpl.createCouponsUseViewModel();

          case 18: return (T) viewModelCImpl.createDeclinedViewModel();

          case 19: return (T) viewModelCImpl.createDialogContainerViewModel();

          case 20: return (T) viewModelCImpl.createGetFundsViewModel();

          case 21: return (T) viewModelCImpl.createGooglePlayReviewModel();

          case 22: return (T) viewModelCImpl.createHomeViewModel();

          case 23: return (T) viewModelCImpl.createInviteEntryViewModel();

          case 24: return (T) viewModelCImpl.createLoanGuestViewModel();

          case 25: return (T) viewModelCImpl.createLoanIDAndLivenessViewModel();

          case 26: return (T) viewModelCImpl.createLoopLoanViewModel();

          case 27: return (T) viewModelCImpl.createMainViewModel();

          case 28: return (T) viewModelCImpl.createMarketViewModelNew();

          case 29: return (T) viewModelCImpl.createMarketViewModel();

          case 30: return (T) viewModelCImpl.createMessageListModel();

          case 31: return (T) viewModelCImpl.createMineCouponsViewModel();

          case 32: return (T) viewModelCImpl.createMyLoanViewModel();

          case 33: return (T) viewModelCImpl.createOTPAuthViewModel();

          case 34: return (T) viewModelCImpl.createOnBackPressedInterceptorViewModel();

          case 35: return (T) viewModelCImpl.createOpayAccountViewModel();

          case 36: return (T) viewModelCImpl.createPaidViewModel();

          case 37: return (T) viewModelCImpl.createPhotoModel();

          case 38: return (T) viewModelCImpl.createPhotoShopModel();

          case 39: return (T) viewModelCImpl.createPopupBindCardViewModel();

          case 40: return (T) viewModelCImpl.createProfileContactModel();

          case 41: return (T) viewModelCImpl.createProfileViewModel();

          case 42: return (T) viewModelCImpl.createReassessNewViewModel();

          case 43: return (T) viewModelCImpl.createReassessViewModel();

          // Case 44 alone builds its view model inline with a no-argument constructor.
          // OKashReductionViewModel therefore receives nothing from this graph.
          case 44: return (T) new OKashReductionViewModel();

          case 45: return (T) viewModelCImpl.createRepayCodeViewModel();

          case 46: return (T) viewModelCImpl.createRepaymentBindCardModel();

          case 47: return (T) viewModelCImpl.createRepaymentModel();

          case 48: return (T) viewModelCImpl.createRepaymentViewModel();

          case 49: return (T) viewModelCImpl.createTRViewModel();

          case 50: return (T) viewModelCImpl.createTransOTPViewModel();

          case 51: return (T) viewModelCImpl.createViewModel();

          case 52: return (T) viewModelCImpl.createSplashViewModel();

          case 53: return (T) viewModelCImpl.createWithdrawalViewModel();

          // An id outside 0 to 53 raises AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component built by ActivityComponentBuilder. It sets AppExecutors on seven
   * activity types, builds the view-model factory factory from the key set and a new
   * ViewModelCBuilder, and creates fragment components that delegate back to it for view models.
   */
  public static final class ActivityComponentImpl extends ActivityComponent {
    public final ActivityComponentImpl self = this;

    /**
     * Read by the members-injection helpers for configProvider and by getViewModelFactoryFactory
     * for applicationModule.
     */
    public final DaggerOKashComponent component;

    /**
     * Passed to each ViewModelCBuilder and FragmentComponentBuilder. View models and fragments
     * created from this activity therefore belong to the same retained scope.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public void injectPhotographActivity(OKashPhotographActivity photographActivity) {
      // The public inject methods forward to helpers named injectOKash... or injectOK..., which
      // return the activity for chaining. The return value is dropped here.
      injectOKashPhotographActivity(photographActivity);
    }

    @Override
    public void injectCameraActivity(OKashCameraActivity cameraActivity) {
      injectOKashCameraActivity(cameraActivity);
    }

    @Override
    public void injectLivenessPhotographActivity(
        OKashLivenessPhotographActivity livenessPhotographActivity) {
      injectOKashLivenessPhotographActivity(livenessPhotographActivity);
    }

    @Override
    public void injectLoopHomeActivity(OKashLoopHomeActivity loopHomeActivity) {
      injectOKashLoopHomeActivity(loopHomeActivity);
    }

    @Override
    public FragmentBuilder fragmentComponentBuilder() {
      // Returns a new builder on each call. Fragment components built from it keep this activity
      // component as their only stored parent.
      return new FragmentComponentBuilder(component, activityRetainedComponent, self);
    }

    // Class names of the view models this component can create.
    public Set<String> getViewModelKeys() {
      // The capacity of 54 matches the 54 add calls and the 54 entries of
      // ViewModelCImpl.getViewModelProviders, listed in the same order. The strings themselves
      // come from the key modules. A new view model needs an entry here as well as in that map.
      SetBuilder builder = SetBuilder.withCapacity(54);
      builder.add(AboutViewModelKeyModule.provide());
      builder.add(ContractViewModelKeyModule.provide());
      builder.add(CountDownViewModelKeyModule.provide());
      builder.add(InviteBonusViewModelKeyModule.provide());
      builder.add(InviteHomeViewModelKeyModule.provide());
      builder.add(LoanHistoryRootViewModelKeyModule.provide());
      builder.add(LoanHistoryViewModelKeyModule.provide());
      builder.add(LoginDotViewModelKeyModule.provide());
      builder.add(LoginViewModelKeyModule.provide());
      builder.add(MarketingDialogViewModelKeyModule.provide());
      builder.add(MineInviteViewModelKeyModule.provide());
      builder.add(OKashAccountViewModelKeyModule.provide());
      builder.add(OKashAgentSearchViewModelKeyModule.provide());
      builder.add(OKashBankViewModelKeyModule.provide());
      builder.add(OKashBindCardModelKeyModule.provide());
      builder.add(OKashCardListModelKeyModule.provide());
      builder.add(OKashContactUsModelKeyModule.provide());
      builder.add(OKashCouponsUseViewModelKeyModule.provide());
      builder.add(OKashDeclinedViewModelKeyModule.provide());
      builder.add(OKashDialogContainerViewModelKeyModule.provide());
      builder.add(OKashGetFundsViewModelKeyModule.provide());
      builder.add(OKashGooglePlayReviewModelKeyModule.provide());
      builder.add(OKashHomeViewModelKeyModule.provide());
      builder.add(OKashInviteEntryViewModelKeyModule.provide());
      builder.add(OKashLoanGuestViewModelKeyModule.provide());
      builder.add(OKashLoanIDAndLivenessViewModelKeyModule.provide());
      builder.add(OKashLoopLoanViewModelKeyModule.provide());
      builder.add(OKashMainViewModelKeyModule.provide());
      builder.add(OKashMarketViewModelNewKeyModule.provide());
      builder.add(OKashMarketViewModelKeyModule.provide());
      builder.add(OKashMessageListModelKeyModule.provide());
      builder.add(OKashMineCouponsViewModelKeyModule.provide());
      builder.add(OKashMyLoanViewModelKeyModule.provide());
      builder.add(OKashOTPAuthViewModelKeyModule.provide());
      builder.add(OKashOnBackPressedInterceptorViewModelKeyModule.provide());
      builder.add(OKashOpayAccountViewModelKeyModule.provide());
      builder.add(OKashPaidViewModelKeyModule.provide());
      builder.add(OKashPhotoModelKeyModule.provide());
      builder.add(OKashPhotoShopModelKeyModule.provide());
      builder.add(OKashPopubBindCardViewModelKeyModule.provide());
      builder.add(OKashProfileContactModelKeyModule.provide());
      builder.add(OKashProfileViewModelKeyModule.provide());
      builder.add(OKashReassessNewViewModelKeyModule.provide());
      builder.add(OKashReassessViewModelKeyModule.provide());
      builder.add(OKashReductionViewModelKeyModule.provide());
      builder.add(OKashRepayCodeViewModelKeyModule.provide());
      builder.add(OKashRepaymentBindCardModelKeyModule.provide());
      builder.add(OKashRepaymentModelKeyModule.provide());
      builder.add(OKashRepaymentViewModelKeyModule.provide());
      builder.add(OKashTRViewModelKeyModule.provide());
      builder.add(OKashTransOTPViewModelKeyModule.provide());
      builder.add(OKashViewModelKeyModule.provide());
      builder.add(SplashViewModelKeyModule.provide());
      builder.add(WithdrawalViewModelKeyModule.provide());
      return builder.build();
    }

    public final OKTakePhoneActivity injectOKTakePhoneActivity(OKTakePhoneActivity activity) {
      // Sets the AppExecutors from the root's configProvider through the activity's members
      // injector, then returns the same activity object.
      OKTakePhoneActivity_MembersInjector.injectAppExecutors(activity, component.configProvider.get());
      return activity;
    }

    public final OKashCameraActivity injectOKashCameraActivity(OKashCameraActivity activity) {
      OKashCameraActivity_MembersInjector.injectAppExecutors(activity, component.configProvider.get());
      return activity;
    }

    public final OKashLivenessPhotographActivity injectOKashLivenessPhotographActivity(
        OKashLivenessPhotographActivity activity) {
      OKashLivenessPhotographActivity_MembersInjector.injectAppExecutors(activity, component.configProvider.get());
      return activity;
    }

    public final OKashLoopHomeActivity injectOKashLoopHomeActivity(OKashLoopHomeActivity activity) {
      // This injector's method is named injectExecutors rather than injectAppExecutors, but it
      // receives the same configProvider value. The same holds for the TRLIveness photograph
      // activity below.
      OKashLoopHomeActivity_MembersInjector.injectExecutors(activity, component.configProvider.get());
      return activity;
    }

    public final OKashPhotoSelectionActivity injectOKashPhotoSelectionActivity(
        OKashPhotoSelectionActivity activity) {
      OKashPhotoSelectionActivity_MembersInjector.injectAppExecutors(activity, component.configProvider.get());
      return activity;
    }

    public final OKashPhotographActivity injectOKashPhotographActivity(OKashPhotographActivity activity) {
      OKashPhotographActivity_MembersInjector.injectAppExecutors(activity, component.configProvider.get());
      return activity;
    }

    public final OKashTRLIvenessPhotographActivity injectOKashTRLIvenessPhotographActivity(
        OKashTRLIvenessPhotographActivity activity) {
      OKashTRLIvenessPhotographActivity_MembersInjector.injectExecutors(activity, component.configProvider.get());
      return activity;
    }

    @Override
    public ViewModelFactories.FactoryFactory getViewModelFactoryFactory() {
      // Each call builds a fresh key set and a fresh ViewModelCBuilder holding the root and this
      // activity's retained component. Every ViewModelCImpl that builder creates is tied to the
      // same retained scope. The SavedStateHandle is supplied later through the builder's
      // savedStateHandle call.
      return ViewModelFactoryFactories.create(ApplicationModules.provideApplication(component.applicationModule), getViewModelKeys(), new ViewModelCBuilder(component, activityRetainedComponent));
    }

    @Override
    public void injectTakePhoneActivity(OKTakePhoneActivity takePhoneActivity) {
      // Delegates to the helper that sets AppExecutors; the same pattern applies to the
      // photo-selection and TR liveness overrides nearby.
      injectOKTakePhoneActivity(takePhoneActivity);
    }

    @Override
    public void injectTRLivenessPhotographActivity(
        OKashTRLIvenessPhotographActivity trLivenessPhotographActivity) {
      injectOKashTRLIvenessPhotographActivity(trLivenessPhotographActivity);
    }

    @Override
    public void injectPhotoSelectionActivity(OKashPhotoSelectionActivity photoSelectionActivity) {
      injectOKashPhotoSelectionActivity(photoSelectionActivity);
    }

    public ActivityComponentImpl(final DaggerOKashComponent component,
        final ActivityRetainedComponentImpl activityRetainedComponent,
        final Activity activity) {
      // Stores the two parents. The Activity argument was already checked non-null by the builder
      // and is not kept here.
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public void injectRepayCodeActivity(OKashRepayCodeActivity repayCodeActivity) {
    }

    @Override
    public void injectProfileActivity(OKashProfileActivity profileActivity) {
    }

    @Override
    public void injectGuestActivity(OKashGuestActivity guestActivity) {
    }

    @Override
    public void injectLivenessPreviewActivity(
        OKashLivenessPreviewActivity livenessPreviewActivity) {
    }

    @Override
    public void injectMineInviteActivity(OKashMineInviteActivity mineInviteActivity) {
    }

    @Override
    public void injectRepaymentOrderActivity(OKashRepaymentOrderActivity repaymentOrderActivity) {
    }

    @Override
    public void injectCouponsContainerActivity(
        OKashCouponsContainerActivity couponsContainerActivity) {
    }

    @Override
    public void injectPhotoShopActivity(OKashPhotoShopActivity photoShopActivity) {
    }

    @Override
    public void injectProfileNavigationActivity(
        OKashProfileNavigationActivity profileNavigationActivity) {
    }

    @Override
    public void injectPhotoPreviewActivity(OKashPhotoPreviewActivity photoPreviewActivity) {
    }

    @Override
    public void injectRepaymentCardContainerActivity(
        OKashRepaymentCardContainerActivity repaymentCardContainerActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectOKashActivity(OKashActivity oKashActivity) {
    }

    @Override
    public void injectPaidActivity(OKashPaidActivity paidActivity) {
    }

    @Override
    public void injectWithdrawalActivity(OKashWithdrawalActivity withdrawalActivity) {
    }

    @Override
    public void injectOTPPhoneInputActivity(OKashOTPPhoneInputActivity otpPhoneInputActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectLoanIDAndLivenessActivity(
        OKashLoanIDAndLivenessActivity loanIDAndLivenessActivity) {
    }

    @Override
    public void injectWebActivity(OKashWebActivity webActivity) {
    }

    @Override
    public void injectOTPAuthActivity(OKashOTPAuthActivity otpAuthActivity) {
    }

    @Override
    public void injectCardContainerActivity(OKashCardContainerActivity cardContainerActivity) {
    }

    @Override
    public void injectAccountContainerActivity(
        OKashAccountContainerActivity accountContainerActivity) {
    }

    @Override
    public void injectTRLivenessPreviewActivity(
        OKashTRLivenessPreviewActivity trLivenessPreviewActivity) {
    }

    @Override
    public void injectIDAndLivenessActivity(OKashIDAndLivenessActivity idAndLivenessActivity) {
    }

    @Override
    public void injectBankActivity(OKashBankActivity bankActivity) {
    }

    @Override
    public void injectRepaymentCardVerifyContainerActivity(
        OKashRepaymentCardVerifyContainerActivity repaymentCardVerifyContainerActivity) {
    }

    @Override
    public void injectLoopStatusActivity(OKashLoopStatusActivity loopStatusActivity) {
    }

    @Override
    public void injectTRLivenessActivity(OKashTRLivenessActivity trLivenessActivity) {
    }

    @Override
    public void injectRepayActivity(OKashRepayActivity repayActivity) {
    }

    @Override
    public void injectCardPaymentActivity(OKashCardPaymentActivity cardPaymentActivity) {
    }

    @Override
    public void injectCardVerifyContainerActivity(
        OKashCardVerifyContainerActivity cardVerifyContainerActivity) {
    }

    @Override
    public void injectInvitationContainerActivity(
        OKashInvitationContainerActivity invitationContainerActivity) {
    }

    @Override
    public void injectTransOTPAuthActivity(OKashTransOTPAuthActivity transOTPAuthActivity) {
    }
  }

  /**
   * Per-fragment component built by FragmentComponentBuilder. Its view-model access goes through
   * its parent activity component.
   */
  public static final class FragmentComponentImpl extends FragmentComponent {
    public final ActivityComponentImpl activityComponent;

    @Override
    public ViewModelFactories.FactoryFactory getViewModelFactoryFactory() {
      // Delegates so fragments get the same key set and a ViewModelCBuilder tied to the same
      // retained component as their activity. Each call still builds new objects through the
      // activity's method.
      return activityComponent.getViewModelFactoryFactory();
    }

    public FragmentComponentImpl(final DaggerOKashComponent component,
        final ActivityRetainedComponentImpl activityRetainedComponent,
        final ActivityComponentImpl activityComponent, final Fragment fragment) {
      // Only the activity component is kept. The root, retained component and fragment arguments
      // are not stored.
      this.activityComponent = activityComponent;
    }

    @Override
    public void injectCardWebFragment(OKashCardWebFragment oKashCardWebFragment) {
    }

    @Override
    public void injectUseCouponsFragment(OKashUseCouponsFragment useCouponsFragment) {
    }

    @Override
    public void injectCouponsFragment(OKashMineCouponsFragment couponsFragment) {
    }

    @Override
    public void injectProfileBVNFragment(OKashProfileBVNFragment profileBVNFragment) {
    }

    @Override
    public void injectGetFundsFragment(OKashGetFundsFragment getFundsFragment) {
    }

    @Override
    public void injectBonusRecordFragment(OKashBonusRecordFragment bonusRecordFragment) {
    }

    @Override
    public void injectOtherIDFragment(OKashOtherIDFragment otherIDFragment) {
    }

    @Override
    public void injectHomeFragment(OKashHomeFragment oKashHomeFragment) {
    }

    @Override
    public void injectInviteFragment(OKashInviteFragment inviteFragment) {
    }

    @Override
    public void injectLoginPhoneFragment(LoginPhoneFragment loginPhoneFragment) {
    }

    @Override
    public void injectContactUsFragment(OKashContactUsFragment contactUsFragment) {
    }

    @Override
    public void injectRepaymentCardPINFragment(OKashRepaymentCardPINFragment repayCardPINFragment) {
    }

    @Override
    public void injectBindCardFragment(OKashBindCardFragment oKashBindCardFragment) {
    }

    @Override
    public void injectAboutWebFragment(OKashAboutWebFragment oKashAboutWebFragment) {
    }

    @Override
    public void injectAgentSearchFragment(OKashAgentSearchFragment agentSearchFragment) {
    }

    @Override
    public void injectMineInviteFragment(OKashMineInviteFragment mineInviteFragment) {
    }

    @Override
    public void injectCardPINFragment(OKashCardPINFragment oKashCardPINFragment) {
    }

    @Override
    public void injectLoanHistoryFragment(OKashLoanHistoryFragment loanHistoryFragment) {
    }

    @Override
    public void injectRepayCodeFragment(OKashRepayCodeFragment repayCodeFragment) {
    }

    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
    }

    @Override
    public void injectRepaymentFragment(OKashRepaymentFragment repaymentFragment) {
    }

    @Override
    public void injectRepaymentBindCardFragment(
        OKashRepaymentBindCardFragment repaymentBindCardFragment) {
    }

    @Override
    public void injectPaidFragment(OKashPaidFragment paidFragment) {
    }

    @Override
    public void injectSuccessLoopLoanFragment(
        OKashSuccessLoopLoanFragment successLoopLoanFragment) {
    }

    @Override
    public void injectUnavailableFragment(OKashUnavailableFragment unavailableFragment) {
    }

    @Override
    public void injectTRLivenessFragment(OKashTRLivenessFragment trLivenessFragment) {
    }

    @Override
    public void injectAccountFragment(OKashAccountFragment oKashAccountFragment) {
    }

    @Override
    public void injectInviteEmptyFragment(OKashInviteEmptyFragment inviteEmptyFragment) {
    }

    @Override
    public void injectProfileIDAndLivenessFragment(
        OKashProfileIDAndLivenessFragment profileIDAndLivenessFragment) {
    }

    @Override
    public void injectMarketingFragment(OKashMarketingFragment marketingFragment) {
    }

    @Override
    public void injectCardFragment(OKashCardFragment oKashCardFragment) {
    }

    @Override
    public void injectTransferringLoopLoanFragment(
        OKashTransferringLoopLoanFragment transferringLoopLoanFragment) {
    }

    @Override
    public void injectPageFragment(WebViewFragment webViewFragment) {
    }

    @Override
    public void injectProfileContactsFragment(OKashProfileContactsFragment profileContactsFragment) {
    }

    @Override
    public void injectLoanIDAndLivenessFragment(
        OKashLoanIDAndLivenessFragment loanIDAndLivenessFragment) {
    }

    @Override
    public void injectLoginPasswordFragment(LoginPasswordFragment loginPasswordFragment) {
    }

    @Override
    public void injectCardMobileFragment(OKashCardMobileFragment oKashCardMobileFragment) {
    }

    @Override
    public void injectRepaymentCardWebFragment(OKashRepaymentCardWebFragment repayCardWebFragment) {
    }

    @Override
    public void injectCardListFragment(OKashCardListFragment oKashCardListFragment) {
    }

    @Override
    public void injectMineBonusFragment(OKashMineBonusFragment mineBonusFragment) {
    }

    @Override
    public void injectRepaymentCardMobileFragment(
        OKashRepaymentCardMobileFragment repayCardMobileFragment) {
    }

    @Override
    public void injectAuthFragment(OKashAuthFragment authFragment) {
    }

    @Override
    public void injectFailedLoopLoanFragment(OKashFailedLoopLoanFragment failedLoopLoanFragment) {
    }

    @Override
    public void injectBankFragment(OKashBankFragment oKashBankFragment) {
    }

    @Override
    public void injectGuestFragment(OKashGuestFragment guestFragment) {
    }

    @Override
    public void injectPlaceholderFragment(WithdrawalRecordFragment withdrawalRecordFragment) {
    }

    @Override
    public void injectLoanHistoryListFragment(OKashLoanHistoryListFragment loanHistoryListFragment) {
    }

    @Override
    public void injectProfileInfo1Fragment(OKashProfileInfo1Fragment profileInfo1Fragment) {
    }

    @Override
    public void injectLoanHistoryDetailFragment(
        OKashLoanHistoryDetailFragment loanHistoryDetailFragment) {
    }

    @Override
    public void injectRepaymentCardOTPFragment(OKashRepaymentCardOTPFragment repayCardOTPFragment) {
    }

    @Override
    public void injectAddOPayCardFragment(OKashAddOPayCardFragment oKashAddOPayCardFragment) {
    }

    @Override
    public void injectWithdrawEmptyFragment(OKashWithdrawEmptyFragment withdrawEmptyFragment) {
    }

    @Override
    public void injectMessageFragment(OKashMessageFragment messageFragment) {
    }

    @Override
    public void injectLoginResetPasswordFragment(
        LoginResetPasswordFragment loginResetPasswordFragment) {
    }

    @Override
    public void injectLoginVerificationCodeFragment(
        LoginVerificationCodeFragment loginVerificationCodeFragment) {
    }

    @Override
    public void injectWithdrawalRecordFragment(OKashWithdrawalRecordFragment withdrawalFragment) {
    }

    @Override
    public void injectCardOTPFragment(OKashCardOTPFragment oKashCardOTPFragment) {
    }
  }

  /**
   * Used in two steps, service(...) then build(). build checks through
   * Preconditions.checkBuilderRequirement that a Service was set before creating
   * ServiceComponentImpl.
   */
  public static final class ServiceComponentBuilder implements ServiceBuilder {
    public Service service;

    public final DaggerOKashComponent component;

    @Override
    public ServiceBuilder service(Service service) {
      // The interface-facing setter delegates to setService and returns this so the calls can be
      // chained.
      setService(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(component, service);
    }

    public ServiceComponentBuilder setService(Service service) {
      // Rejects a null Service at the moment it is set, before build is ever reached.
      Preconditions.checkNotNull(service);
      this.service = service;
      return this;
    }

    public ServiceComponentBuilder(final DaggerOKashComponent component) {
      this.component = component;
    }
  }

  /**
   * Created by ActivityComponentImpl.getViewModelFactoryFactory. savedStateHandle(...) must be
   * called before build(), and every build creates a new ViewModelCImpl with its own 54 providers
   * for that handle.
   */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public SavedStateHandle savedStateHandle;

    public final DaggerOKashComponent component;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      setSavedStateHandle(handle);
      return this;
    }

    @Override
    public ViewModelC build() {
      // Fails through the requirement check if no handle was set, instead of building a view-model
      // component without one.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(component, activityRetainedComponent, savedStateHandle);
    }

    public ViewModelCBuilder setSavedStateHandle(SavedStateHandle handle) {
      // A null handle is refused when set. A second call replaces the stored handle, and the last
      // one wins at build.
      Preconditions.checkNotNull(handle);
      this.savedStateHandle = handle;
      return this;
    }

    public ViewModelCBuilder(final DaggerOKashComponent component,
        final ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * Carries all three ancestors so the built FragmentComponentImpl can be given its activity
   * component. fragment(...) must be called before build.
   */
  public static final class FragmentComponentBuilder implements FragmentBuilder {
    public Fragment fragment;

    public final DaggerOKashComponent component;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public final ActivityComponentImpl activityComponent;

    @Override
    public FragmentBuilder fragment(Fragment fragment) {
      setFragment(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Without a prior fragment(...) call this check fails rather than building a component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(component, activityRetainedComponent, activityComponent, fragment);
    }

    public FragmentComponentBuilder setFragment(Fragment fragment) {
      Preconditions.checkNotNull(fragment);
      this.fragment = fragment;
      return this;
    }

    public FragmentComponentBuilder(final DaggerOKashComponent component,
        final ActivityRetainedComponentImpl activityRetainedComponent,
        final ActivityComponentImpl activityComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Produced by ActivityRetainedComponentImpl.createActivityComponentBuilder. activity(...) must
   * be called before build.
   */
  public static final class ActivityComponentBuilder implements ActivityBuilder {
    public Activity activity;

    public final DaggerOKashComponent component;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    @Override
    public ActivityBuilder activity(Activity activity) {
      setActivity(activity);
      return this;
    }

    public ActivityComponentBuilder setActivity(Activity activity) {
      // Rejects a null Activity immediately. The stored activity is only checked again by build's
      // requirement check.
      Preconditions.checkNotNull(activity);
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(component, activityRetainedComponent, activity);
    }

    public ActivityComponentBuilder(final DaggerOKashComponent component,
        final ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }
  }

  /**
   * Needs no inputs, so build can be called right away. Each call yields a new retained component
   * with its own lifecycle provider.
   */
  public static final class ActivityRetainedComponentBuilder implements ActivityRetainedBuilder {
    public final DaggerOKashComponent component;

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(component);
    }

    public ActivityRetainedComponentBuilder(final DaggerOKashComponent component) {
      this.component = component;
    }
  }

  public static final class AppComponentBuilder {
    /**
     * Holds the module until build. A second applicationModule call replaces the first.
     */
    public ApplicationModule applicationModule;

    public AppComponentBuilder applicationModule(final ApplicationModule applicationModule) {
      // A null module is refused when set, so build only has to catch the case where the setter
      // was never called.
      Preconditions.checkNotNull(applicationModule);
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Declared to return OKashComponentBase, so callers see only the base class API. It fails
     * through checkBuilderRequirement if applicationModule was never called.
     */
    public OKashComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerOKashComponent(applicationModule);
    }

    /**
     * The constructor takes no arguments; builder() on the root class wraps this same call.
     */
    public AppComponentBuilder() {
    }
  }
}
