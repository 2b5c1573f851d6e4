/*
 * Each class below holds a private constructor and one package-private static provide() that
 * returns a constant string, so the keys can be reached only from this package. A key takes effect
 * only when it equals Class.getName() character for character, including every package segment and
 * its case. A key with no matching class routes nothing, and a view model whose name is missing
 * from the keys is built by the default factory instead. Classes with similar names, such as a
 * plain variant and a New variant, each need their own entry.
 */
package unnamed;

// The key of each view model that the component builds: its fully qualified class name, which is
// also its key in ViewModelCImpl.getViewModelProviders. ActivityComponentImpl.getViewModelKeys
// collects them; the view model factory builds a view model through the component only when its
// class name is among them.

final class AboutViewModelKeyModule {
  /**
   * Private, so the holder is never instantiated; provide() is its only use.
   */
  private AboutViewModelKeyModule() {
  }

  /**
   * Returns the same constant on every call.
   */
  static String provide() {
    return "team.okash.module.web.AboutViewModel";
  }
}

final class ContractViewModelKeyModule {
  private ContractViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.contract.ContractViewModel";
  }
}

/**
 * First of three keys in login.viewmodel, with LoginDot and Login below.
 */
final class CountDownViewModelKeyModule {
  private CountDownViewModelKeyModule() {
  }

  static String provide() {
    return "com.bridenia.cash.credit.okash.login.viewmodel.CountDownViewModel";
  }
}

/**
 * This key lies in invitation.fragment, unlike the other invitation keys, which lie in
 * invitation.viewmodel.
 */
final class InviteBonusViewModelKeyModule {
  private InviteBonusViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.invitation.fragment.InviteBonusViewModel";
  }
}

/**
 * Shares invitation.viewmodel with MineInvite and Withdrawal below.
 */
final class InviteHomeViewModelKeyModule {
  private InviteHomeViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.invitation.viewmodel.InviteHomeViewModel";
  }
}

/**
 * The root key and the plain LoanHistory key are separate entries; the exact match never lets one
 * name cover the other.
 */
final class LoanHistoryRootViewModelKeyModule {
  private LoanHistoryRootViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan_history.viewmodel.LoanHistoryRootViewModel";
  }
}

final class LoanHistoryViewModelKeyModule {
  private LoanHistoryViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan_history.viewmodel.LoanHistoryViewModel";
  }
}

final class LoginDotViewModelKeyModule {
  private LoginDotViewModelKeyModule() {
  }

  static String provide() {
    return "com.bridenia.cash.credit.okash.login.viewmodel.LoginDotViewModel";
  }
}

/**
 * Matched in full, so the longer LoginDot name above is not caught by this key as a prefix.
 */
final class LoginViewModelKeyModule {
  private LoginViewModelKeyModule() {
  }

  static String provide() {
    return "com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel";
  }
}

/**
 * Shares the dialogs package with the back-press interceptor key further down.
 */
final class MarketingDialogViewModelKeyModule {
  private MarketingDialogViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.dialogs.MarketingDialogViewModel";
  }
}

final class MineInviteViewModelKeyModule {
  private MineInviteViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.invitation.viewmodel.MineInviteViewModel";
  }
}

/**
 * First of four keys in the account package, with Bank, CardList and MessageList.
 */
final class OKashAccountViewModelKeyModule {
  private OKashAccountViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.account.OKashAccountViewModel";
  }
}

/**
 * First of the many keys in loan.viewmodel; each is its own set entry.
 */
final class OKashAgentSearchViewModelKeyModule {
  private OKashAgentSearchViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashAgentSearchViewModel";
  }
}

final class OKashBankViewModelKeyModule {
  private OKashBankViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.account.OKashBankViewModel";
  }
}

/**
 * The only key in the card package; the card list key lies in account.
 */
final class OKashBindCardModelKeyModule {
  private OKashBindCardModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.card.OKashBindCardModel";
  }
}

final class OKashCardListModelKeyModule {
  private OKashCardListModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.account.OKashCardListModel";
  }
}

final class OKashContactUsModelKeyModule {
  private OKashContactUsModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.contactus.OKashContactUsModel";
  }
}

/**
 * Coupon keys sit in coupons.viewmodel: this one and MineCoupons below.
 */
final class OKashCouponsUseViewModelKeyModule {
  private OKashCouponsUseViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.coupons.viewmodel.OKashCouponsUseViewModel";
  }
}

final class OKashDeclinedViewModelKeyModule {
  private OKashDeclinedViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashDeclinedViewModel";
  }
}

/**
 * Shares the home package with the home view model key below.
 */
final class OKashDialogContainerViewModelKeyModule {
  private OKashDialogContainerViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.home.OKashDialogContainerViewModel";
  }
}

final class OKashGetFundsViewModelKeyModule {
  private OKashGetFundsViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashGetFundsViewModel";
  }
}

/**
 * Ends in Model rather than ViewModel; the key follows the class name exactly as it stands.
 */
final class OKashGooglePlayReviewModelKeyModule {
  private OKashGooglePlayReviewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashGooglePlayReviewModel";
  }
}

final class OKashHomeViewModelKeyModule {
  private OKashHomeViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.home.OKashHomeViewModel";
  }
}

/**
 * Lies in the base package, apart from the invitation keys.
 */
final class OKashInviteEntryViewModelKeyModule {
  private OKashInviteEntryViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.base.OKashInviteEntryViewModel";
  }
}

