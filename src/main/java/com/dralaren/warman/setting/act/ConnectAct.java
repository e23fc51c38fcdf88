/*
 * Shows contact details: at creation it renders a QR code for a fixed web address, sized from 260
 * dp and carrying the launcher icon as its logo, into the tv_share_wechat image view. If encoding
 * throws WriterException the trace is printed and the image view is left unchanged. The wvConnect
 * web view is bound but not loaded here.
 */
package com.dralaren.warman.setting.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.zxing.WriterException;
import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.utils.DensityUtils;
import com.dralaren.warman.utils.qrcode.QrCodeUtils;

/**
 * <p/>
 * 描述: 联系方式 </P>
 */
public class ConnectAct extends BaseToolActivity {

    @BindView(R.id.wv_connect)
    WebView wvConnect;
    @BindView(R.id.tv_share_wechat)
    ImageView tvShareWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);

        //----------- 设置二维码logo------------------------
        Bitmap avatar = BitmapFactory.decodeResource(super.getResources(), R.mipmap
                .ic_launcher);
        //------------ 设置二维码logo---------------------
        try {
            // dpToPx turns 260 dp into pixels for this screen's density, so the code keeps the
            // same physical size across devices.
            Bitmap bitmap = QrCodeUtils.createQrCodeWithLogo("http://weixin.qq.com/r/exampleAccountId",
                    DensityUtils.dpToPx(260f, this), avatar);
            tvShareWechat.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_contact_act;
    }
}
