/*
 * Maps each of the app's forty activity classes to its own abstract inject method and routes a
 * plain Activity to the right one. Callers use the final inject(Activity). It walks an instanceof
 * chain from top to bottom and calls the first method whose class matches, casting the activity to
 * that class. The class that implements this component supplies the bodies of the abstract
 * methods. Adding an activity means adding both its abstract method and a branch in the chain;
 * otherwise its instances pass through inject untouched.
 */
package unnamed;

import android.app.Activity;
import com.bridenia.cash.credit.okash.login.LoginActivity;
import com.bridenia.cash.credit.okash.nigeria.splash.SplashActivity;
import team.okash.OKashActivity;
import team.okash.module.account.OKashAccountContainerActivity;
import team.okash.module.account.OKashBankActivity;
import team.okash.module.card.OKashCardContainerActivity;
import team.okash.module.cardverify.OKashCardVerifyContainerActivity;
import team.okash.module.coupons.OKashCouponsContainerActivity;
import team.okash.module.guest.OKashGuestActivity;
import team.okash.module.invitation.activity.OKashInvitationContainerActivity;
import team.okash.module.invitation.activity.OKashMineInviteActivity;
import team.okash.module.invitation.activity.OKashWithdrawalActivity;
import team.okash.module.loan.activity.OKashLoanIDAndLivenessActivity;
import team.okash.module.loan.activity.OKashLoopHomeActivity;
import team.okash.module.loan.activity.OKashPaidActivity;
import team.okash.module.loan.activity.OKashRepayCodeActivity;
import team.okash.module.loop.status.OKashLoopStatusActivity;
import team.okash.module.otpauth.OKashOTPAuthActivity;
import team.okash.module.otpauth.OKashOTPPhoneInputActivity;
import team.okash.module.payment.OKashCardPaymentActivity;
import team.okash.module.payment.OKashRepayActivity;
import team.okash.module.payment.OKashRepaymentOrderActivity;
import team.okash.module.photo.OKTakePhoneActivity;
import team.okash.module.photo.OKashCameraActivity;
import team.okash.module.photo.OKashIDAndLivenessActivity;
import team.okash.module.photo.OKashPhotoPreviewActivity;
import team.okash.module.photo.OKashPhotoSelectionActivity;
import team.okash.module.photo.OKashPhotoShopActivity;
import team.okash.module.photo.OKashPhotographActivity;
import team.okash.module.profile.OKashProfileActivity;
import team.okash.module.profile.OKashProfileNavigationActivity;
import team.okash.module.profile.identify.OKashLivenessPhotographActivity;
import team.okash.module.profile.identify.OKashLivenessPreviewActivity;
import team.okash.module.repaymentcard.OKashRepaymentCardContainerActivity;
import team.okash.module.repaymentcard.OKashRepaymentCardVerifyContainerActivity;
import team.okash.module.transactionrisk.liveness.OKashTRLIvenessPhotographActivity;
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity;
import team.okash.module.transactionrisk.liveness.OKashTRLivenessPreviewActivity;
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity;
import team.okash.module.web.OKashWebActivity;

/**
 * The component of one activity: an inject method for each activity class of the app, and
 * the view model factory of the activity and its fragments.
 */
public abstract class ActivityComponent extends ActivityComponentBase {
  /**
   * Each method takes the exact activity class, so the implementation works with that type's
   * members without casting.
   */
  public abstract void injectPhotographActivity(OKashPhotographActivity photographActivity);

  public abstract void injectCameraActivity(OKashCameraActivity cameraActivity);

  public abstract void injectLivenessPhotographActivity(OKashLivenessPhotographActivity livenessPhotographActivity);

  public abstract void injectLoopHomeActivity(OKashLoopHomeActivity loopHomeActivity);

  public abstract void injectTakePhoneActivity(OKTakePhoneActivity takePhoneActivity);

  public abstract void injectTRLivenessPhotographActivity(OKashTRLIvenessPhotographActivity trLivenessPhotographActivity);

  public abstract void injectPhotoSelectionActivity(OKashPhotoSelectionActivity photoSelectionActivity);

  public abstract void injectRepayCodeActivity(OKashRepayCodeActivity repayCodeActivity);

  public abstract void injectProfileActivity(OKashProfileActivity profileActivity);

  public abstract void injectGuestActivity(OKashGuestActivity guestActivity);

  public abstract void injectLivenessPreviewActivity(OKashLivenessPreviewActivity livenessPreviewActivity);

  public abstract void injectMineInviteActivity(OKashMineInviteActivity mineInviteActivity);

  public abstract void injectRepaymentOrderActivity(OKashRepaymentOrderActivity repaymentOrderActivity);

