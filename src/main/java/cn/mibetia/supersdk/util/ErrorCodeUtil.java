package cn.mibetia.supersdk.util;

/**
 * Texts for the Super SDK server's error codes.
 */
public class ErrorCodeUtil {

	public static String getErrorMsg(int code) {
		switch (code) {
		case -1:
			return "网络连接失败";
		case 1001:
			return "参数错误";
		case 1004:
			return "用户未登录";
		case 1005:
			return "验证码错误";
		case 1006:
			return "用户名已存在";
		case 1007:
			return "原手机号码错误";
		case 1008:
			return "暂时无法充值";
		default:
			return "未知错误";
		}
	}
}
