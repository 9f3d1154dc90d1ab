// Stand-in for the UnionPay SDK class UPPayAssistEx. Payment is not rebuilt: startPayByJAR
// starts the PayActivity stand-in, which pays nothing and at once returns the result "fail"
// under the extra "pay_result" to the calling activity's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * 银联支付控件入口
 */
public class UPPayAssistEx {

	/** 支付控件的请求码（调用方自己用 999 取流水号） */
	private static final int REQUEST_PAY = 10;

	/**
	 * 启动支付控件
	 *
	 * @param activity 调用方，在 onActivityResult 收到结果
	 * @param payActivity 支付控件界面
	 * @param spId 服务商编号
	 * @param sysProvider 系统提供方
	 * @param tn 交易流水号
	 * @param mode 环境（"00" 正式，"01" 测试）
	 */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_PAY);
	}
}