  public abstract void injectCouponsContainerActivity(OKashCouponsContainerActivity couponsContainerActivity);

  public abstract void injectPhotoShopActivity(OKashPhotoShopActivity photoShopActivity);

  public abstract void injectProfileNavigationActivity(OKashProfileNavigationActivity profileNavigationActivity);

  public abstract void injectPhotoPreviewActivity(OKashPhotoPreviewActivity photoPreviewActivity);

  public abstract void injectRepaymentCardContainerActivity(OKashRepaymentCardContainerActivity repaymentCardContainerActivity);

  /**
   * LoginActivity and SplashActivity come from com.bridenia packages, not team.okash, yet they are
   * injected through this same component and dispatched by the same chain.
   */
  public abstract void injectLoginActivity(LoginActivity loginActivity);

  /**
   * OKashActivity has a branch of its own in the middle of the chain; an activity extending it
   * with no earlier branch of its own would be passed here.
   */
  public abstract void injectOKashActivity(OKashActivity oKashActivity);

  public abstract void injectPaidActivity(OKashPaidActivity paidActivity);

  public abstract void injectWithdrawalActivity(OKashWithdrawalActivity withdrawalActivity);

  public abstract void injectOTPPhoneInputActivity(OKashOTPPhoneInputActivity otpPhoneInputActivity);

  public abstract void injectSplashActivity(SplashActivity splashActivity);

  public abstract void injectLoanIDAndLivenessActivity(OKashLoanIDAndLivenessActivity loanIDAndLivenessActivity);

  /**
   * Used for every H5 page, since all start variants of OKashWebActivity open that one class.
   */
  public abstract void injectWebActivity(OKashWebActivity webActivity);

  public abstract void injectOTPAuthActivity(OKashOTPAuthActivity otpAuthActivity);

  public abstract void injectCardContainerActivity(OKashCardContainerActivity cardContainerActivity);

  public abstract void injectAccountContainerActivity(OKashAccountContainerActivity accountContainerActivity);

  public abstract void injectTRLivenessPreviewActivity(OKashTRLivenessPreviewActivity trLivenessPreviewActivity);

  public abstract void injectIDAndLivenessActivity(OKashIDAndLivenessActivity idAndLivenessActivity);

  public abstract void injectBankActivity(OKashBankActivity bankActivity);

  /**
   * The repayment card verify container reaches this once for each instance. The step fragments it
   * shows are not activities and never pass through this chain.
   */
  public abstract void injectRepaymentCardVerifyContainerActivity(OKashRepaymentCardVerifyContainerActivity repaymentCardVerifyContainerActivity);

  public abstract void injectLoopStatusActivity(OKashLoopStatusActivity loopStatusActivity);

  public abstract void injectTRLivenessActivity(OKashTRLivenessActivity trLivenessActivity);

  public abstract void injectRepayActivity(OKashRepayActivity repayActivity);

  public abstract void injectCardPaymentActivity(OKashCardPaymentActivity cardPaymentActivity);

  public abstract void injectCardVerifyContainerActivity(OKashCardVerifyContainerActivity cardVerifyContainerActivity);

  public abstract void injectInvitationContainerActivity(OKashInvitationContainerActivity invitationContainerActivity);

  /**
   * Last of the abstract methods; its branch is also the last in the chain.
   */
  public abstract void injectTransOTPAuthActivity(OKashTransOTPAuthActivity transOTPAuthActivity);

