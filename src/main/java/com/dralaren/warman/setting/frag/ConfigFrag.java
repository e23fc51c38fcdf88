/*
 * Lets the user view and edit profile fields and the avatar. A field row sends a field key to
 * presenter.showFieldPicker, which answers through showNameDialog or showNumberPicker; the
 * confirmed value goes to presenter.saveUserField, and showUpdateSuccess reloads every value
 * through presenter.onStart. The avatar goes through a popup, then the camera or the album (behind
 * a runtime permission on SDK 23+), then ClipAct for cropping, then presenter.uploadAvatar.
 * takePhoto and onActivityResult share the camera file name in imageFileName, which
 * onSaveInstanceState keeps across recreation.
 */
package com.dralaren.warman.setting.frag;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralaren.warman.R;
import com.dralaren.warman.base.BaseFragment;
import com.dralaren.warman.setting.act.ClipAct;
import com.dralaren.warman.setting.contract.UserInfoContract;
import com.dralaren.warman.utils.DensityUtils;
import com.dralaren.warman.utils.ImageUtils;
import com.dralaren.warman.widget.CircleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Profile settings screen. It shows values pushed by the presenter through the setX callbacks and
 * sends edits back through presenter.saveUserField or uploadAvatar. setPresenter must run before
 * onActivityCreated, because that method calls presenter.onStart().
 */
public class ConfigFrag extends BaseFragment implements View.OnClickListener, UserInfoContract.View2 {

    @BindView(R.id.iv_config_head)
    CircleImageView ivConfigHead;

    @BindView(R.id.bt_config_header)
    LinearLayout btConfigHeader;
    @BindView(R.id.tv_config_name)
    TextView tvConfigName;
    @BindView(R.id.bt_config_nickname)
    LinearLayout btConfigNickname;
    @BindView(R.id.tv_my_info_age)
    TextView tvMyInfoAge;
    @BindView(R.id.bt_config_age)
    LinearLayout btConfigAge;
    @BindView(R.id.tv_config_height)
    TextView tvConfigHeight;
    @BindView(R.id.bt_config_height)
    LinearLayout btConfigHeight;
    @BindView(R.id.tv_info_weight)
    TextView tvInfoWeight;
    @BindView(R.id.bt_config_weight)
    LinearLayout btConfigWeight;
    @BindView(R.id.tv_myconfig_menstrual)
    TextView tvMyconfigMenstrual;
    @BindView(R.id.bt_config_menstrual)
    LinearLayout btConfigMenstrual;
    @BindView(R.id.tv_config_cycle)
    TextView tvConfigCycle;
    @BindView(R.id.bt_config_cycle)
    LinearLayout btConfigCycle;
    @BindView(R.id.ll_only_female)
    LinearLayout llOnlyFemale;


    /**
     * Request codes for startActivityForResult. A REQUEST_CROP result only comes after the album
     * or camera branch of onActivityResult has started ClipAct.
     */
    public static final int REQUEST_ALBUM = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CROP = 2;
    /**
     * Set by initPhotoPaths; the file name is kept across recreation. takePhoto writes the capture to this path and the REQUEST_CAMERA
     * branch reads the same path back.
     */
    private String imageDirPath, imageFileName;
    /**
     * A new popup is built on each showHeaderPopup call. Its three buttons route back into
     * onClick, which dismisses it.
     */
    private PopupWindow headerPopup;

    private UserInfoContract.Presenter presenter;

    /**
     * Stores gender as a primitive boolean, so a null Boolean fails on unboxing here.
     * onActivityCreated reads it back to decide whether llOnlyFemale stays visible.
     */
    public static ConfigFrag newInstance(Boolean gender) {
        ConfigFrag frag = new ConfigFrag();
        Bundle args = new Bundle();
        args.putBoolean("gender", gender);
        frag.setArguments(args);
        return frag;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.setting_config, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Boolean gender = getArguments().getBoolean("gender");

        presenter.onStart();
        // INVISIBLE hides llOnlyFemale but keeps its layout space, so the rows below do not move
        // up.
        if (gender) llOnlyFemale.setVisibility(View.INVISIBLE);
        // initPhotoPaths first assigns a fresh timestamp name, then a saved name overrides it.
        // This order keeps reachable a file the camera wrote before the fragment was recreated.
        initPhotoPaths();
        if (savedInstanceState != null && savedInstanceState.getString("imageFileName") != null)
            imageFileName = savedInstanceState.getString("imageFileName");
    }

