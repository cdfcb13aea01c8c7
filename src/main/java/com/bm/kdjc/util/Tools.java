/*
 * Static helpers used across the app: string checks, input checks, number formatting, screen and
 * network queries, and time handling. Server times arrive as strings, and getLongTime turns them
 * into epoch milliseconds from digit-only seconds or milliseconds or from either date pattern. The
 * product status checks and the countdown text build on that conversion. getScreenWidth also
 * stores the screen size in StaticField as a side effect.
 */
package com.bm.kdjc.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.bm.kdjc.http.StaticField;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Tools {

	/** 服务器时间的格式 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 日期的格式 */
	private static final String DAY_FORMAT = "yyyy-MM-dd";
	/** Times below this are taken as seconds, not milliseconds (1e11 s is year 5138). */
	private static final long SECONDS_LIMIT = 100000000000L;

	/**
	 * Only the leading 1 and the total of 11 digits are checked.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");

	/**
	 * 接口签名：app + class 的 MD5，小写十六进制
	 * 
	 * @param s
	 *            app + class
	 */
	public static String getSign(String s) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Each byte is masked to 0..255 before formatting so a negative byte is not printed
			// sign-extended; the 16 digest bytes give 32 hex characters.
			byte[] digest = md5.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 是否为空：任意一个为null或""即为空（不去空格）
	 */
	public static boolean isNull(String... s) {
		// A null array counts as empty; an empty argument list has no element to fail, so it
		// returns false.
		if (s == null) {
			return true;
		}
		for (String str : s) {
			if (str == null || str.length() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 字符串不为空
	 */
	public static boolean judgeStringIsNotNull(String s) {
		return !isNull(s);
	}

	/**
	 * 判断两个字符串是否相等（可为null）
	 */
	public static boolean judgeStringEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 吐司
	 */
	public static void Toast(Context context, String content) {
		android.widget.Toast.makeText(context, content,
				android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否为手机号码（1开头的11位数字）
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 密码长度为6-12位
	 */
	public static boolean isPassword(String password) {
		return password != null && password.length() >= 6
				&& password.length() <= 12;
	}

	/**
	 * 保留两位小数
	 */
	public static String getDecimalTwo(double d) {
		// Locale.US keeps the decimal separator a dot on devices whose locale uses a comma.
		return String.format(Locale.US, "%.2f", d);
	}

	/**
	 * 保留两位小数；空或不是数字时为0.00
	 */
	public static String getDecimalTwo(String s) {
		double d = 0;
		if (!isNull(s)) {
			try {
				// Surrounding spaces are trimmed, so " 3.5 " gives 3.50, and "abc" falls back to
				// 0.00.
				d = Double.parseDouble(s.trim());
			} catch (NumberFormatException e) {
				d = 0;
			}
		}
		return getDecimalTwo(d);
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	/**
	 * dp转px
	 */
	public static int DPtoPX(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	/**
	 * 屏幕宽度，同时记入StaticField.SCREEN_WIDHT和SCREEN_HEIGHT
	 */
	public static int getScreenWidth(Activity activity) {
		// Stores the current width and height in StaticField on every call, so a later call
		// records the size after a rotation.
		int[] size = getScreenSize(activity);
		StaticField.SCREEN_WIDHT = size[0];
		StaticField.SCREEN_HEIGHT = size[1];
		return size[0];
	}

	/**
	 * 屏幕尺寸 {宽, 高}
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 是否联网
	 */
	public static boolean checkIsOnLine(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前时间（毫秒）
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 时间转毫秒：秒数转为毫秒，毫秒数不变
	 */
	public static long getLongTime(long time) {
		// Values below SECONDS_LIMIT are taken as seconds: 1500000000 becomes 1500000000000 ms,
		// while 1500000000000 stays as it is.
		return time < SECONDS_LIMIT ? time * 1000 : time;
	}

	/**
	 * 服务器时间转毫秒："yyyy-MM-dd HH:mm:ss"，或秒/毫秒数；无法解析时为0
	 */
	public static long getLongTime(String time) {
		if (isNull(time)) {
			return 0;
		}
		String t = time.trim();
		if (NUMBER.matcher(t).matches()) {
			return getLongTime(Long.parseLong(t));
		}
		try {
			// The full date-time pattern is tried first, and the date-only pattern second, which
			// gives midnight. No time zone is set, so both parse in the device's default zone.
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(t)
					.getTime();
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(t)
						.getTime();
			} catch (ParseException e1) {
				return 0;
			}
		}
	}

	/**
	 * 从now到time的毫秒数
	 */
	public static long getTwoTimeDistance(long now, String time) {
		return getLongTime(time) - now;
	}

	/**
	 * 活动状态：1 未开始，2 进行中，3 已结束
	 */
	public static int checkProductType(String ctime, String downtime) {
		long now = getCurrentTime();
		// The checks run in order: before the start is not started, at or after the end is ended,
		// and anything in between is in progress. A missing or unparseable time reads as 0, so a
		// bad ctime never holds back the start and a bad downtime always means ended.
		if (now < getLongTime(ctime)) {
			return Constant.STATUS_PRODUCT_START;
		} else if (now >= getLongTime(downtime)) {
			return Constant.STATUS_PRODUCT_END;
		}
		return Constant.STATUS_PRODUCT_ING;
	}

	/**
	 * 是否已过截止时间；没有截止时间时为false
	 */
	public static boolean isEnd(String downtime) {
		if (isNull(downtime)) {
			return false;
		}
		return getCurrentTime() >= getLongTime(downtime);
	}

	/**
	 * 倒计时文字（HTML）：X天XX时XX分XX秒，负数按0
	 */
	public static String formatDuring(long ms) {
		if (ms < 0) {
			ms = 0;
		}
		// Whole days come first, and each remainder is split into the next smaller unit: 90061000
		// ms is 1 day, 1 hour, 1 minute and 1 second.
		long days = ms / (1000L * 60 * 60 * 24);
		long hours = (ms % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60);
		long minutes = (ms % (1000L * 60 * 60)) / (1000L * 60);
		long seconds = (ms % (1000L * 60)) / 1000;
		StringBuilder sb = new StringBuilder();
		// Days are left out when they are zero; hours, minutes and seconds always show, padded to
		// two digits, as in 00时05分09秒.
		if (days > 0) {
			sb.append(number(String.valueOf(days))).append("天");
		}
		sb.append(number(String.format(Locale.US, "%02d", hours))).append("时");
		sb.append(number(String.format(Locale.US, "%02d", minutes))).append("分");
		sb.append(number(String.format(Locale.US, "%02d", seconds))).append("秒");
		return sb.toString();
	}

	private static String number(String n) {
		// The number is wrapped in a font tag so Html.fromHtml draws it in color, while the unit
		// characters keep the default text color.
		return "<font color=\"#FF6600\">" + n + "</font>";
	}

	/**
	 * 今天的日期 yyyy-MM-dd
	 */
	public static String getCurrentTimeByDay() {
		return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date());
	}
}
