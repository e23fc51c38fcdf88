/*
 * Shows the user's score and performs a check-in as soon as the screen opens. The cached score
 * from the UserInfo preferences is shown first, and then a POST goes to the check-in endpoint.
 * Only when that succeeds is the consumer record fetched with a GET, and its score is saved back
 * to preferences and displayed. Both requests send the consumerId and authToken stored in
 * preferences.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;
import com.dralaren.warman.network.Consumer;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.util.HashMap;
import java.util.Map;

public class ActivityCheckIn extends Activity {
    private TextView tv_checkIn_score;
    private SharedPreferencesHelp sph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkinfamale);
        // init must run before NetworkConsumer, because the request reads its parameters through
        // sph, which init creates.
        init();
        NetworkConsumer();
    }

    private void init() {
        sph = new SharedPreferencesHelp();
        LinearLayout bt_check_back = (LinearLayout) findViewById(R.id.bt_check_back);
        Button bt_check_interaction = (Button) findViewById(R.id.bt_check_interaction);
        tv_checkIn_score = (TextView) findViewById(R.id.tv_checkin_score);
        // Appending an empty string turns the int into text, because setText given a bare int
        // would treat it as a string resource id.
        tv_checkIn_score.setText(sph.loadInt(this,"UserInfo","Score")+"");
        bt_check_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_check_interaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only shows a toast and sends no request.
                Toast.makeText(ActivityCheckIn.this, "已提醒", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getConsumer(){
        HttpUtils http = new HttpUtils();
        final Gson gson=new Gson();
        String consumerId=sph.loadData(this,"UserInfo","consumerId");
        String authToken=sph.loadData(this,"UserInfo","authToken");
        http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/warman/user/consumer?consumerId="+consumerId+"&authToken="+authToken,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // A failed fetch is only logged, and the score on screen stays as it was loaded
                // from preferences.
                Log.e("network", msg + "____" + exception.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any other status leaves both the stored and the displayed score unchanged.
                if (responseInfo.statusCode==200){
                    sph.saveData(ActivityCheckIn.this,gson.fromJson(responseInfo.result,Consumer.class).getScore(),"UserInfo","Score");
                    // String.valueOf is needed for the same reason as in init: an int passed to
                    // setText would be read as a resource id.
                    tv_checkIn_score.setText(String.valueOf(gson.fromJson(responseInfo.result,Consumer.class).getScore()));
                }
            }
        });
    }
    private void NetworkConsumer(){

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("consumerId", sph.loadData(this,"UserInfo","consumerId"));
        parameter.put("authToken", sph.loadData(this,"UserInfo","authToken"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.1/warman/user/checkin",parameter , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body is ignored, and any successful check-in triggers the score
                // fetch, so the fetched score comes after the check-in.
                getConsumer();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, for example on a timeout or
                // a lost connection, so the status code is logged only when the server answered.
                if (error.networkResponse != null) {
                    Log.e("CheckIn","onErrorResponse: "+error.networkResponse.statusCode);
                } else {
                    Log.e("CheckIn","onErrorResponse: "+error);
                }
            }
        });
        // The request goes on the application-wide Volley queue, which must already exist when
        // this screen opens.
        MyApplication.
                requestQueue.add(stringRequest);
    }

}