final class OKashLoanGuestViewModelKeyModule {
  private OKashLoanGuestViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.guest.OKashLoanGuestViewModel";
  }
}

final class OKashLoanIDAndLivenessViewModelKeyModule {
  private OKashLoanIDAndLivenessViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashLoanIDAndLivenessViewModel";
  }
}

/**
 * The only key in the loop.loan package.
 */
final class OKashLoopLoanViewModelKeyModule {
  private OKashLoopLoanViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loop.loan.OKashLoopLoanViewModel";
  }
}

/**
 * The package segment viewmodle is part of the key as written, so the class's getName() must carry
 * the same segment for the match.
 */
final class OKashMainViewModelKeyModule {
  private OKashMainViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.main.viewmodle.OKashMainViewModel";
  }
}

/**
 * The New variant and the plain market key below are separate entries, and each class needs its
 * own.
 */
final class OKashMarketViewModelNewKeyModule {
  private OKashMarketViewModelNewKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashMarketViewModelNew";
  }
}

final class OKashMarketViewModelKeyModule {
  private OKashMarketViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashMarketViewModel";
  }
}

final class OKashMessageListModelKeyModule {
  private OKashMessageListModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.account.OKashMessageListModel";
  }
}

final class OKashMineCouponsViewModelKeyModule {
  private OKashMineCouponsViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.coupons.viewmodel.OKashMineCouponsViewModel";
  }
}

final class OKashMyLoanViewModelKeyModule {
  private OKashMyLoanViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashMyLoanViewModel";
  }
}

/**
 * The only key in the otpauth package.
 */
final class OKashOTPAuthViewModelKeyModule {
  private OKashOTPAuthViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.otpauth.OKashOTPAuthViewModel";
  }
}

final class OKashOnBackPressedInterceptorViewModelKeyModule {
  private OKashOnBackPressedInterceptorViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel";
  }
}

final class OKashOpayAccountViewModelKeyModule {
  private OKashOpayAccountViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashOpayAccountViewModel";
  }
}

final class OKashPaidViewModelKeyModule {
  private OKashPaidViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashPaidViewModel";
  }
}

/**
 * Photo and PhotoShop share the photo package but remain separate keys.
 */
final class OKashPhotoModelKeyModule {
  private OKashPhotoModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.photo.OKashPhotoModel";
  }
}

final class OKashPhotoShopModelKeyModule {
  private OKashPhotoShopModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.photo.OKashPhotoShopModel";
  }
}

final class OKashPopubBindCardViewModelKeyModule {
  private OKashPopubBindCardViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashPopubBindCardViewModel";
  }
}

/**
 * Shares the profile package with the profile view model key below.
 */
final class OKashProfileContactModelKeyModule {
  private OKashProfileContactModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.profile.OKashProfileContactModel";
  }
}

final class OKashProfileViewModelKeyModule {
  private OKashProfileViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.profile.OKashProfileViewModel";
  }
}

/**
 * Paired with the plain reassess key below; the two are matched separately.
 */
final class OKashReassessNewViewModelKeyModule {
  private OKashReassessNewViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashReassessNewViewModel";
  }
}

final class OKashReassessViewModelKeyModule {
  private OKashReassessViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashReassessViewModel";
  }
}

final class OKashReductionViewModelKeyModule {
  private OKashReductionViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashReductionViewModel";
  }
}

final class OKashRepayCodeViewModelKeyModule {
  private OKashRepayCodeViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashRepayCodeViewModel";
  }
}

/**
 * The only key in repaymentcard, apart from the card package's bind-card key.
 */
final class OKashRepaymentBindCardModelKeyModule {
  private OKashRepaymentBindCardModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.repaymentcard.OKashRepaymentBindCardModel";
  }
}

/**
 * Lies in the payment package, while the repayment view model key below lies in loan.viewmodel, so
 * the two never collide.
 */
final class OKashRepaymentModelKeyModule {
  private OKashRepaymentModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.payment.OKashRepaymentModel";
  }
}

final class OKashRepaymentViewModelKeyModule {
  private OKashRepaymentViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.loan.viewmodel.OKashRepaymentViewModel";
  }
}

/**
 * The deepest key here, under transactionrisk.liveness.viewmodel.
 */
final class OKashTRViewModelKeyModule {
  private OKashTRViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.transactionrisk.liveness.viewmodel.OKashTRViewModel";
  }
}

/**
 * Shares transactionrisk with the key above, under the otp segment.
 */
final class OKashTransOTPViewModelKeyModule {
  private OKashTransOTPViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.transactionrisk.otp.OKashTransOTPViewModel";
  }
}

/**
 * Sits directly under the root package, outside module.
 */
final class OKashViewModelKeyModule {
  private OKashViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.OKashViewModel";
  }
}

/**
 * Lies under a different root package than the module keys, as the login keys do.
 */
final class SplashViewModelKeyModule {
  private SplashViewModelKeyModule() {
  }

  static String provide() {
    return "com.bridenia.cash.credit.okash.nigeria.splash.SplashViewModel";
  }
}

/**
 * The last key; it lies in invitation.viewmodel with InviteHome and MineInvite.
 */
final class WithdrawalViewModelKeyModule {
  private WithdrawalViewModelKeyModule() {
  }

  static String provide() {
    return "team.okash.module.invitation.viewmodel.WithdrawalViewModel";
  }
}
