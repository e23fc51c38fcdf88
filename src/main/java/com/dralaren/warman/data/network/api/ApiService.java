/*
 * Declares the HTTP endpoints the app calls through Retrofit, each returning an RxJava Observable
 * that carries the decoded response. Reads use GET, or DELETE for removal, with query parameters.
 * Writes mostly use form-encoded POST or PUT fields, and the avatar upload uses a multipart body.
 * Apart from the code, login, register, password, version and download calls, every request
 * carries consumerId and authToken as plain parameters that the caller must supply each time,
 * because nothing here stores them. Literal paths have no leading slash, so they resolve against
 * the base URL of the Retrofit instance that creates this interface.
 */
package com.dralaren.warman.data.network.api;

import com.dralaren.warman.data.network.ApiEndpoints;
import com.dralaren.warman.data.network.entity.AppVersion;
import com.dralaren.warman.data.network.entity.CalendarRecord;
import com.dralaren.warman.data.network.entity.Consumer;
import com.dralaren.warman.data.network.entity.DfuVersion;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.Menstruation;
import com.dralaren.warman.data.network.entity.NetworkStatus;
import com.dralaren.warman.data.network.entity.SleepRecord;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.data.network.entity.TopTen;
import com.dralaren.warman.data.network.entity.UserCommonUse;
import com.dralaren.warman.data.network.entity.WarmRecord;
import com.dralaren.warman.data.network.entity.WarmStatisticsRequest;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    //获取验证码
    @GET("user/verifycode")
    Observable<String> requestVerifyCode(@Query("phone") String phone);

    //获取注册码
    @GET("user/registercode")
    Observable<String> requestRegisterCode(@Query("phone") String phone);

    //获取邮箱验证码
    @GET("user/verifycode/email")
    Observable<String> requestEmailVerifyCode(@Query("email") String email);

    //手机登录获取令牌
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginCode> login(@Field("phone") String phone,
                                    @Field("password") String pwd,
                                    @Field("platform") String platform);

    //手机注册获取令牌
    @FormUrlEncoded
    @POST("user/register")
    Observable<LoginCode> register(@Field("phone") String phone,
                                        @Field("password") String pwd,
                                        @Field("code") String code,
                                        @Field("platform") String platform);


    //邮箱注册获取令牌
    @FormUrlEncoded
    @POST("user/register/email")
    Observable<LoginCode> registerByEmail(@Field("email") String email,
                                               @Field("password") String pwd,
                                               @Field("code") String code,
                                               @Field("platform") String platform);

    //第三方登录
    @FormUrlEncoded
    @POST("user/thirdlogin")
    Observable<LoginCode> thirdPartyLogin(@Field("openId") String openId,
                                              @Field("type") String type,
                                              @Field("platform") String platform);
    //更新密码
    @FormUrlEncoded
    @POST("user/updatepwd")
    Observable<String> updatePassword(@Field("phone") String phone,
                                           @Field("password") String pwd,
                                           @Field("code") String code,
                                           @Field("platform") String platform);



    //任务:签到
    @FormUrlEncoded
    @POST("user/checkin")
    Observable<String> checkIn(@Field("consumerId") String id,
                                    @Field("authToken") String token);

    //获取用户信息
    @GET("user/consumer")
    Observable<Consumer> getConsumer(@Query("consumerId") String id,
                                         @Query("authToken") String token);
    //修改用户信息
    @FormUrlEncoded
    @PUT("user/consumer")
    Observable<String> updateConsumer(@Field("name") String name,
                                           @Field("age") String age,
                                           @Field("weight") String weight,
                                           @Field("height") String height,
                                           @Field("gender") String gender,
                                           @Field("stepGoal") String stepGoal,
                                           @Field("consumerId") String consumerId,
                                           @Field("authToken") String authToken,
                                           @Field("localhost") String localhost);
    //修改头像
    @Multipart
    @POST("user/header")
    Observable<String> uploadHeader(@Part("consumerId") String cosumerId,
                                         @Part("authToken") String authToken,
                                         @Part MultipartBody.Part header);

    //添加守护人
    @FormUrlEncoded
    @POST("user/folk")
    Observable<String> addFolk(@Field("consumerId") String consumerId,
                                    @Field("authToken") String authToken,
                                    @Field("folkConsumerId") String folkConsumerId);

    //删除守护人
    @DELETE("user/folk")
    Observable<String> removeFolk(@Query("consumerId") String consumerId,
                                       @Query("authToken") String authToken,
                                       @Query("folkConsumerId") String folkConsumerId);

    //守护人授权
    @FormUrlEncoded
    @PUT("user/folk/permission")
    Observable<String> updateFolkPermission(@Field("consumerId") String consumerId,
                                                 @Field("authToken") String authToken,
                                                 @Field("folkConsumerId") String folkConsumerId,
                                                 @Field("permission") String permission);

    //获取守护人列表
    @GET("user/folks")
    Observable<String> getFolks(@Query("consumerId") String consumerId,
                                     @Query("authToken") String authToken);

    //守护人签到
    @GET("user/folk/checkin")
    Observable<Object> checkFolkIn(@Query("consumerId") String consumerId,
                                       @Query("authToken") String authToken,
                                       @Query("folkConsumerId") String folkConsumerId);

    //获取守护人签到
    @GET("user/folk/checkin")
    Observable<NetworkStatus> getFolkCheckIn(@Query("consumerId") String consumerId,
                                                  @Query("authToken") String authToken,
                                                  @Query("folkConsumerId") String folkConsumerId);


    //获取最新DFU版本
    @GET("packahe/information ")
    Observable<DfuVersion> getDfuVersion();

    //获取最新APP版本
    @GET("user/appversion")
    Observable<AppVersion> getAppVersion(@Query("platform") String platform,
                                              @Query("version") String versionName);

    //发送消息
    @FormUrlEncoded
    @POST("message")
    Observable<String> sendMessage(@Field("consumerId") String consumerId,
                                        @Field("authToken") String authToken,
                                        @Field("to") String folkConsumerId,
                                        @Field("type") int type);

    //获取消息
    @GET("message")
    Observable<String> getMessages(@Query("consumerId") String consumerId,
                                        @Query("authToken") String authToken);

    //获取用户常用前三
    @FormUrlEncoded
    @POST("warm/top/three")
    Observable<UserCommonUse> getTopThree(@Field("consumerId") String consumerId,
                                              @Field("authToken") String authToken);

    //记录向热伴侣热量记录
    @FormUrlEncoded
    @POST("warm/record")
    Observable<String> uploadWarmRecord(@Field("consumerId") String consumerId,
                                             @Field("authToken") String authToken,
                                             @Field("wareUUID") String wareUUID,
                                             @Field("warmDate") String warmDate,
                                             @Field("degree") String degree,
                                                @Field("startTime") String startTime,
                                             @Field("duration") String duration,
                                                @Field("endTime") String endTime);

    //记录暖身模式
    @FormUrlEncoded
    @POST(ApiEndpoints.WARM_MODEL_PATH)
    Observable<String> postRemark(@Field("consumerId") String consumerId,
                                  @Field("authToken") String authToken,
                                  @Field("remark") String remark);

    //获取自己热伴记录
    @GET("warm/record")
    Observable<WarmRecord> getWarmRecord(@Query("consumerId") String consumerId,
                                              @Query("authToken") String authToken,
                                              @Query("startDate") String startDate,
                                              @Query("endDate") String endDate);

    //获取热伴TOP10
    @FormUrlEncoded
    @POST("warm/top/ten")
    Observable<TopTen> getTopTen(@Field("consumerId") String consumerId,
                                      @Field("authToken") String authToken);

    //获取用户累计时长
    @FormUrlEncoded
    @POST("warm/duration/count")
    Observable<WarmStatisticsRequest> getWarmDurationCount(@Field("consumerId") String consumerId,
                                                            @Field("authToken") String token);

    //记录向热伴侣运动记录
    @FormUrlEncoded
    @POST("sport/record")
    Observable<String> uploadSportRecord(@Field("consumerId") String consumerId,
                                              @Field("authToken") String authToken,
                                              @Field("wareUUID") String wareUUID,
                                              @Field("sportDate") String sportDate,
                                              @Field("activeTime") String activeTime,
                                              @Field("steps") String steps,
                                              @Field("calories") String calories,
                                              @Field("distance") String distance);

    //获取向热伴侣运动记录
    @GET("sport/record/count")
    Observable<List<SportCount>> getSportCount(@Query("consumerId") String consumerId,
                                                   @Query("authToken") String authToken,
                                                   @Query("startDate") String startDate,
                                                   @Query("endDate") String endDate);

    //上传汇总数据
    @FormUrlEncoded
    @POST("sport/record/count")
    Observable<String> uploadSportCount(@Field("consumerId") String consumerId,
                                             @Field("authToken") String authToken,
                                             @Field("wareUUID") String wareUUID,
                                             @Field("sportDate") String sportDate,
                                             @Field("activeTime") String activeTime,
                                             @Field("steps") String steps,
                                             @Field("calories") String calories,
                                             @Field("distance") String distance,
                                             @Field("seris") String seris);

    //获取守护人运动记录
    @GET("sport/folk/record")
    Observable<List<SportCount>> getFolkSportRecords(@Query("consumerId") String id,
                                                         @Query("authToken") String authToken,
                                                         @Query("folkConsumerId") String folkConsumerId,
                                                         @Query("startDate") String startDate,
                                                         @Query("endDate") String endDate);

    //获取睡眠数据
    @GET("sleep/record")
    Observable<SleepRecord> getSleepRecord(@Query("consumerId") String id,
                                                @Query("authToken") String authToken,
                                                @Query("startDate") String startDate,
                                                @Query("endDate") String endDate);

    //获取守护人睡眠数据
    @GET("sleep/folk/record")
    Observable<SleepRecord> getFolkSleepRecord(@Query("consumerId") String consumerId,
                                                    @Query("authToken") String authToken,
                                                    @Query("folkConsumerId") String folkConsumerId,
                                                    @Query("startDate") String startDate,
                                                    @Query("endDate") String endDate);

    //上传睡眠数据
    @FormUrlEncoded
    @POST("sleep/record")
    Observable<String> uploadSleepRecord(@Field("consumerId") String consumerId,
                                              @Field("authToken") String authToken,
                                              @Field("wareUUID") String wareUUID,
                                              @Field("sleepDate") String date,
                                              @Field("startTime") String startTime,
                                              @Field("duration") String duration,
                                              @Field("deep_sleep") String deep_sleeps,
                                              @Field("shallow_sleep") String shallow_sleeps);

    //获取月经纪录
    @GET("menstruation/record")
    Observable<Menstruation> getMenstruationRecord(@Query("consumerId") String consumerId,
                                                        @Query("authToken") String authToken);

    //上传月经纪录
    @FormUrlEncoded
    @POST("menstruation/record")
    Observable<String> uploadMenstruationRecord(@Field("consumerId") String consumerId,
                                                     @Field("authToken") String authToken,
                                                     @Field("cycle") String cycle,
                                                     @Field("duration") String duration,
                                                     @Field("startDate") String startDate);

    //获取月经日历
    @GET("menstruation/calendar")
    Observable<List<CalendarRecord>> getMenstruationCalendar(@Query("consumerId") String
                                                               consumerId,
                                                            @Query("authToken") String authToken,
                                                            @Query("startDate") String startDate,
                                                            @Query("endDate") String endDate);

    //上传月经日历
    @FormUrlEncoded
    @POST("menstruation/calendar")
    Observable<String> uploadMenstruationCalendar(@Field("consumerId") String consumerId,
                                                       @Field("authToken") String authToken,
                                                       @Field("currentDate") String currentDate,
                                                       @Field("isMenstruation") String
                                                               isMenstruation,
                                                       @Field("dysmenorrhea") String dysmenorrhea,
                                                       @Field("haveSex") String haveSex,
                                                       @Field("lifeHabit") String lifeHabit,
                                                       @Field("uncomfortable") String uncomfortable);

    //获取守护人月经纪录
    @GET("menstruation/folk/record")
    Observable<Menstruation> getFolkMenstruation
    (@Query("consumerId") String
             consumerId,
     @Query("authToken") String authToken,
     @Query("folkConsumerId") String folkConsumerId);

    //记录用户心得
    @FormUrlEncoded
    @POST("user/feedback")
    Observable<String> sendFeedback(@Field("consumerId") String consumerId,
                                         @Field("authToken") String authToken,
                                         @Field("message") String msg);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


}
