// Stand-in for the Alipay SDK class AliPay. Payment is not rebuilt: pay() charges nothing and
// at once answers that the order was not paid, as a result string of the form
// resultStatus={code};memo={text};result={content} with code 4000 (payment failed).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * 支付宝支付
 */
public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * 支付订单；本替身不支付，总是答未支付
	 *
	 * @param orderInfo 已签名的订单信息
	 * @return 支付结果串
	 */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={Alipay is not available};result={}";
	}
}
