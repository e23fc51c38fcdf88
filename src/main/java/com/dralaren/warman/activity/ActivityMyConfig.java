/*
 * Shows and edits a user's profile: height, weight, period and cycle are read from the "UserInfo"
 * preferences into text rows, and a head image can be taken by camera or picked from the album.
 * Both image sources go through onActivityResult to ClipActivity, whose cropped result is saved to
 * the app's external cache, uploaded with NetworkMethod.postHeadFile, shown and stored as the
 * "Header" preference. photoSaveName is shared between imageFromCamera and the camera result, so
 * it is kept across recreation through onSaveInstanceState. initData must run before
 * imageFromCamera because it sets photoSavePath.
 */
package com.dralaren.warman.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.crop.ClipActivity;
import com.dralaren.warman.network.NetworkMethod;
import com.dralaren.warman.tools.SharedPreferencesHelp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ActivityMyConfig extends BaseActivity implements View.OnClickListener {
	private ImageView iv1;
	private File mTempDir;
	/**
	 * Millisecond timestamp plus ".png"; restored in onCreate so the camera result can still find
	 * the file after the activity is recreated.
	 */
	private String photoSaveName;
	/**
	 * Ends with a slash, so photoSavePath + photoSaveName in the camera result forms a full file
	 * path.
	 */
	private String photoSavePath;
	private Button button;
	/**
	 * Request codes for startActivityForResult; their distinct values let onActivityResult tell
	 * the album, camera and crop results apart.
	 */
	public static final int photoZoom = 0;
	public static final int photoTake = 1;
	public static final int IMAGE_COMPLETE = 2;

	private SharedPreferencesHelp sph;
	private TextView tv_myInfo_height;
	private TextView tv_myInfo_weight;
	private TextView tv_myInfo_menstrual;
	private TextView tv_myInfo_cycle;
	/**
	 * Source image path handed to ClipActivity; in the crop result a local variable of the same
	 * name hides it.
	 */
	public String path;

	/**
	 * Set by showPopwindowEffect; the popup buttons that dismiss it exist only after that call.
	 */
	private PopupWindow windowPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sph = new SharedPreferencesHelp();
		setContentView(R.layout.activity_my_myconfig);
		// Runs before the restore below, so a saved photoSaveName replaces the fresh one initData
		// assigns.
		initData();
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoSaveName") != null) {
			photoSaveName = savedInstanceState.getString("photoSaveName");
		}
		iv1 = (ImageView) findViewById(R.id.iv_head);
		// Path written by the crop result, so a previously set head image reappears on the next
		// start.
		if (sph.loadData(ActivityMyConfig.this, "UserInfo", "Header") != null) {
			iv1.setImageBitmap(getLoacalBitmap(sph.loadData(
					ActivityMyConfig.this, "UserInfo", "Header")));
		}
		LinearLayout goBack = (LinearLayout) findViewById(R.id.bt_myinfo_goback);
		RelativeLayout bt_myinfo_sex = (RelativeLayout) findViewById(R.id.bt_myinfo_sex);
		RelativeLayout bt_settinghead = (RelativeLayout) findViewById(R.id.bt_settinghead);
		RelativeLayout bt_myinfo_cycle = (RelativeLayout) findViewById(R.id.bt_myinfo_cycle);
		RelativeLayout bt_myinfo_height = (RelativeLayout) findViewById(R.id.bt_myinfo_height);
		RelativeLayout bt_myinfo_weight = (RelativeLayout) findViewById(R.id.bt_myinfo_weight);
		RelativeLayout bt_myinfo_menstrual = (RelativeLayout) findViewById(R.id.bt_myinfo_menstrual);
		tv_myInfo_height = (TextView) findViewById(R.id.tv_myinfo_height);// 身高TV
		tv_myInfo_weight = (TextView) findViewById(R.id.tv_info_weight);// 体重TV
		tv_myInfo_menstrual = (TextView) findViewById(R.id.tv_myconfig_menstrual);// 经期TV
		tv_myInfo_cycle = (TextView) findViewById(R.id.tv_myinfo_cycle); // 周期TV
		// Stored integers get a unit suffix, e.g. a stored cycle of 28 shows as "28天".
		tv_myInfo_cycle.setText(sph.loadInt(ActivityMyConfig.this, "UserInfo",
				"cycle") + "天");
		tv_myInfo_height.setText(sph.loadInt(ActivityMyConfig.this, "UserInfo",
				"height") + "cm");
		tv_myInfo_menstrual.setText(sph.loadInt(ActivityMyConfig.this,
				"UserInfo", "period") + "天");
		tv_myInfo_weight.setText(sph.loadInt(ActivityMyConfig.this, "UserInfo",
				"weight") + "kg");

		bt_settinghead.setOnClickListener(this);
		goBack.setOnClickListener(this);
		bt_myinfo_cycle.setOnClickListener(this);
		bt_myinfo_height.setOnClickListener(this);
		bt_myinfo_weight.setOnClickListener(this);
		bt_myinfo_menstrual.setOnClickListener(this);

		bt_myinfo_sex.setOnClickListener(new mListener());
	}

	/**
	 * Opens the sex chooser and finishes both this activity and the one held in
	 * MainActivity.instance.
	 */
	class mListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ActivityMyConfig.this, ActivityChoseSex.class);
			startActivity(intent);
			MainActivity.instance.finish();
			finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoSaveName", photoSaveName);
	}

	public void imageFromCamera() {
		// A new name per shot keeps earlier photos from being overwritten.
		photoSaveName = System.currentTimeMillis() + ".png";
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
		openCameraIntent.putExtra(MediaStore.EXTRA_ORIENTATION, 0);
		// The camera writes the full image to this file, so the camera result reads the file
		// rather than the returned intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, photoTake);
	}

	public void imageFromPhoto() {
		Intent openAlbumIntent = new Intent();
		openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The album result comes back under photoZoom and is then passed to cropping.
		startActivityForResult(openAlbumIntent, photoZoom);
	}

	protected void initData() {
		mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
		if (!mTempDir.exists()) {
			mTempDir.mkdirs();
		}

		File file = new File(Environment.getExternalStorageDirectory(),
				"/warman/dralaren/cache");
		if (!file.exists()) {
			file.mkdirs();
		}
		// Same directory as created above, with a trailing slash for concatenation.
		photoSavePath = Environment.getExternalStorageDirectory()
				+ "/warman/dralaren/cache/";
		photoSaveName = System.currentTimeMillis() + ".png";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and super is not called for them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case photoZoom:// case1 从相册中选择留下相应的数据
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Asks the returned URI for its file path column.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor.moveToFirst()) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 获取图片路径
						path = cursor.getString(column_index);
						// 过滤一下，是否为null
						if (path == null) {
							final String wholeID = getDocumentId(data.getData());
							final String id = wholeID.split(":")[1];
							final String[] column = { MediaStore.Images.Media.DATA };
							final String sel = MediaStore.Images.Media._ID + "=?";
							cursor = this
									.getContentResolver()
									.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											column, sel, new String[] { id },
											null);
							final int columnIndex = cursor
									.getColumnIndex(column[0]);
							if (cursor.moveToFirst()) {
								path = cursor.getString(columnIndex);
							}
							cursor.close();
						}
					}
					Intent intent = new Intent(ActivityMyConfig.this,
							ClipActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, IMAGE_COMPLETE);
					// With no data returned the method returns early instead, skipping super.
					break;
				}
				return;
			case photoTake: // case2 从拍照界面中留下的数据
				// Rebuilt from photoSaveName, which onSaveInstanceState keeps if the activity was
				// recreated during capture.
				path = photoSavePath + photoSaveName;
				Uri uri = Uri.fromFile(new File(path));
				Intent intent = new Intent(ActivityMyConfig.this,
						ClipActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, IMAGE_COMPLETE);
				break;
			case IMAGE_COMPLETE: // case3 从图片剪切界面中留下的数据
				// ClipActivity returns the cropped image's path in the "path" extra.
				String tempPath = data.getStringExtra("path");
				Bitmap mBitmap = getLoacalBitmap(tempPath);

				// Fixed file name in the app's external cache, so each new head image replaces the
				// last one.
				String path = new File(ActivityMyConfig.this.getExternalCacheDir(),
						"HeadImage.png").getPath();
				saveBitmapFile(mBitmap, path);

			NetworkMethod.postHeadFile(this,path);
				iv1.setImageBitmap(mBitmap);
				// Stores the saved copy's path, which onCreate loads to show the head image.
				sph.saveData(ActivityMyConfig.this, path, "UserInfo", "Header");

				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static final String PATH_DOCUMENT = "document";

	/**
	 * Expects path segments of the form document/id, e.g. "/document/image:42" gives "image:42";
	 * fewer than two segments or a different first segment throws IllegalArgumentException.
	 */
	public static String getDocumentId(Uri documentUri) {
		final List<String> paths = documentUri.getPathSegments();
		if (paths.size() < 2) {
			throw new IllegalArgumentException("Not a document: "
					+ documentUri);
		}
		if (!PATH_DOCUMENT.equals(paths.get(0))) {
			throw new IllegalArgumentException("Not a document: "
					+ documentUri);
		}
		return paths.get(1);
	}

	/**
	 * Returns null when the file is missing; the stream is closed in finally even if decoding
	 * throws, and decodeStream itself yields null for data it cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			try {
				return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the bitmap at quality 100; an IOException is only printed, so callers carry on as if
	 * the file was written.
	 */
	public static void saveBitmapFile(Bitmap bitmap, String filepath) {
		File file = new File(filepath);// 将要保存图片的路径
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 参数100表示最高质量
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Serves both the activity's rows and the popup buttons, because showPopwindowEffect
		// registers this same listener on them.
		switch (v.getId()) {
		case R.id.bt_myinfo_goback:
			finish();
			break;
		case R.id.bt_settinghead:
			showPopwindowEffect(R.layout.popuwindow_userhead);
			break;
		case R.id.bt_myinfo_height:
			// Each row passes the same TextView, unit and preference key that onCreate used to
			// fill it.
			showPopWindow(140, 190, tv_myInfo_height, R.id.bt_myinfo_height,
					"cm", "height", 165, this);
			break;
		case R.id.bt_myinfo_weight:
			showPopWindow(35, 100, tv_myInfo_weight, R.id.bt_myinfo_weight,
					"kg", "weight", 40, this);
			break;
		case R.id.bt_myinfo_menstrual:
			showPopWindow(2, 10, tv_myInfo_menstrual,
					R.id.bt_myinfo_menstrual, "天", "period", 35, this);
			break;
		case R.id.bt_myinfo_cycle:
			showPopWindow(10, 55, tv_myInfo_cycle, R.id.bt_myinfo_cycle, "天",
					"cycle", 50, this);
			break;
		case R.id.bt_userhead_photo:
			imageFromCamera();
			// The chooser intent is started first, then the popup is closed.
			windowPhoto.dismiss();
			break;
		case R.id.bt_userhead_album:
			imageFromPhoto();
			windowPhoto.dismiss();
			break;
		case R.id.bt_userhead_cancel:
			windowPhoto.dismiss();
			break;
		}
	}

	/**
	 * Inflates the given layout into a full-width popup anchored at the screen bottom; focusable
	 * so it takes input, and its three buttons route back to onClick.
	 */
	private void showPopwindowEffect(int mInt) {
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
	    		mInt, null);
		windowPhoto = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		windowPhoto.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		windowPhoto.setBackgroundDrawable(dw);
		windowPhoto.setAnimationStyle(R.style.mypopwindow_anim_style);
		windowPhoto.showAtLocation(findViewById(R.id.bt_settinghead),
				Gravity.BOTTOM, 0, 0);
		Button photo = (Button) view.findViewById(R.id.bt_userhead_photo);
		Button cancel = (Button) view.findViewById(R.id.bt_userhead_cancel);
		Button album = (Button) view.findViewById(R.id.bt_userhead_album);
		cancel.setOnClickListener(this);
		photo.setOnClickListener(this);
		album.setOnClickListener(this);
		// The dismiss listener only logs.
		windowPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});
	}

}
