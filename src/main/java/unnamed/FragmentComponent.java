package unnamed;

import androidx.fragment.app.Fragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginPasswordFragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginPhoneFragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginResetPasswordFragment;
import com.bridenia.cash.credit.okash.login.fragment.LoginVerificationCodeFragment;
import com.bridenia.cash.credit.okash.nigeria.splash.SplashFragment;
import team.okash.module.account.OKashAccountFragment;
import team.okash.module.account.OKashBankFragment;
import team.okash.module.account.OKashBindCardFragment;
import team.okash.module.account.OKashCardFragment;
import team.okash.module.account.OKashCardListFragment;
import team.okash.module.account.OKashMessageFragment;
import team.okash.module.account.OKashOtherIDFragment;
import team.okash.module.card.OKashAddOPayCardFragment;
import team.okash.module.cardverify.OKashCardMobileFragment;
import team.okash.module.cardverify.OKashCardOTPFragment;
import team.okash.module.cardverify.OKashCardPINFragment;
import team.okash.module.cardverify.OKashCardWebFragment;
import team.okash.module.contactus.OKashContactUsFragment;
import team.okash.module.coupons.OKashMineCouponsFragment;
import team.okash.module.coupons.OKashUseCouponsFragment;
import team.okash.module.guest.OKashGuestFragment;
import team.okash.module.home.OKashAuthFragment;
import team.okash.module.home.OKashHomeFragment;
import team.okash.module.home.OKashUnavailableFragment;
import team.okash.module.invitation.fragment.OKashBonusRecordFragment;
import team.okash.module.invitation.fragment.OKashInviteEmptyFragment;
import team.okash.module.invitation.fragment.OKashInviteFragment;
import team.okash.module.invitation.fragment.OKashMineBonusFragment;
import team.okash.module.invitation.fragment.OKashMineInviteFragment;
import team.okash.module.invitation.fragment.OKashWithdrawEmptyFragment;
import team.okash.module.invitation.fragment.OKashWithdrawalRecordFragment;
import team.okash.module.loan.OKashGetFundsFragment;
import team.okash.module.loan.OKashLoanIDAndLivenessFragment;
import team.okash.module.loan.OKashMarketingFragment;
import team.okash.module.loan.OKashPaidFragment;
import team.okash.module.loan.OKashRepaymentFragment;
import team.okash.module.loan.fragment.OKashAgentSearchFragment;
import team.okash.module.loan.fragment.OKashRepayCodeFragment;
import team.okash.module.loan_history.fragment.OKashLoanHistoryDetailFragment;
import team.okash.module.loan_history.fragment.OKashLoanHistoryFragment;
import team.okash.module.loan_history.fragment.OKashLoanHistoryListFragment;
import team.okash.module.loop.status.OKashFailedLoopLoanFragment;
import team.okash.module.loop.status.OKashSuccessLoopLoanFragment;
import team.okash.module.loop.status.OKashTransferringLoopLoanFragment;
import team.okash.module.profile.OKashProfileBVNFragment;
import team.okash.module.profile.OKashProfileContactsFragment;
import team.okash.module.profile.OKashProfileIDAndLivenessFragment;
import team.okash.module.profile.OKashProfileInfo1Fragment;
import team.okash.module.repaymentcard.OKashRepaymentBindCardFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardMobileFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardOTPFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardPINFragment;
import team.okash.module.repaymentcard.OKashRepaymentCardWebFragment;
import team.okash.module.transactionrisk.liveness.fragment.OKashTRLivenessFragment;
import team.okash.module.web.OKashAboutWebFragment;

/**
 * The component of one fragment: an inject method for each fragment class of the app, and the
 * fragment's view model factory.
 */
public abstract class FragmentComponent extends FragmentComponentBase {
  public abstract void injectCardWebFragment(OKashCardWebFragment oKashCardWebFragment);

  public abstract void injectUseCouponsFragment(OKashUseCouponsFragment useCouponsFragment);

  public abstract void injectCouponsFragment(OKashMineCouponsFragment couponsFragment);

  public abstract void injectProfileBVNFragment(OKashProfileBVNFragment profileBVNFragment);

  public abstract void injectGetFundsFragment(OKashGetFundsFragment getFundsFragment);

  public abstract void injectBonusRecordFragment(OKashBonusRecordFragment bonusRecordFragment);

  public abstract void injectOtherIDFragment(OKashOtherIDFragment otherIDFragment);

  public abstract void injectHomeFragment(OKashHomeFragment oKashHomeFragment);

