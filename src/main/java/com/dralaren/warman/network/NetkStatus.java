/*
 * Collects the server's error status codes as String constants in a nested interface, where each
 * field is implicitly public static final. Codes arrive as strings; PostFolk turns one into an int
 * with Integer.parseInt, so "400002" (FOLK_NOT_FOUND) becomes 400002.
 */
package com.dralaren.warman.network;

/**
 * 服务器返回的错误状态码
 */
public class NetkStatus {
	public interface netStatus {
		/*
		 * 消费者不存在
		 */
		String CONSUMER_NOT_FOUND = "400001";
		/*
		 * 跟随对象不存在
		 */
		String FOLK_NOT_FOUND = "400002";
		/*
		 * 加热配置不存在
		 */
		String WARM_MODEL_NOT_FOUND = "400003";
		/*
		 * 权限不正确
		 */
		String PERMISSION_NOT_CORRECT = "400004";
		/*
		 * 手机号码不正确
		 */
		String PHONE_NOT_CORRECT = "400005";
		/*
		 * 验证码不正确
		 */
		String CODE_NOT_CORRECT = "400006";
		/*
		 * 用户不存在
		 */
		String USER_NOT_FOUND = "400007";
		/*
		 * 用户已存在
		 */
		String USER_EXIST = "400008";
		/*
		 * 积分不正确
		 */
		String SCORE_NOT_CORRECT = "400009";
		/*
		 * 今日已签到
		 */
		String ALREADY_CHECK_IN = "400010";
	}
}
