/*
 * Holds the app's server addresses as string constants and rewrites an address to point at a
 * configured server. Page links and the base address are complete URLs, while the module paths are
 * relative and meant to follow the base address. The query prefixes start with "?" or "&", so a
 * first parameter and later ones can be chained.
 */
package com.dralaren.warman.data.network;

import android.os.Environment;

public class ApiEndpoints {

    /**
     * The server setting: the system property "warman.server" (a base URL such as http://127.0.0.1:8080)
     * takes the place of the scheme and host of an address that the app names; unset, the address stays.
     */
    public static String serverUrl(String url) {
        // Read on every call rather than cached, so the override can be set or cleared at run
        // time.
        String server = System.getProperty("warman.server");
        if (server == null || server.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    /**
     * query parameter prefixes
     */

    public static final String CONSUMER_ID_QUERY = "?consumerId=";
    /**
     * Only CONSUMER_ID_QUERY opens a query with "?", so these "&" prefixes must follow it. Each
     * prefix ends in "=", so its value is appended directly.
     */
    public static final String AUTH_TOKEN_PARAM = "&authToken=";
    public static final String START_DATE_PARAM = "&startDate=";
    public static final String END_DATE_PARAM = "&endDate=";
    public static final String FOLK_CONSUMER_ID_PARAM = "&folkConsumerId=";


    public static final String FIRMWARE_ZIP_URL = "http://firmware.example/NL100_LED_ANCS%20V15%2016-02-26.zip";
    public static final String SHARE_PAGE_URL = "http://h.eqxiu.com/s/19IputB2?plg_nld=1&eqrcode=1&from=groupmessage&plg_uin=1&plg_auth=1&plg_usr=1&plg_dev=1&plg_nld=1&plg_vkey=1&isappinstalled=0";
    public static final String SMART_BRACELET_BOOK_URL = "http://203.0.113.10/Instructions/SmartBraceletBook.html";
    public static final String WARM_HELPER_URL = "http://203.0.113.10/Instructions/WarmanWarmHelper.html";
    public static final String FIR_URL = "http://203.0.113.10/Instructions/Fir.html";
    public static final String INTEGRATION_REPORT_URL = "http://203.0.113.10/Instructions/IntegrationReport.html";
    public static final String FEEDBACK_FORM_URL = "http://cn.mikecrm.com/5z6AkJ8";
    public static final String APP_STORE_URL = "http://www.wandoujia.com/apps/com.dralaren.warman";


    /**
     * Ends with "/" while the module paths have no leading slash, so appending a path such as
     * LOGIN_PATH leaves exactly one slash between them.
     */
    public static final String BASE_URL = "http://203.0.113.10/warman/";
    /**
     * user module
     */
    public static final String REGISTER_CODE_PATH = "user/registercode?phone=";
    /**
     * These two paths already open the query with "?phone=", so the number goes straight after
     * them and any further parameter needs an "&" prefix.
     */
    public static final String VERIFY_CODE_PATH = "user/verifycode?phone=";
    public static final String FOLK_PATH = "user/folk";
    public static final String FOLKS_PATH = "user/folks";
    public static final String FOLK_PERMISSION_PATH = "user/folk/permission";

    public static final String THIRD_LOGIN_PATH = "user/thirdlogin"; // 第三方登录
    public static final String REGISTER_PATH = "user/register"; //注册
    public static final String UPDATE_PASSWORD_PATH = "user/updatepwd"; // 更新密码
    public static final String LOGIN_PATH = "user/login";  // 登录
    public static final String CHECKIN_PATH = "user/checkin"; // 签到
    public static final String FOLK_CHECKIN_PATH = "user/folk/checkin"; // 家属签到

    public static final String CONSUMER_PATH = "user/consumer"; // 用户个人资料
    public static final String HEADER_PATH = "user/header"; // 头像

    /**
     * healthy module
     */
    public static final String SLEEP_RECORD_PATH = "sleep/record";  // 睡眠记录
    public static final String WARM_RECORD_PATH = "warm/record"; // 暖身记录
    public static final String SPORT_RECORD_PATH = "sport/record"; // 运动记录
    public static final String MENSTRUATION_CALENDAR_PATH = "menstruation/calendar"; // 经期日历
    public static final String SPORT_RECORD_COUNT_PATH = "sport/record/count"; // 运动记录统计

    public static final String FOLK_SPORT_RECORD_PATH = "sport/folk/record"; // 家属运动记录
    public static final String FOLK_SLEEP_RECORD_PATH = "sleep/folk/record"; // 家属睡眠记录

    public static final String WARM_MODEL_PATH = "warm/model"; // 暖身model

    public static final String MENSTRUATION_RECORD_PATH = "menstruation/record"; // 月经记录
    public static final String FOLK_MENSTRUATION_RECORD_PATH = "menstruation/folk/record"; // 家属月经记录

    /**
     * message module
     */
    public static final String MESSAGE_PATH = "message";

    /**
     * feedback module
     */
    public static final String FEEDBACK_PATH = "user/feedback";


    /**
     * Unlike the literal constants, this value is computed when the class is initialised, from the
     * external storage directory reported at that moment.
     */
    public static final String HTTP_CLIENT_SOURCE_ZIP_PATH = Environment.getExternalStorageDirectory().getPath() + "/warman/dralaren/httpcomponents-client-4.2.5-src.zip";
}
