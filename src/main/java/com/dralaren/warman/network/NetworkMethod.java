/*
 * Wraps each server endpoint in a method that builds an xUtils HttpUtils request, sends it
 * asynchronously and handles the reply in a RequestCallBack. Most calls first read consumerId and
 * authToken from the "UserInfo" preferences through SharedPreferencesHelp and send them as body or
 * query parameters. Replies end in log lines or Toasts, while GET replies are parsed with Gson
 * into SleepRecord, SportRecord or Consumer. The int-returning methods and getConsumer share the
 * static status and information fields with their callbacks. They return those fields as they
 * stand when send returns, and the callbacks write them whenever the response arrives.
 */
package com.dralaren.warman.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 此类完成与服务器之间的网络请求
 */
public class NetworkMethod {
	/**
	 * Log tag used by the instance methods; the static methods log under their own literal tags.
	 */
	private String TAG = "Network";
	private boolean RegisterSuccess = false;
	private boolean LoginSuccess = false;
	/**
	 * Static, so one value is shared by every instance and by the static methods. Whichever
	 * callback finishes last decides what the next caller reads.
	 */
	private static int status;
	/**
	 * Static map. getConsumer swaps in a new map per call, and the callback fills whatever map the
	 * field holds when the response arrives.
	 */
	private static HashMap<String, String> information;

	public NetworkMethod() {
	}

