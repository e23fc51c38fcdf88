/*
 * Crops an image file named by the "path" extra and returns the saved crop: the decoded bitmap is
 * shown in ClipImageLayout and also kept in clipImage, and the clip button saves the crop on a
 * worker thread before finishing with RESULT_OK and the saved path under "path". Before the base
 * onCreate runs, it drops the window title and, when the "gender" extra is true, switches to
 * MaleAppTheme, otherwise keeping the default theme. A missing or unreadable file only logs an
 * error and leaves the clip button without a listener.
 */
package com.dralaren.warman.setting.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseToolActivity;
import com.dralaren.warman.utils.ImageUtils;
import com.dralaren.warman.widget.crop.ClipImageLayout;

import java.io.File;

/**
 * <p/>
 * 描述: 图像裁剪的Activity </P>
 */
public class ClipActivity extends BaseToolActivity {

    @BindView(R.id.id_clipImageLayout)
    ClipImageLayout idClipImageLayout;
    @BindView(R.id.id_action_clip)
    Button idActionClip;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private final String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    private ClipImageLayout clipImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and the theme only take effect if they are set before any content view
        // exists, so both steps come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean gender = getIntent().getBooleanExtra("gender", false);
        if (gender) {
            setTheme(R.style.MaleAppTheme);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传头像");

        // get path
        String path = getIntent().getStringExtra("path");

        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 600, 600);
            if (bitmap == null) {
                Log.e(tag, "图片错误2");
                return;
            }
            // clipImage is set only on this success path, and the click listener that reads it is
            // registered after it, so it is assigned whenever a clip can be requested.
            clipImage = idClipImageLayout;
            clipImage.setBitmap(bitmap);
        } else {
            Log.e(tag, "图片错误");
            return;
        }

        idActionClip.setOnClickListener(v -> {
            progressDialog.show();
            new Thread(() -> {
                String pathResult = ImageUtils.saveBitmapToStorage(clipImage.clip());
                // 取消进度条
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("path", pathResult);
                setResult(RESULT_OK, intent);
                finish();
            }).start();
        });
    }

    /**
     * This has the shape of an XML onClick handler and closes the screen without setting a result.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_clip_act;
    }
}
