/*
 * Parses a payment result string of the form key={value};key={value} into its status code and
 * memo, then turns the status into a display message. The message comes from a fixed code table
 * first, then from the memo, and last from a text that carries the raw status.
 */
package gd.proj183.gardeBex.fun.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付结果：解析 pay() 返回的结果串
 * resultStatus={状态码};memo={说明};result={内容}
 */
public class Result {

	/**
	 * Holds the status codes that have a fixed message; it is filled once in the static block and
	 * only read afterwards.
	 */
	private static final Map<String, String> RESULT_MESSAGES = new HashMap<String, String>();

	static {
		RESULT_MESSAGES.put("9000", "订单支付成功");
		RESULT_MESSAGES.put("8000", "正在处理中");
		RESULT_MESSAGES.put("4000", "订单支付失败");
		RESULT_MESSAGES.put("6001", "用户中途取消");
		RESULT_MESSAGES.put("6002", "网络连接出错");
	}

	/** 状态码 */
	private String resultStatus;
	/** 说明 */
	private String memo;

	/**
	 * rawResult must not be null, because getValue calls indexOf on it; a key that is missing only
	 * leaves its field null.
	 */
	public Result(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取结果串中 key={值} 的值，没有时返回 null
	 */
	private static String getValue(String rawResult, String key) {
		// Worked example: for "resultStatus={9000};memo={};result={x}" and key "memo", start lands
		// just past "memo={" and "};" follows at once, so the value is the empty string, not null.
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			// The last field has no "};" after it, so the last '}' ends it instead; for example
			// "result={abc}" yields "abc".
			end = rawResult.lastIndexOf('}');
		}
		// end is before start when no usable '}' follows the value, such as in a truncated
		// "memo={abc", so null is returned instead of substring throwing.
		if (end < start) {
			return null;
		}
		return rawResult.substring(start, end);
	}

	/**
	 * 状态码对应的提示；未知状态码时给出说明（无说明时给出状态码）
	 */
	public String getResultCodeToString() {
		String message = RESULT_MESSAGES.get(resultStatus);
		if (message != null) {
			return message;
		}
		// An empty memo counts as missing, so the fallback text is shown instead of a blank
		// message.
		if (memo != null && memo.length() > 0) {
			return memo;
		}
		// resultStatus can be null here, which produces the text "null" inside the brackets.
		return "支付结果未知（" + resultStatus + "）";
	}
}
