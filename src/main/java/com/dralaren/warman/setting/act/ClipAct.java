/*
 * Lets the user crop an image file whose path arrives in the "path" extra: the file is decoded
 * with target sizes of 600 by 600 and shown in ClipImageLayout, and the clip button saves the
 * cropped bitmap on a worker thread and finishes with RESULT_OK and the saved path under "path".
 * If the path is empty, the file does not exist or decoding returns null, the error is logged and
 * onCreate returns before the clip button gets a listener, so clipping can never start on that
 * screen.
 */
package com.dralaren.warman.setting.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;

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
public class ClipAct extends BaseToolActivity {

    @BindView(R.id.id_clipImageLayout)
    ClipImageLayout idClipImageLayout;
    @BindView(R.id.id_action_clip)
    Button idActionClip;
    private final String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnabled(true);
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
            idClipImageLayout.setBitmap(bitmap);
        } else {
            Log.e(tag, "图片错误");
            return;
        }

        idActionClip.setOnClickListener(v -> {
            progressDialog.show();
            new Thread(() -> {
                // Clipping and saving run on the new thread, so the click returns at once and the
                // progress dialog stays up while the work goes on.
                String pathResult = ImageUtils.saveBitmapToStorage(idClipImageLayout.clip());
                // 取消进度条
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("path", pathResult);
                setResult(RESULT_OK, intent);
                finish();
            }).start();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_clip_act;
    }

}
