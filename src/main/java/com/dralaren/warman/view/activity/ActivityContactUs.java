/*
 * Contact screen that renders a QR code for a fixed string, with the launcher icon as its logo,
 * into an image view under a toolbar.
 */
package com.dralaren.warman.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.dralaren.warman.R;
import com.dralaren.warman.qrcode.QrCodeGenerator;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;
import com.dralaren.warman.widget.DensityUtil;

public class ActivityContactUs extends ToolbarActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initToolBar(R.id.actionBar_contact_us, R.string.tittle_contact_us);
		ImageView imageView = (ImageView) findViewById(R.id.tv_share_wechat);
		Bitmap logo = BitmapFactory.decodeResource(super.getResources(), R.mipmap.ic_launcher);
		try {
			// The size is 260 dp passed through DensityUtil.dpToPx, so it scales with the device's
			// screen density.
			Bitmap bitmap = QrCodeGenerator.generate("http://weixin.qq.com/r/EXAMPLE", DensityUtil.dpToPx(260.0F, this),
					logo);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}
}
