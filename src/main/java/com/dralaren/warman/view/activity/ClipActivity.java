/*
 * Lets the user crop a picked image, such as an avatar. The file from the "path" extra is loaded
 * scaled for about 600x600 and shown in a ClipImageLayout, and the clip button is handed to
 * ClipConfirmClickListener.
 */
package com.dralaren.warman.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.widget.crop.BitmapLoader;
import com.dralaren.warman.widget.crop.ClipImageLayout;

import java.io.File;

public class ClipActivity extends Activity {
    ProgressDialog uploadDialog;
    ClipImageLayout clipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the theme must be applied before super.onCreate and
        // setContentView, or they do not take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(MainActivity.isMale){
            setTheme(R.style.AppMaleTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The dialog is only created here; nothing in this class shows it.
        uploadDialog = new ProgressDialog(ClipActivity.this);
        uploadDialog.setMessage("正在上传头像");
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            // On a missing path the activity stays open without a bitmap or a clip handler.
            return;
        }
        Bitmap bitmap = BitmapLoader.loadBitmap(path, 600,600);
        if(bitmap == null){
            Toast.makeText(ClipActivity.this,"图片错误2",Toast.LENGTH_SHORT).show();
        }else{
            /*得到圆形框的控件ClipImageLayout*/
            clipImageLayout = (ClipImageLayout)findViewById(R.id.id_clipImageLayout);

            clipImageLayout.setBitmap(bitmap);
            findViewById(R.id.id_action_clip).setOnClickListener(new ClipConfirmClickListener(this));
        }
    }


    /**
     * Takes a View so its signature fits an android:onClick binding, and closes the activity.
     */
    public void finish(View view) {
        this.finish();
    }



}