	// {"/user/verifycode", GET, "获取验证码(忘记密码功能）"},
	public void GetForgetCode(String phone) {
		// The phone is appended to the query string as given, with no encoding. Only a 200 reply
		// logs success; any other status reaching onSuccess is ignored silently.
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET,
				"http://203.0.113.10/warman/user/verifycode?phone=" + phone,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "发送失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							Log.i(TAG, "发送成功");
						}
					}
				});
	}

	// {"/user/registercode", GET, "获取验证码(注册）"},
	public void GetRegisterCode(String phone) {
		// Same pattern as GetForgetCode, but on the registration endpoint.
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET,
				"http://203.0.113.10/warman/user/registercode?phone=" + phone,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "发送失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							Log.i(TAG, "发送成功");
						}
					}
				});
	}

	// {"/sleep/record", POST, "上报寝具睡眠记录" },
	public void PostSleepRecord(final Context context, String wareUUID,
			String sleepDate, String startTime, String duration,
			String deepSleep, String shallowSleep) {
		// All values travel as UTF-8 form body fields, with the stored id and token added around
		// the caller's data. A 201 reply is logged as success, and a failure shows a Toast on the
		// given context.
		HttpUtils http = new HttpUtils();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("consumerId", consumerId);
		params.addBodyParameter("wareUUID", wareUUID);
		params.addBodyParameter("sleepDate", sleepDate);
		params.addBodyParameter("startTime", startTime);
		params.addBodyParameter("duration", duration);
		params.addBodyParameter("deepSleep", deepSleep);
		params.addBodyParameter("shallowSleep", shallowSleep);
		params.addBodyParameter("authToken", authToken);
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/sleep/record", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "发送失败");
						Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 201) {
							Log.i(TAG, "发送成功");
						}
					}
				});
	}

	// {"/user/folk", POST, "跟随"},
	public int PostFolk(final Context context, String folkConsumerId) {
		HttpUtils http = new HttpUtils();
		final Gson gson = new Gson();
		// Reset before sending, so a failed request or an unmatched status code leaves 0 behind.
		status = 0;
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("consumerId", consumerId);
		params.addBodyParameter("folkConsumerId", folkConsumerId);
		params.addBodyParameter("authToken", authToken);
		http.send(HttpMethod.POST, "https://203.0.113.10/warman/user/folk",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// 200 stores 200. On 400, the body is parsed as NetworkStatus and its code
						// string becomes the int, so "400002" yields 400002. Integer.parseInt
						// throws if that string is not numeric.
						switch (info.statusCode) {
						case 200:
							status = 200;
							break;

						case 400:
							NetworkStatus netStatus = gson.fromJson(
									info.result, NetworkStatus.class);
							status = Integer.parseInt(netStatus.getStatus());
							break;
						}
					}
				});
		return status;
	}

	// {"/sport/record", POST, "上报寝具运动记录" },
	public void PostSportRecord(final Context context, String wareUUID,
			String sportDate, String startTime, String endTime, String steps) {
		// Same flow as PostSleepRecord, sending steps with start and end times instead of sleep
		// durations.
		HttpUtils http = new HttpUtils();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("consumerId", consumerId);
		params.addBodyParameter("wareUUID", wareUUID);
		params.addBodyParameter("sportDate", sportDate);
		params.addBodyParameter("startTime", startTime);
		params.addBodyParameter("endTime", endTime);
		params.addBodyParameter("steps", steps);
		params.addBodyParameter("authToken", authToken);
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/sport/record", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "发送失败");
						Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 201) {
							Log.i(TAG, "发送成功");
						}
					}
				});
	}

	// {"/warm/record", POST, "上报寝具加热记录" },
	public void PostWarmRecord(final Context context, String wareUUID,
			String warmDate, String startTime, String endTime, String degree,
			String duration) {
		// Sends one heating record with degree and duration; a 201 reply counts as success.
		HttpUtils http = new HttpUtils();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("consumerId", consumerId);
		params.addBodyParameter("wareUUID", wareUUID);
		params.addBodyParameter("warmDate", warmDate);
		params.addBodyParameter("startTime", startTime);
		params.addBodyParameter("endTime", endTime);
		params.addBodyParameter("degree", degree);
		params.addBodyParameter("duration", duration);
		params.addBodyParameter("authToken", authToken);
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/warm/record", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "发送失败");
						Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 201) {
							Log.i(TAG, "发送成功");
						}
					}
				});
	}

	// 上报寝具加热配置
	public void PostWarmModel(final Context context, String name,
			String degree, String duration) {
		// Posts a named heating configuration. A failure shows an update-failed Toast instead of a
		// send-failed one.
		HttpUtils http = new HttpUtils();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("consumerId", consumerId);
		params.addBodyParameter("name", name);
		params.addBodyParameter("degree", degree);
		params.addBodyParameter("duration", duration);
		params.addBodyParameter("authToken", authToken);
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/warm/model", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 201) {
							Log.i(TAG, "发送成功");
						}
					}
				});
	}

	// {"/sleep/record", GET, "获取寝具睡眠记录" },
	public void GetSleepRecord(final Context context, String startDate,
			String endDate) {
		HttpUtils http = new HttpUtils();
		final Gson gson = new Gson();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		// The stored id and token plus both dates go into the query string unencoded.
		http.send(HttpMethod.GET,
				"https://203.0.113.10/warman/sleep/record?consumerId="
						+ consumerId + "&authToken=" + authToken + "&startDate="
						+ startDate + "&endDate=" + endDate,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							Log.i(TAG, "发送成功");
							// On 200, the body is parsed as SleepRecord. The callback stops if the
							// SleepPart list is null or empty; otherwise it reads only the first
							// entry.
							SleepRecord sr = gson.fromJson(info.result,
									SleepRecord.class);
							sr.getCount();
							if (sr.getSleepPart() == null
									|| sr.getSleepPart().isEmpty()) {
								return;
							}
							SleepPart sp = sr.getSleepPart().get(0);
							sp.getDeepSleep();
							sp.getDuration();
							sp.getId();
							sp.getShallowSleep();
							sp.getSleepDate();
							sp.getStartTime();
							// TODO 获取整个的数据
						}
					}
				});
	}

	// {"/user/consumer", GET, "获取个人详细信息"},
	public HashMap<String, String> getConsumer(final Context context) {
		// A new map is created per call and returned right after send. Its entries appear only
		// once the callback has run.
		information = new HashMap<>();
		HttpUtils http = new HttpUtils();
		final Gson gson = new Gson();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		http.send(HttpMethod.GET,
				"https://203.0.113.10/warman/user/consumer?consumerId="
						+ consumerId + "&authToken=" + authToken,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("networl", msg + "____" + error.toString());

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							// Numeric fields are stored as decimal strings, so an age of 30
							// becomes "30". openId, type and created are stored as parsed, and
							// HashMap accepts them if null.
							Consumer cm = gson.fromJson(info.result,
									Consumer.class);
							int age = cm.getAge();
							information.put("age", String.valueOf(age));

							int height = cm.getHeight();
							information.put("height", String.valueOf(height));

							int weight = cm.getWeight();
							information.put("weight", String.valueOf(weight));

							int stepGoal = cm.getStepGoal();
							information.put("stepGoal", String.valueOf(stepGoal));

							String openId = cm.getOpenId();
							information.put("openId", openId);

							String type = cm.getType();
							information.put("type", type);

							int score = cm.getScore();
							information.put("score", String.valueOf(score));

							String created = cm.getCreated();
							information.put("created", created);
							information = information;
						}
					}
				});
		return information;
	}

	// {"/sport/record", GET, "获取寝具运动记录" }
	public void GetSportRecord(final Context context, String startDate,
			String endDate) {
		HttpUtils http = new HttpUtils();
		final Gson gson = new Gson();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");
		http.send(HttpMethod.GET,
				"https://203.0.113.10/warman/sport/record?consumerId="
						+ consumerId + "&authToken=" + authToken + "&startDate="
						+ startDate + "&endDate=" + endDate,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							Log.i(TAG, "发送成功");
							// Parses into SportRecord and descends two levels: the first record,
							// then its first stepPart. It returns early when either list is null
							// or empty.
							SportRecord sf = gson
									.fromJson(info.result, SportRecord.class);
							sf.getCourt();
							List<sprecords> Record = sf.getRecords();
							if (Record == null || Record.isEmpty()) {
								return;
							}
							sprecords rd = Record.get(0);
							rd.getCount();
							rd.getSportDate();

							List<stepPart> stepPart = rd.getstepPart();
							if (stepPart == null || stepPart.isEmpty()) {
								return;
							}
							stepPart sp = stepPart.get(0);
							sp.getId();
							sp.getStartTime();
							sp.getEndTime();
							sp.getSteps();

							// TODO 获取整个的数据
						}
					}
				});
	}

	// {"/user/register", POST, "注册"},
	public static int PostRegister(String phone, String code, String password,
			final Context context) {
		// Static, so it needs no instance, and it sends no stored token. The platform is fixed to
		// "android".
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("password", password);
		params.addBodyParameter("platform", "android");
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/user/register", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("NetWork", "发送失败");
						Log.i("NetWork", error.toString());
						Log.i("NetWork", String.valueOf(msg));
						// Failure sets 0 and a 200 reply sets 200. Other statuses leave the
						// previous shared value in place.
						status = 0;
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							Log.i("NetWork", "发送成功");
							status = 200;
						}
					}
				});
		return status;
	}

	// {"/user/updatepwd", POST, "修改密码"},
	public static int PostUpDatePWD(String phone, String code, String password,
			final Context context) {
		// Same flow as PostRegister, on the password-change endpoint: phone and code identify the
		// user.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("password", password);
		params.addBodyParameter("platform", "android");
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/user/updatepwd", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("NetWork", "发送失败");
						Log.i("NetWork", error.toString());
						Log.i("NetWork", String.valueOf(msg));
						status = 0;
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							status = 200;
						}
					}
				});
		return status;
	}

	// 上传图片
	public static int postHeadFile(final Context context, String Path) {
		// The Toast shows before the request is built, so it appears even if the upload later
		// fails.
		Toast.makeText(context, "上传图片", Toast.LENGTH_SHORT).show();
		SharedPreferencesHelp sph = new SharedPreferencesHelp();
		String consumerId = sph.loadData(context, "UserInfo", "consumerId");
		String authToken = sph.loadData(context, "UserInfo", "authToken");

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("consumerId", consumerId);
		// The image at Path is added as a File body parameter next to the stored id and token.
		params.addBodyParameter("file", new File(Path));
		params.addBodyParameter("authToken", authToken);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST,
				"https://203.0.113.10/warman/user/header", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						if (info.statusCode == 200) {
							Log.e("HEAD", info.result);
							Toast.makeText(context, "上传图片成功",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "上传图片失败" + msg + error.toString(),
								Toast.LENGTH_SHORT).show();
						Log.e("NETWORK", msg + "-----" + error.toString() + "-----"+Path);
					}
				});
		// status is not written in this method, so the returned value is whatever an earlier
		// request left in it.
		return status;
	}
}
