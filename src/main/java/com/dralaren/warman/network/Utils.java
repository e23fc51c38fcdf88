/*
 * Collects string constants for server requests: a base address ending in a slash, relative
 * endpoint paths, a remote and a local archive location, and query-parameter fragments.
 */
package com.dralaren.warman.network;

public class Utils {
	public static final String URL = "http://203.0.113.1/warman/";
	/**
	 * Fragments ending in '=' expect the value to be appended directly, so the phone number
	 * follows this text with no separator.
	 */
	public static final String URL_REGISTER_CODE = "user/registercode?phone=";
	public static final String URL_VERIFY_CODE = "user/verifycode?phone=";
	public static final String URL_THIRD_LONGIN = "user/thirdlogin";
	public static final String URL_REGISTER = "user/register";
	public static final String URL_LOGIN = "user/login";
	public static final String URL_FOLK_CREAT = "user/folk";
	public static final String URL_UPDATEPWD = "user/updatepwd";
	public static final String URL_CHECKIN = "user/checkin";
	public static final String URL_CONSUMER = "user/consumer";
	public static final String URL_HEADER = "user/header";
	public static final String URL_WARM = "warm/record";
	public static final String URL_MODEL = "warm/model";
	public static final String URL_SPORT = "sport/record";
	public static final String URL_SLEEP = "sleep/record";
	public static final String URL_MENSTRUATION = "menstruation/record";
	public static final String URL_DFU = "http://ota.example/NL100_LED_ANCS%20V15%2016-02-26.zip";
	public static final String URL_DFU_LOCAL = "/sdcard/warman/dralaren/httpcomponents-client-4.2.5-src.zip";
	/**
	 * This fragment opens the query with '?', while the authToken and date fragments open with
	 * '&', so consumerId has to be appended before them.
	 */
	public static final String USER_ConsumerId = "?consumerId=";
	public static final String USER_AuthToken = "&authToken=";
	public static final String GET_STARTDATE ="&startDate=";//请求服务器统计（日、周、月）
	public static final String GET_ENDDATE ="&endDate=";
	
}