    /**
     * Makes sure the warman folder exists on external storage and names the camera target after
     * the current millisecond, such as "12345.png". imageDirPath ends in a slash because
     * onActivityResult joins it to the name by plain string concatenation.
     */
    protected void initPhotoPaths() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/warman/");
        if (!dir.exists()) dir.mkdirs();
        imageDirPath = Environment.getExternalStorageDirectory() + "/warman/";
        imageFileName = System.currentTimeMillis() + ".png";
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a camera result delivered after recreation still points at the file the
        // camera was told to write.
        outState.putString("imageFileName", imageFileName);
    }

    @OnClick({R.id.bt_config_header, R.id.bt_config_nickname, R.id.bt_config_age, R.id.bt_config_height, R.id.bt_config_weight, R.id.bt_config_menstrual, R.id.bt_config_cycle})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_config_nickname:
                presenter.showFieldPicker("name");
                break;
            case R.id.bt_config_age:
                presenter.showFieldPicker("age");
                break;
            case R.id.bt_config_height:
                presenter.showFieldPicker("height");
                break;
            case R.id.bt_config_weight:
                presenter.showFieldPicker("weight");
                break;
            case R.id.bt_config_menstrual:
                presenter.showFieldPicker("duration");
                break;
            case R.id.bt_config_cycle:
                presenter.showFieldPicker("cycle");
                break;
            case R.id.bt_config_header:
                showHeaderPopup();
                break;
            // Camera and album both use permission request code 1, and onRequestPermissionsResult
            // tells them apart by the permission name. The popup is dismissed whether or not the
            // photo flow has started.
            case R.id.bt_header_photo:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                headerPopup.dismiss();
                break;
            case R.id.bt_header_album:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        // 返回值未使用
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        pickFromAlbum();
                    }
                } else {
                    pickFromAlbum();
                }
                headerPopup.dismiss();
                break;
            case R.id.bt_header_cancel:
                headerPopup.dismiss();
        }
    }

    /**
     * Only request code 1 is handled; a grant starts the camera or the album, whichever asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial. Only the first entry is checked, since each request here asks for one
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "权限申请成功", Toast.LENGTH_SHORT).show();
                    if (Manifest.permission.CAMERA.equals(permissions[0])) takePhoto(); else pickFromAlbum();
                } else {
                    Toast.makeText(getActivity(), "权限申请失败", Toast.LENGTH_SHORT).show();
                }
        }
    }

    private void showHeaderPopup() {
        // Dims the activity window to 0.7 alpha while the popup is open. The dismiss listener
        // restores full opacity, and every way of closing the popup, including its buttons, passes
        // through that listener.
        View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_userhead, null);
        popupView.findViewById(R.id.bt_header_photo).setOnClickListener(this);
        popupView.findViewById(R.id.bt_header_album).setOnClickListener(this);
        popupView.findViewById(R.id.bt_header_cancel).setOnClickListener(this);
        headerPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        headerPopup.setBackgroundDrawable(dw);
        WindowManager.LayoutParams ps = getActivity().getWindow().getAttributes();
        ps.alpha = 0.7f;
        getActivity().getWindow().setAttributes(ps);
        // btConfigHeader only supplies the window to attach to. Gravity.BOTTOM with zero offsets
        // puts the full-width popup at the bottom of the screen.
        headerPopup.showAtLocation(btConfigHeader, Gravity.BOTTOM, 0, 0);
        headerPopup.setOnDismissListener(() -> {
            WindowManager.LayoutParams ps1 = getActivity().getWindow().getAttributes();
            ps1.alpha = 1f;
            getActivity().getWindow().setAttributes(ps1);
        });
    }

    /**
     * EXTRA_OUTPUT makes the camera app write the image to imageDirPath/imageFileName.
     * onActivityResult therefore rebuilds the path from the same fields instead of reading it from
     * the result Intent.
     */
    public void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri = Uri.fromFile(new File(imageDirPath, imageFileName));
        takePhotoIntent.putExtra("orientation", 0);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(takePhotoIntent, REQUEST_CAMERA);
    }

    /**
     * Asks an app that handles ACTION_GET_CONTENT for an image. The choice comes back as data in
     * onActivityResult under REQUEST_ALBUM.
     */
    public void pickFromAlbum() {
        Intent getImg = new Intent();
        getImg.setAction(Intent.ACTION_GET_CONTENT);
        getImg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImg, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture, pick or crop changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Intent intent = new Intent();
                switch (requestCode) {
                    case REQUEST_ALBUM:
                        if (data == null) return;
                        intent.setClass(getActivity(), ClipAct.class);
                        // ImageUtils turns the returned reference into a file path, which ClipAct
                        // receives in its "path" extra.
                        intent.putExtra("path", ImageUtils.getPathFromIntent(getActivity(), data));
                        startActivityForResult(intent, REQUEST_CROP);
                        break;
                    case REQUEST_CAMERA:
                        // For example, imageDirPath ".../warman/" and imageFileName "12345.png"
                        // give ".../warman/12345.png", the same file takePhoto gave the camera.
                        String path = imageDirPath + imageFileName;
                        intent.setClass(getActivity(), ClipAct.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, REQUEST_CROP);
                        break;
                    case REQUEST_CROP:
                        // ClipAct returns the cropped file's location in the "path" extra. Without
                        // it nothing is uploaded.
                        String clipPath = data.getStringExtra("path");
                        if (clipPath == null) return;
                        Bitmap bitmap = ImageUtils.loadBitmap(clipPath);
                        // Each upload passes the same HeadImage.png path in the external cache
                        // directory, together with the decoded bitmap.
                        String targetPath = new File(getActivity().getExternalCacheDir(), "HeadImage.png").getPath();
                        presenter.uploadAvatar(bitmap, targetPath);
                }
                break;
        }
    }

    @Override
    public void setAvatar(String path) {
        // A null or empty path leaves the current image in place. The image is resized to a 64dp
        // square, converted to pixels for the screen density. It bypasses Picasso's memory cache
        // for both reading and storing, so a new avatar at an unchanged path is not served from an
        // older cached copy.
        if (!TextUtils.isEmpty(path)) {
            int size = DensityUtils.dpToPx(64f, getActivity());
            Picasso.with(getActivity()).load(path).resize(size, size).placeholder(R.drawable.app_icon).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivConfigHead);
        }
    }

    @Override
    public void showUpdateSuccess() {
        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
        // Reloads every field from the presenter, so the screen shows what was stored.
        presenter.onStart();
    }

    @Override
    public void showUpdateError() {
        Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setName(String name) {
        tvConfigName.setText(name);
    }

    @Override
    public void setAge(int age) {
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource id.
        tvMyInfoAge.setText(String.valueOf(age));
    }

    @Override
    public void setWeight(int weight) {
        tvInfoWeight.setText(String.valueOf(weight));
    }

    @Override
    public void setHeight(int height) {
        tvConfigHeight.setText(String.valueOf(height));
    }

    @Override
    public void setCycle(int cycle) {
        tvConfigCycle.setText(String.valueOf(cycle));
    }

    @Override
    public void setDuration(int duration) {
        tvMyconfigMenstrual.setText(String.valueOf(duration));
    }

    @Override
    public void showNameDialog(String name) {
        // The text is sent exactly as typed, including an empty string. Cancel has a null
        // listener, so it only closes the dialog.
        EditText etNickname = new EditText(getActivity());
        etNickname.setMaxLines(10);
        etNickname.setText(name);
        new AlertDialog.Builder(getActivity())
                .setTitle("请填写昵称")
                .setView(etNickname)
                .setPositiveButton("确认", (eDialog, eWhich) -> presenter.saveUserField("name", etNickname.getText().toString()))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void setPresenter(UserInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        handleDone();
    }

    @Override
    public void showNumberPicker(int min, int max, int init, String field, String title) {
        // Min and max are set before the value, so init is checked against the final range.
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // user changes the value by scrolling rather than typing. OK sends the chosen int under
        // the given field key.
        NumberPicker np = new NumberPicker(getActivity());
        np.setMinValue(min);
        np.setMaxValue(max);
        np.setValue(init);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(np)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.OK, (d, i) -> presenter.saveUserField(field, np.getValue()))
                .create()
                .show();
    }

}