  public abstract void injectInviteFragment(OKashInviteFragment inviteFragment);

  public abstract void injectLoginPhoneFragment(LoginPhoneFragment loginPhoneFragment);

  public abstract void injectContactUsFragment(OKashContactUsFragment contactUsFragment);

  public abstract void injectRepaymentCardPINFragment(OKashRepaymentCardPINFragment repayCardPINFragment);

  public abstract void injectBindCardFragment(OKashBindCardFragment oKashBindCardFragment);

  public abstract void injectAboutWebFragment(OKashAboutWebFragment oKashAboutWebFragment);

  public abstract void injectAgentSearchFragment(OKashAgentSearchFragment agentSearchFragment);

  public abstract void injectMineInviteFragment(OKashMineInviteFragment mineInviteFragment);

  public abstract void injectCardPINFragment(OKashCardPINFragment oKashCardPINFragment);

  public abstract void injectLoanHistoryFragment(OKashLoanHistoryFragment loanHistoryFragment);

  public abstract void injectRepayCodeFragment(OKashRepayCodeFragment repayCodeFragment);

  public abstract void injectSplashFragment(SplashFragment splashFragment);

  public abstract void injectRepaymentFragment(OKashRepaymentFragment repaymentFragment);

  public abstract void injectRepaymentBindCardFragment(OKashRepaymentBindCardFragment repaymentBindCardFragment);

  public abstract void injectPaidFragment(OKashPaidFragment paidFragment);

  public abstract void injectSuccessLoopLoanFragment(OKashSuccessLoopLoanFragment successLoopLoanFragment);

  public abstract void injectUnavailableFragment(OKashUnavailableFragment unavailableFragment);

  public abstract void injectTRLivenessFragment(OKashTRLivenessFragment trLivenessFragment);

  public abstract void injectAccountFragment(OKashAccountFragment oKashAccountFragment);

  public abstract void injectInviteEmptyFragment(OKashInviteEmptyFragment inviteEmptyFragment);

  public abstract void injectProfileIDAndLivenessFragment(OKashProfileIDAndLivenessFragment profileIDAndLivenessFragment);

  public abstract void injectMarketingFragment(OKashMarketingFragment marketingFragment);

  public abstract void injectCardFragment(OKashCardFragment oKashCardFragment);

  public abstract void injectTransferringLoopLoanFragment(OKashTransferringLoopLoanFragment transferringLoopLoanFragment);

  public abstract void injectPageFragment(WebViewFragment webViewFragment);

  public abstract void injectProfileContactsFragment(OKashProfileContactsFragment profileContactsFragment);

  public abstract void injectLoanIDAndLivenessFragment(OKashLoanIDAndLivenessFragment loanIDAndLivenessFragment);

  public abstract void injectLoginPasswordFragment(LoginPasswordFragment loginPasswordFragment);

  public abstract void injectCardMobileFragment(OKashCardMobileFragment oKashCardMobileFragment);

  public abstract void injectRepaymentCardWebFragment(OKashRepaymentCardWebFragment repayCardWebFragment);

  public abstract void injectCardListFragment(OKashCardListFragment oKashCardListFragment);

  public abstract void injectMineBonusFragment(OKashMineBonusFragment mineBonusFragment);

  public abstract void injectRepaymentCardMobileFragment(OKashRepaymentCardMobileFragment repayCardMobileFragment);

  public abstract void injectAuthFragment(OKashAuthFragment authFragment);

  public abstract void injectFailedLoopLoanFragment(OKashFailedLoopLoanFragment failedLoopLoanFragment);

  public abstract void injectBankFragment(OKashBankFragment oKashBankFragment);

  public abstract void injectGuestFragment(OKashGuestFragment guestFragment);

  public abstract void injectPlaceholderFragment(WithdrawalRecordFragment withdrawalRecordFragment);

  public abstract void injectLoanHistoryListFragment(OKashLoanHistoryListFragment loanHistoryListFragment);

  public abstract void injectProfileInfo1Fragment(OKashProfileInfo1Fragment profileInfo1Fragment);

  public abstract void injectLoanHistoryDetailFragment(OKashLoanHistoryDetailFragment loanHistoryDetailFragment);

  public abstract void injectRepaymentCardOTPFragment(OKashRepaymentCardOTPFragment repayCardOTPFragment);

  public abstract void injectAddOPayCardFragment(OKashAddOPayCardFragment oKashAddOPayCardFragment);

  public abstract void injectWithdrawEmptyFragment(OKashWithdrawEmptyFragment withdrawEmptyFragment);

