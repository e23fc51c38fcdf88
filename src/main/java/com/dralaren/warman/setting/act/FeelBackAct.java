/*
 * Sends the text typed into et_fell_back as feedback: a click reads the consumer id and auth token
 * from UserPrefs, calls sendFeedback, and handles the answer on the main thread. Success shows a
 * thank-you toast and closes the screen; an error prints the trace and shows a failure toast,
 * leaving the screen open so the user can try again.
 */
package com.dralaren.warman.setting.act;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.utils.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 描述: 意见反馈页面 </P>
 */
public class FeelBackAct extends BaseToolActivity {

    @BindView(R.id.et_fell_back)
    EditText etFellBack;
    @BindView(R.id.bt_feelBack)
    Button btFeelBack;

    @Override
    protected void onResume() {
        super.onResume();
        // The back arrow is switched on in onResume rather than onCreate, so it is set again each
        // time the screen returns to the foreground.
        setBackEnabled(true);
    }

    @OnClick(R.id.bt_feelBack)
    public void onClick() {
        UserPrefs userPrefs = UserPrefs.getInstance();
        String consumerId = userPrefs.getConsumerId();
        String authToken = userPrefs.getAuthToken();
        Logger.info(consumerId);
        // subscribeOn moves the network call onto the io scheduler, while observeOn brings the
        // callbacks back to the main thread, where the Toast and finish calls have to run.
        NetworkClients.loggingService.sendFeedback(consumerId, authToken, etFellBack.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(FeelBackAct.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        // The server's string is passed along, but showSuccess does not use it;
                        // any reply counts as success.
                        showSuccess(s);
                    }

                    public void showSuccess(String result) {
                        Toast.makeText(FeelBackAct.this, "您的意见已发送给我们，请您继续关注我们的产品", Toast.LENGTH_SHORT).show();
                        FeelBackAct.this.finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_feelback_act;
    }


}
