/*
 * Shows a QR code image built from text. On opening it encodes the stored consumerId, and the
 * button re-encodes whatever is typed in the text field. Each bitmap is sized from the display,
 * full screen width by half the screen height.
 */
package com.dralaren.warman.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralaren.warman.R;
import com.dralaren.warman.qrcode.QRBitmap;
import com.dralaren.warman.tools.SharedPreferencesHelp;

public class ActivityShareQR extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareqr);

        final ImageView iv_shareCode = (ImageView) findViewById(R.id.iv_shareqr);
        final EditText et_shareQR = (EditText) findViewById(R.id.et_qr);
        SharedPreferencesHelp sph = new SharedPreferencesHelp();
        Button bt_shareQR = (Button) findViewById(R.id.bt_shareqr);

        // Display size in pixels is read once here and captured as final values by the click
        // listener below.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;

        // Skips encoding when no consumerId is stored or it was cleared to an empty string,
        // leaving the layout's own image in place.
        if (sph.loadData(this, "UserInfo", "consumerId") != null
                && !sph.loadData(this, "UserInfo", "consumerId").isEmpty()) {
            try {
                iv_shareCode.setImageBitmap(QRBitmap.create2DCoderBitmap(sph.loadData(this, "UserInfo", "consumerId"), width, height / 2));
            } catch (Exception e) {
                // If encoding fails the stack trace is printed and the image view keeps its
                // previous content.
                e.printStackTrace();
            }

        }
        bt_shareQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so the code already shown stays on screen.
                if (!et_shareQR.getText().toString().isEmpty()) {
                    try {
                        iv_shareCode.setImageBitmap(QRBitmap.create2DCoderBitmap(et_shareQR.getText().toString(), width, height / 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
