/*
 * Reads the resultStatus value out of the raw Alipay result string; a null string leaves it empty.
 */
package com.bm.kdjc.util.pay;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 * <p>
 * resultStatus 9000 支付成功，8000 等待确认，其他为失败。
 */
public class Result {

	public String resultStatus = "";

	public Result(String raw) {
		if (raw == null) {
			return;
		}
		resultStatus = getValue(raw, "resultStatus");
	}

	/**
	 * 取 key={...} 中的值；值到下一个 "};key=" 或最后一个 "}" 为止
	 */
	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		int start = -1;
		// key须在开头或紧跟在";"后（"result"也是"resultStatus"的开头）
		int from = 0;
		while (true) {
			int i = raw.indexOf(prefix, from);
			if (i < 0) {
				return "";
			}
			if (i == 0 || raw.charAt(i - 1) == ';') {
				start = i + prefix.length();
				break;
			}
			from = i + 1;
		}
		int end = -1;
		String[] keys = { "resultStatus", "memo", "result" };
		for (String k : keys) {
			// The value ends at the nearest following "};key={" for any known key, so braces
			// inside a later field do not cut it short: resultStatus={9000};memo={} gives 9000.
			int i = raw.indexOf("};" + k + "={", start);
			if (i >= 0 && (end < 0 || i < end)) {
				end = i;
			}
		}
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		// If no closing brace follows the value, end lies before start and the value is empty.
		if (end < start) {
			return "";
		}
		return raw.substring(start, end);
	}
}