  /**
   * Passes the instance to the inject method of its class; a class without one takes nothing.
   */
  @Override
  public final void inject(Activity activity) {
    // instanceof matches subclasses too, so order decides: the first true test wins and the rest
    // are skipped. If one listed class extended another, its branch would have to come before its
    // parent's, or the parent's method would receive it. Each cast follows from the test just
    // above it, so none can throw. A null activity fails every test and injects nothing.
    if (activity instanceof OKashPhotographActivity) {
      injectPhotographActivity((OKashPhotographActivity) activity);
    } else if (activity instanceof OKashCameraActivity) {
      injectCameraActivity((OKashCameraActivity) activity);
    } else if (activity instanceof OKashLivenessPhotographActivity) {
      injectLivenessPhotographActivity((OKashLivenessPhotographActivity) activity);
    } else if (activity instanceof OKashLoopHomeActivity) {
      injectLoopHomeActivity((OKashLoopHomeActivity) activity);
    } else if (activity instanceof OKTakePhoneActivity) {
      injectTakePhoneActivity((OKTakePhoneActivity) activity);
    } else if (activity instanceof OKashTRLIvenessPhotographActivity) {
      injectTRLivenessPhotographActivity((OKashTRLIvenessPhotographActivity) activity);
    } else if (activity instanceof OKashPhotoSelectionActivity) {
      injectPhotoSelectionActivity((OKashPhotoSelectionActivity) activity);
    } else if (activity instanceof OKashRepayCodeActivity) {
      injectRepayCodeActivity((OKashRepayCodeActivity) activity);
    } else if (activity instanceof OKashProfileActivity) {
      injectProfileActivity((OKashProfileActivity) activity);
    } else if (activity instanceof OKashGuestActivity) {
      injectGuestActivity((OKashGuestActivity) activity);
    } else if (activity instanceof OKashLivenessPreviewActivity) {
      injectLivenessPreviewActivity((OKashLivenessPreviewActivity) activity);
    } else if (activity instanceof OKashMineInviteActivity) {
      injectMineInviteActivity((OKashMineInviteActivity) activity);
    } else if (activity instanceof OKashRepaymentOrderActivity) {
      injectRepaymentOrderActivity((OKashRepaymentOrderActivity) activity);
    } else if (activity instanceof OKashCouponsContainerActivity) {
      injectCouponsContainerActivity((OKashCouponsContainerActivity) activity);
    } else if (activity instanceof OKashPhotoShopActivity) {
      injectPhotoShopActivity((OKashPhotoShopActivity) activity);
    } else if (activity instanceof OKashProfileNavigationActivity) {
      injectProfileNavigationActivity((OKashProfileNavigationActivity) activity);
    } else if (activity instanceof OKashPhotoPreviewActivity) {
      injectPhotoPreviewActivity((OKashPhotoPreviewActivity) activity);
    } else if (activity instanceof OKashRepaymentCardContainerActivity) {
      injectRepaymentCardContainerActivity((OKashRepaymentCardContainerActivity) activity);
    } else if (activity instanceof LoginActivity) {
      injectLoginActivity((LoginActivity) activity);
    } else if (activity instanceof OKashActivity) {
      injectOKashActivity((OKashActivity) activity);
    } else if (activity instanceof OKashPaidActivity) {
      injectPaidActivity((OKashPaidActivity) activity);
    } else if (activity instanceof OKashWithdrawalActivity) {
      injectWithdrawalActivity((OKashWithdrawalActivity) activity);
    } else if (activity instanceof OKashOTPPhoneInputActivity) {
      injectOTPPhoneInputActivity((OKashOTPPhoneInputActivity) activity);
    } else if (activity instanceof SplashActivity) {
      injectSplashActivity((SplashActivity) activity);
    } else if (activity instanceof OKashLoanIDAndLivenessActivity) {
      injectLoanIDAndLivenessActivity((OKashLoanIDAndLivenessActivity) activity);
    } else if (activity instanceof OKashWebActivity) {
      injectWebActivity((OKashWebActivity) activity);
    } else if (activity instanceof OKashOTPAuthActivity) {
      injectOTPAuthActivity((OKashOTPAuthActivity) activity);
    } else if (activity instanceof OKashCardContainerActivity) {
      injectCardContainerActivity((OKashCardContainerActivity) activity);
    } else if (activity instanceof OKashAccountContainerActivity) {
      injectAccountContainerActivity((OKashAccountContainerActivity) activity);
    } else if (activity instanceof OKashTRLivenessPreviewActivity) {
      injectTRLivenessPreviewActivity((OKashTRLivenessPreviewActivity) activity);
    } else if (activity instanceof OKashIDAndLivenessActivity) {
      injectIDAndLivenessActivity((OKashIDAndLivenessActivity) activity);
    } else if (activity instanceof OKashBankActivity) {
      injectBankActivity((OKashBankActivity) activity);
    } else if (activity instanceof OKashRepaymentCardVerifyContainerActivity) {
      injectRepaymentCardVerifyContainerActivity((OKashRepaymentCardVerifyContainerActivity) activity);
    } else if (activity instanceof OKashLoopStatusActivity) {
      injectLoopStatusActivity((OKashLoopStatusActivity) activity);
    } else if (activity instanceof OKashTRLivenessActivity) {
      injectTRLivenessActivity((OKashTRLivenessActivity) activity);
    } else if (activity instanceof OKashRepayActivity) {
      injectRepayActivity((OKashRepayActivity) activity);
    } else if (activity instanceof OKashCardPaymentActivity) {
      injectCardPaymentActivity((OKashCardPaymentActivity) activity);
    } else if (activity instanceof OKashCardVerifyContainerActivity) {
      injectCardVerifyContainerActivity((OKashCardVerifyContainerActivity) activity);
    } else if (activity instanceof OKashInvitationContainerActivity) {
      injectInvitationContainerActivity((OKashInvitationContainerActivity) activity);
    } else if (activity instanceof OKashTransOTPAuthActivity) {
      injectTransOTPAuthActivity((OKashTransOTPAuthActivity) activity);
    }
  }
}
