/*
 * Lets the user view and edit profile details and replace the head picture. onCreate picks the
 * male or default layout from the "sex" flag in UserPrefs, binds views into shared fields,
 * prepares storage folders and fills the texts from the "UserInfo" preferences. A new head picture
 * comes from the camera or a content picker, chosen in a bottom popup, and then goes through
 * ClipActivity under CROP_REQUEST. The cropped image is rewritten into the external cache, and its
 * path is stored as "Header" for the next loadUserInfo. photoDir and photoFileName are shared
 * between the camera launch and its result, so photoFileName is kept across instance-state saves.
 */
package com.dralaren.warman.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaren.warman.R;
import com.dralaren.warman.common.MediaScanner;
import com.dralaren.warman.utils.UserPrefs;
import com.dralaren.warman.view.activity.baseAcitivity.ToolbarActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityMyConfig extends ToolbarActivity implements View.OnClickListener {
    private ImageView headImage;
    private RelativeLayout nicknameLayout, settingHeadButton, weightLayout, heightLayout;

    /**
     * Full path of the last camera shot, built in onActivityResult as photoDir + photoFileName and
     * handed to ClipActivity.
     */
    public String photoPath;
    TextView nameText;
    private TextView sexText, menstrualText, cycleText;
    private PopupWindow photoPopup;

    /**
     * Request codes that onActivityResult switches on, so they must stay distinct from each other;
     * the permission requests use codes 1 and 2 in a separate callback, so overlap with these
     * values does not matter.
     */
    public static final int PICK_IMAGE_REQUEST = 0X000000;
    public static final int CAMERA_REQUEST = 0X000001;
    public static final int CROP_REQUEST = 0x00000002;

    /**
     * Name of the file the camera writes into photoDir, a millisecond timestamp plus ".png", e.g.
     * 1234567890123.png.
     */
    private String photoFileName;
    private String photoDir;

    TextView weightText;
    TextView heightText;
    UserPrefs prefs2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Prefs must exist before the layout choice because the "sex" flag decides which layout
        // and view ids are used; true selects the male theme and layout, which has no menstrual or
        // cycle rows.
        prefs2 = new UserPrefs(ActivityMyConfig.this);
        if (prefs2.getBoolean("UserInfo", "sex")) {
            setTheme(R.style.AppMaleTheme);
            setContentView(R.layout.activity_male_my_myconfig);
            initMaleViews();
            initToolBar(R.id.toolbar_male_myConfig, R.string.myConfig);
        } else {
            setContentView(R.layout.activity_my_myconfig);
            initViews();
            initToolBar(R.id.toolbar_myConfig, R.string.myConfig);
        }
        super.onCreate(savedInstanceState);
        initStorageDirs();
        // initStorageDirs has just assigned a fresh timestamp name, so the saved photoFileName
        // must be restored after it; restoring earlier would be overwritten, and a camera result
        // delivered after recreation would point at the wrong file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFileName") != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
        // Runs after either init method has bound the views it writes to.
        loadUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so the camera result can rebuild its output path if the activity is recreated while
        // the camera app is in front.
        outState.putString("photoFileName", photoFileName);
    }

    /**
     * Binds the male layout's views into the same fields the default layout uses, so later code
     * works with either layout; menstrualText and cycleText stay null here.
     */
    private void initMaleViews() {
        headImage = (ImageView) findViewById(R.id.iv_male_head);
        nameText = (TextView) findViewById(R.id.tv_male_myinfo_name);
        sexText = (TextView) findViewById(R.id.tv_male_my_info_sex);
        settingHeadButton = (RelativeLayout) findViewById(R.id.bt_male_settinghead);
        heightLayout = (RelativeLayout) findViewById(R.id.bt_male_myinfo_height);
        weightLayout = (RelativeLayout) findViewById(R.id.bt_male_myinfo_weight);
        nicknameLayout = (RelativeLayout) findViewById(R.id.bt_male_myinfo_nickname);
        heightText = (TextView) findViewById(R.id.tv_male_myinfo_height);
        weightText = (TextView) findViewById(R.id.tv_male_info_weight);
    }

    private void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_myinfo_name);
        sexText = (TextView) findViewById(R.id.tv_my_info_sex);
        settingHeadButton = (RelativeLayout) findViewById(R.id.bt_settinghead);

        heightLayout = (RelativeLayout) findViewById(R.id.bt_myinfo_height);
        weightLayout = (RelativeLayout) findViewById(R.id.bt_myinfo_weight);
        nicknameLayout = (RelativeLayout) findViewById(R.id.bt_myinfo_nickname);
        heightText = (TextView) findViewById(R.id.tv_myinfo_height);
        weightText = (TextView) findViewById(R.id.tv_info_weight);

        // The menstrual and cycle rows exist only in the default layout, and their clicks go to
        // onClick.
        RelativeLayout menstrualLayout = (RelativeLayout) findViewById(R.id.bt_myinfo_menstrual);
        RelativeLayout cycleLayout = (RelativeLayout) findViewById(R.id.bt_myinfo_cycle);
        menstrualText = (TextView) findViewById(R.id.tv_myconfig_menstrual);
        cycleText = (TextView) findViewById(R.id.tv_myinfo_cycle);

        if (cycleLayout != null) cycleLayout.setOnClickListener(this);
        if (menstrualLayout != null) menstrualLayout.setOnClickListener(this);

        // Shows the stored integers with a day suffix, e.g. cycle 28 becomes "28天"; these are the
        // same "cycle" and "duration" keys that onClick passes on for these rows.
        cycleText.setText(prefs2.getInt("UserInfo", "cycle") + "天");
        menstrualText.setText(prefs2.getInt("UserInfo", "duration") + "天");
    }

    /**
     * Fills the head picture, name, height and weight from prefs and attaches click listeners to
     * the editable rows; the null checks on the layouts let a missing row be skipped.
     */
    private void loadUserInfo() {
        // An absent or empty "Header" leaves the layout's default picture; otherwise the path
        // written in the CROP_REQUEST branch is decoded, and a null bitmap from a missing file
        // goes straight to setImageBitmap.
        if (prefs2.getString("UserInfo", "Header") != null &&
                !prefs2.getString("UserInfo", "Header").isEmpty()) {
            headImage.setImageBitmap(decodeBitmap(prefs2.getString("UserInfo", "Header")));
        }
        if (prefs2.getString("UserInfo", "Name") != null)
            nameText.setText(prefs2.getString("UserInfo", "Name"));

        if (nicknameLayout != null) nicknameLayout.setOnClickListener(new NicknameClickListener(this));
        if (settingHeadButton != null) settingHeadButton.setOnClickListener(new HeadClickListener(this));
        if (heightLayout != null) heightLayout.setOnClickListener(new HeightClickListener(this));
        if (weightLayout != null) weightLayout.setOnClickListener(new WeightClickListener(this));

        // sex from prefs value
        if (prefs2.getBoolean("UserInfo", "sex") && sexText != null) {
            // Only the male case writes a text here; otherwise whatever the layout defines stays.
            sexText.setText("男");
        }

        // Integers get unit suffixes, e.g. height 170 shows as "170cm".
        heightText.setText(prefs2.getInt("UserInfo", "height") + "cm");
        weightText.setText(prefs2.getInt("UserInfo", "weight") + "kg");
    }

    /**
     * Starts the camera with a fresh timestamped file in photoDir as EXTRA_OUTPUT; the
     * CAMERA_REQUEST branch does not read the result intent and rebuilds the same path from these
     * two fields.
     */
    public void getGenderCode() {
        photoFileName = System.currentTimeMillis() + ".png";
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFile = new File(photoDir, photoFileName);
        Uri uri = Uri.fromFile(imgFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        ActivityMyConfig.this.startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Opens a content picker limited to images; the chosen URI comes back under PICK_IMAGE_REQUEST
     * and is turned into a file path by getImagePath.
     */
    public void pickFromAlbum() {
        Intent getAlbum = new Intent();
        getAlbum.setAction(Intent.ACTION_GET_CONTENT);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ActivityMyConfig.this.startActivityForResult(getAlbum, PICK_IMAGE_REQUEST);
    }

    /**
     * Creates the Temp and warman folders under external storage when missing; photoDir keeps its
     * trailing slash so that photoDir + photoFileName forms a full path, e.g.
     * <root>/warman/1234567890123.png.
     */
    protected void initStorageDirs() {
        String tmpDir = Environment.getExternalStorageDirectory() + "/Temp";
        File tmpPath = new File(tmpDir);
        if (!tmpPath.exists()) tmpPath.mkdirs();
        String warmanDir = Environment.getExternalStorageDirectory() + "/warman/";
        File warmanPath = new File(warmanDir);
        if (!warmanPath.exists()) warmanPath.mkdirs();
        photoDir = warmanDir;
        photoFileName = System.currentTimeMillis() + ".png";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here without reaching super.
        if (resultCode != RESULT_OK) return;
        String newPath;
        Intent intent = new Intent();
        switch (requestCode) {
            // Album result: the resolved path goes to ClipActivity; with no data the method
            // returns, which also skips super.
            case PICK_IMAGE_REQUEST:
                if (data != null) {
                    newPath = getImagePath(this, data);
                    intent.setClass(this, ClipActivity.class);
                    intent.putExtra("path", newPath);
                    startActivityForResult(intent, CROP_REQUEST);
                    break;
                }
                return;
            case CAMERA_REQUEST:
                // The camera result carries nothing used here, so the path is rebuilt from the
                // fields set in getGenderCode or restored in onCreate.
                photoPath = photoDir + photoFileName;
                intent.setClass(this, ClipActivity.class);
                intent.putExtra("path", photoPath);
                startActivityForResult(intent, CROP_REQUEST);
                break;
            case CROP_REQUEST:
                // ClipActivity hands back a "path" extra; the bitmap is decoded, rewritten as
                // HeadImage.png in the external cache dir (replacing any earlier head), passed to
                // the media scanner, shown, and its path stored for loadUserInfo.
                Bitmap bitmap = decodeBitmap(data.getStringExtra("path"));
                String filePath = new File(getExternalCacheDir(), "HeadImage.png").getPath();
                saveBitmap(bitmap, filePath);
                new MediaScanner(this).scanFile(this, filePath);
                headImage.setImageBitmap(bitmap);
                // putString takes the value first, then the file and key; this is the same
                // "UserInfo"/"Header" pair that loadUserInfo reads.
                prefs2.putString(filePath, "UserInfo", "Header");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    public static Bitmap decodeBitmap(String photoPath) {
        Bitmap photoBitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(photoPath);
            photoBitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return photoBitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to filePath, replacing any existing content; an
     * IOException is only printed, so callers get no sign of failure.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the popup's three buttons and, in the default layout, the menstrual and cycle
        // rows.
        switch (v.getId()) {
            case R.id.bt_userhead_photo:
                // 对于Android 6.0+的危险权限，需要动态申请CAMERA权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the CAMERA grant the request goes out with code 1 and the camera is
                    // opened later from onRequestPermissionsResult; with the grant it opens right
                    // away.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 动态申请CAMERA权限
                        ActivityCompat
                                .requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

                        // 判断是否需要 向用户解释，为什么要申请该权限
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    } else {
                        getGenderCode();
                    }
                } else {
                    getGenderCode();
                }
                // The popup closes in every branch, even while the permission dialog is pending;
                // photoPopup is set whenever these buttons are clickable, since they exist only in
                // its view.
                photoPopup.dismiss();
                break;
            case R.id.bt_userhead_album:
                // 对于Android 6.0+的危险权限，需要动态申请STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same pattern for storage, with code 2, which onRequestPermissionsResult maps
                    // to pickFromAlbum.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 动态申请STORAGE权限
                        ActivityCompat
                                .requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);

                        // 判断是否需要 向用户解释，为什么要申请该权限
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        pickFromAlbum();
                    }
                } else {
                    pickFromAlbum();
                }
                photoPopup.dismiss();
                break;
            case R.id.bt_userhead_cancel:
                photoPopup.dismiss();
                break;
            case R.id.bt_myinfo_menstrual:
                // Each row passes its own text view, the "天" suffix and the same prefs key that
                // initViews reads to fill that row.
                showNumberPickerDialogAlt(2, 10, 35, menstrualText, "天", "duration", "请选择经期持续时间");
                break;
            case R.id.bt_myinfo_cycle:
                showNumberPickerDialogAlt(10, 55, 50, cycleText, "天", "cycle", "请选择周期");
                break;
            default:
                break;
        }
    }

    /**
     * 弹出选择头像来源（拍照、相册）的窗口
     */
    final void showHeadPopup() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.popuwindow_userhead, null);

        photoPopup = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch input ahead of the activity.
        photoPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(-0x50000000);
        photoPopup.setBackgroundDrawable(dw);
        // Lowers the whole activity window's alpha to 0.7 while the popup is shown;
        // PopupDismissListener is attached at the end as the dismiss callback.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        photoPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        photoPopup.showAtLocation(settingHeadButton, Gravity.BOTTOM, 0, 0);

        Button btPhoto = (Button) mView.findViewById(R.id.bt_userhead_photo);
        Button btCancel = (Button) mView.findViewById(R.id.bt_userhead_cancel);
        Button btAlbum = (Button) mView.findViewById(R.id.bt_userhead_album);
        btCancel.setOnClickListener(this);
        btPhoto.setOnClickListener(this);
        btAlbum.setOnClickListener(this);
        photoPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 获取图片路径，响应startActivityForResult
     */
    @Nullable
    private String getImagePath(Context context, Intent data) {
        // Resolves a picker result to a filesystem path: a file URI yields its path, a content URI
        // is queried for the MediaStore DATA column, and any other scheme gives null.
        String path = null;
        Uri uri = data.getData();
        if (uri != null) {
            String tmp = uri.toString();
            String backup = tmp.substring(10, tmp.length());
            if (backup.startsWith("com.sec.android.gallery3d")) {
                return null;
            }
        }
        switch (data.getData().getScheme()) {
            case "file":
                path = data.getData().getPath();
                break;
            case "content":
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                if (uri != null) {
                    cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                }
                if (cursor != null) {
                    // An empty cursor or a missing DATA column leaves path null; the cursor is
                    // closed either way.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
                break;
        }
        return path;
    }

    /**
     * 动态权限处理回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 are the ones sent from onClick; on a grant the tapped action resumes, code
        // 2 for the album and 1 for the camera, while a denial only shows a toast.
        if (requestCode == 1 || requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "权限申请成功", Toast.LENGTH_SHORT).show();
                if (requestCode == 2) {
                    pickFromAlbum();
                } else {
                    getGenderCode();
                }
            } else {
                Toast.makeText(this, "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