  public abstract void injectMessageFragment(OKashMessageFragment messageFragment);

  public abstract void injectLoginResetPasswordFragment(LoginResetPasswordFragment loginResetPasswordFragment);

  public abstract void injectLoginVerificationCodeFragment(LoginVerificationCodeFragment loginVerificationCodeFragment);

  public abstract void injectWithdrawalRecordFragment(OKashWithdrawalRecordFragment withdrawalFragment);

  public abstract void injectCardOTPFragment(OKashCardOTPFragment oKashCardOTPFragment);

  /**
   * Passes the instance to the inject method of its class; a class without one takes nothing.
   */
  @Override
  public final void inject(Fragment fragment) {
    if (fragment instanceof OKashCardWebFragment) {
      injectCardWebFragment((OKashCardWebFragment) fragment);
    } else if (fragment instanceof OKashUseCouponsFragment) {
      injectUseCouponsFragment((OKashUseCouponsFragment) fragment);
    } else if (fragment instanceof OKashMineCouponsFragment) {
      injectCouponsFragment((OKashMineCouponsFragment) fragment);
    } else if (fragment instanceof OKashProfileBVNFragment) {
      injectProfileBVNFragment((OKashProfileBVNFragment) fragment);
    } else if (fragment instanceof OKashGetFundsFragment) {
      injectGetFundsFragment((OKashGetFundsFragment) fragment);
    } else if (fragment instanceof OKashBonusRecordFragment) {
      injectBonusRecordFragment((OKashBonusRecordFragment) fragment);
    } else if (fragment instanceof OKashOtherIDFragment) {
      injectOtherIDFragment((OKashOtherIDFragment) fragment);
    } else if (fragment instanceof OKashHomeFragment) {
      injectHomeFragment((OKashHomeFragment) fragment);
    } else if (fragment instanceof OKashInviteFragment) {
      injectInviteFragment((OKashInviteFragment) fragment);
    } else if (fragment instanceof LoginPhoneFragment) {
      injectLoginPhoneFragment((LoginPhoneFragment) fragment);
    } else if (fragment instanceof OKashContactUsFragment) {
      injectContactUsFragment((OKashContactUsFragment) fragment);
    } else if (fragment instanceof OKashRepaymentCardPINFragment) {
      injectRepaymentCardPINFragment((OKashRepaymentCardPINFragment) fragment);
    } else if (fragment instanceof OKashBindCardFragment) {
      injectBindCardFragment((OKashBindCardFragment) fragment);
    } else if (fragment instanceof OKashAboutWebFragment) {
      injectAboutWebFragment((OKashAboutWebFragment) fragment);
    } else if (fragment instanceof OKashAgentSearchFragment) {
      injectAgentSearchFragment((OKashAgentSearchFragment) fragment);
    } else if (fragment instanceof OKashMineInviteFragment) {
      injectMineInviteFragment((OKashMineInviteFragment) fragment);
    } else if (fragment instanceof OKashCardPINFragment) {
      injectCardPINFragment((OKashCardPINFragment) fragment);
    } else if (fragment instanceof OKashLoanHistoryFragment) {
      injectLoanHistoryFragment((OKashLoanHistoryFragment) fragment);
    } else if (fragment instanceof OKashRepayCodeFragment) {
      injectRepayCodeFragment((OKashRepayCodeFragment) fragment);
    } else if (fragment instanceof SplashFragment) {
      injectSplashFragment((SplashFragment) fragment);
    } else if (fragment instanceof OKashRepaymentFragment) {
      injectRepaymentFragment((OKashRepaymentFragment) fragment);
    } else if (fragment instanceof OKashRepaymentBindCardFragment) {
      injectRepaymentBindCardFragment((OKashRepaymentBindCardFragment) fragment);
    } else if (fragment instanceof OKashPaidFragment) {
      injectPaidFragment((OKashPaidFragment) fragment);
    } else if (fragment instanceof OKashSuccessLoopLoanFragment) {
      injectSuccessLoopLoanFragment((OKashSuccessLoopLoanFragment) fragment);
    } else if (fragment instanceof OKashUnavailableFragment) {
      injectUnavailableFragment((OKashUnavailableFragment) fragment);
    } else if (fragment instanceof OKashTRLivenessFragment) {
      injectTRLivenessFragment((OKashTRLivenessFragment) fragment);
    } else if (fragment instanceof OKashAccountFragment) {
      injectAccountFragment((OKashAccountFragment) fragment);
    } else if (fragment instanceof OKashInviteEmptyFragment) {
      injectInviteEmptyFragment((OKashInviteEmptyFragment) fragment);
    } else if (fragment instanceof OKashProfileIDAndLivenessFragment) {
      injectProfileIDAndLivenessFragment((OKashProfileIDAndLivenessFragment) fragment);
    } else if (fragment instanceof OKashMarketingFragment) {
      injectMarketingFragment((OKashMarketingFragment) fragment);
    } else if (fragment instanceof OKashCardFragment) {
      injectCardFragment((OKashCardFragment) fragment);
    } else if (fragment instanceof OKashTransferringLoopLoanFragment) {
      injectTransferringLoopLoanFragment((OKashTransferringLoopLoanFragment) fragment);
    } else if (fragment instanceof WebViewFragment) {
      injectPageFragment((WebViewFragment) fragment);
    } else if (fragment instanceof OKashProfileContactsFragment) {
      injectProfileContactsFragment((OKashProfileContactsFragment) fragment);
    } else if (fragment instanceof OKashLoanIDAndLivenessFragment) {
      injectLoanIDAndLivenessFragment((OKashLoanIDAndLivenessFragment) fragment);
    } else if (fragment instanceof LoginPasswordFragment) {
      injectLoginPasswordFragment((LoginPasswordFragment) fragment);
    } else if (fragment instanceof OKashCardMobileFragment) {
      injectCardMobileFragment((OKashCardMobileFragment) fragment);
    } else if (fragment instanceof OKashRepaymentCardWebFragment) {
      injectRepaymentCardWebFragment((OKashRepaymentCardWebFragment) fragment);
    } else if (fragment instanceof OKashCardListFragment) {
      injectCardListFragment((OKashCardListFragment) fragment);
    } else if (fragment instanceof OKashMineBonusFragment) {
      injectMineBonusFragment((OKashMineBonusFragment) fragment);
    } else if (fragment instanceof OKashRepaymentCardMobileFragment) {
      injectRepaymentCardMobileFragment((OKashRepaymentCardMobileFragment) fragment);
    } else if (fragment instanceof OKashAuthFragment) {
      injectAuthFragment((OKashAuthFragment) fragment);
    } else if (fragment instanceof OKashFailedLoopLoanFragment) {
      injectFailedLoopLoanFragment((OKashFailedLoopLoanFragment) fragment);
    } else if (fragment instanceof OKashBankFragment) {
      injectBankFragment((OKashBankFragment) fragment);
    } else if (fragment instanceof OKashGuestFragment) {
      injectGuestFragment((OKashGuestFragment) fragment);
    } else if (fragment instanceof WithdrawalRecordFragment) {
      injectPlaceholderFragment((WithdrawalRecordFragment) fragment);
    } else if (fragment instanceof OKashLoanHistoryListFragment) {
      injectLoanHistoryListFragment((OKashLoanHistoryListFragment) fragment);
    } else if (fragment instanceof OKashProfileInfo1Fragment) {
      injectProfileInfo1Fragment((OKashProfileInfo1Fragment) fragment);
    } else if (fragment instanceof OKashLoanHistoryDetailFragment) {
      injectLoanHistoryDetailFragment((OKashLoanHistoryDetailFragment) fragment);
    } else if (fragment instanceof OKashRepaymentCardOTPFragment) {
      injectRepaymentCardOTPFragment((OKashRepaymentCardOTPFragment) fragment);
    } else if (fragment instanceof OKashAddOPayCardFragment) {
      injectAddOPayCardFragment((OKashAddOPayCardFragment) fragment);
    } else if (fragment instanceof OKashWithdrawEmptyFragment) {
      injectWithdrawEmptyFragment((OKashWithdrawEmptyFragment) fragment);
    } else if (fragment instanceof OKashMessageFragment) {
      injectMessageFragment((OKashMessageFragment) fragment);
    } else if (fragment instanceof LoginResetPasswordFragment) {
      injectLoginResetPasswordFragment((LoginResetPasswordFragment) fragment);
    } else if (fragment instanceof LoginVerificationCodeFragment) {
      injectLoginVerificationCodeFragment((LoginVerificationCodeFragment) fragment);
    } else if (fragment instanceof OKashWithdrawalRecordFragment) {
      injectWithdrawalRecordFragment((OKashWithdrawalRecordFragment) fragment);
    } else if (fragment instanceof OKashCardOTPFragment) {
      injectCardOTPFragment((OKashCardOTPFragment) fragment);
    }
  }
}
