/*
 * Exposes the telephony phone count through the InvokeHandler interface: invoke() delegates to
 * getPhoneCount(), which queries the TelephonyManager supplied at construction.
 */
package cn.zenbedex.android.device.device2;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * 收集多卡信息
 * 
 *
 */
public class PhoneCountHandler implements InvokeHandler {

	public final TelephonyManager telephonyManager;

	public PhoneCountHandler(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}

	@Override
	public Object invoke() {
		return getPhoneCount();
	}

	/**
	 * The int returned by TelephonyManager is auto-boxed into an Integer here.
	 */
	public Integer getPhoneCount() {
		return telephonyManager.getPhoneCount();
	}
}
