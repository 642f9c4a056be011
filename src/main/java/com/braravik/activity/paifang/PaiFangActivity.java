/*
 * Lets the user attach up to four prescription photos, taken with the camera or picked from the
 * gallery, and uploads each one as soon as it is chosen. The tap on addIcon opens a popup, the
 * popup starts a camera or gallery activity, and onActivityResult turns the result into a local
 * path for setNowChoseFile. Each successful upload appends the server URL plus a comma to sb and
 * the local path to picList, so the two stay in the same order. The submit button forwards both,
 * with the note, the count and flag, to SubmitPaiFangActivity.
 */
package com.braravik.activity.paifang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.braravik.activity.ui.BaseTitle;
import com.braravik.base.BaseActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.network.APIClient;
import com.braravik.network.CallbackForRequest;
import com.braravik.utils.GetPathFromUri4kitkat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PaiFangActivity extends BaseActivity {
	public static final int PHOTO_REQUEST_GALLERY = 10;
	public static final int PHOTO_REQUEST_CAMERA = 11;
	public static final int REQUESTCODE_MARKER = 33;
	private PopupWindow mPopup;
	private ImageView addIcon;

	private ArrayList<String> picList = null;
	private LinearLayout linearLayout;
	private LinearLayout id_main_gridview;
	public RelativeLayout root;
	private EditText edtNum;
	private EditText editBeizhu;
	private Button id_address_manger_add_address;
	private RadioGroup rdogroup;
	public BaseTitle id_my_call_title;

	public StringBuffer sb;
	// zhuangtai: 1 药材, 2 冲剂, 3 水丸
	private int flag = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pai_fang);
		picList = new ArrayList<String>();
		id_main_gridview = (LinearLayout) findViewById(R.id.id_main_gridview);
		rdogroup = (RadioGroup) findViewById(R.id.rdogroup);
		id_my_call_title = (BaseTitle) findViewById(R.id.id_my_call_title);
		id_my_call_title.setTitleStr("抓药");
		editBeizhu = (EditText) findViewById(R.id.edt_beizhu);
		edtNum = (EditText) findViewById(R.id.edt_num);
		id_address_manger_add_address = (Button) findViewById(R.id.id_address_manger_add_address);
		linearLayout = (LinearLayout) findViewById(R.id.id_main_gridview);
		addIcon = (ImageView) findViewById(R.id.addIcon);
		root = (RelativeLayout) findViewById(R.id.root);
		sb = new StringBuffer();
		rdogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_yaocai:
							flag = 1;
							break;

						case R.id.radio_chongji:
							flag = 2;
							break;
						case R.id.radio_shuiwan:
							flag = 3;
							break;
						}
					}
				});
		addIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// picList grows only after a successful upload, so pending or failed uploads do
				// not count toward the four-picture limit.
				if (picList.size() < 4) {
					showChoseBox();
				} else {
					showToast("您上传药方已达上限");
				}
			}
		});
		id_address_manger_add_address
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Because sb and picList grow together, a non-empty picList means sb holds
						// at least one trailing comma, so lastIndexOf never returns -1 here.
						if (picList.size() > 0) {
							Intent i = new Intent(PaiFangActivity.this,
									SubmitPaiFangActivity.class);
							i.putExtra("list", picList);
							i.putExtra(
									"sb",
									sb.substring(0, sb.lastIndexOf(",")));
							i.putExtra("beizhu", editBeizhu.getText()
									.toString());
							i.putExtra("num", edtNum.getText()
									.toString());
							i.putExtra("zhuangtai", flag);
							startActivity(i);
						} else {
							showToast("您未上传药方");
						}

					}
				});

	};

	public void showChoseBox() {
		// The popup is built lazily on first use and then reused; a second call while it is
		// showing closes it instead.
		if (mPopup == null)
			initWindow();
		if (mPopup.isShowing()) {
			mPopup.dismiss();
		} else {
			// 设置layout在PopupWindow中显示的位置
			mPopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initWindow() {
		View _view = getLayoutInflater().inflate(
				R.layout.popupwindow_chenge_bg, null);
		Button mChoicePhoto = (Button) _view.findViewById(R.id.chioce_photo);
		Button mNativeUpload = (Button) _view.findViewById(R.id.native_upload);
		Button mCancel = (Button) _view.findViewById(R.id.cancel);
		mPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setContentView(_view);
		// A non-null background lets the focusable popup close on outside touches and the back
		// key.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mChoicePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dispatchTakePictureIntent();
				mPopup.dismiss();
			}
		});
		mNativeUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				requestGal();
				mPopup.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPopup.isShowing()) {
					mPopup.dismiss();
				}
			}
		});
	}

	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Skips the capture silently when no camera app can handle the intent, or when the target
		// file cannot be created.
		if (takePictureIntent
				.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
			}
			if (photoFile != null) {
				// "output" is the MediaStore extra key, so the camera writes the full image into
				// photoFile rather than returning a thumbnail.
				takePictureIntent.putExtra("output",
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent,
						PHOTO_REQUEST_CAMERA);
			}
		}
	}

	private void requestGal() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Holds the camera target path between dispatchTakePictureIntent and onActivityResult, because
	 * the camera result is read from this file and not from the returned intent.
	 */
	String mCurrentPhotoPath;

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// createTempFile appends random digits to the prefix, so two shots in the same second
		// still get distinct files.
		File image = File.createTempFile(imageFileName, ".jpg",
				storageDir);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and captures are ignored, which leaves picList and sb unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_GALLERY:
				setNowChoseFile(uriToPath(data.getData()));
				break;
			case PHOTO_REQUEST_CAMERA:
				setNowChoseFile(mCurrentPhotoPath);
				break;
			}
		}
	}

	public void setNowChoseFile(final String path) {
		showLoading();
		File file = new File(path);
		APIClient client = new APIClient(this, new CallbackForRequest() {

			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				super.requestSuccess(json);
				dismissLoading();
				// The server reports success as the string "1" in "status"; any other value counts
				// as a failed upload even on HTTP success.
				if (json.getString("status").equals("1")) {
					showToast("上传成功");
					sb.append(json.getString("url")).append(",");
					// addIcon shows only the latest uploaded picture, scaled down by resultBitmap.
					addIcon.setImageBitmap(resultBitmap(path));
					picList.add(path);
				} else {
					showToast("上传失败");
				}
			}

			@Override
			public void requestFailure(int errorcode, JSONObject json) {
				super.requestFailure(errorcode, json);
				dismissLoading();
				showToast("上传失败");
			}

		});
		client.uploadImage(file);

	}

	public String uriToPath(Uri uri) {
		// 因为android系统的不同，所以得到的uri可能是不一样的
		String img_path;
		// From KitKat on, gallery URIs can be document URIs that a plain DATA query does not
		// resolve, so a helper converts them.
		boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		if (isKitKat) {
			img_path = GetPathFromUri4kitkat.getPath(this, uri);
		} else {
			Cursor c = getContentResolver().query(uri, null, null, null, null);
			// Reads the file path from the DATA column of the first row of the content resolver
			// query.
			c.moveToFirst();
			img_path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
			System.out.println(img_path + "\n\n");
			c.close();
		}
		return img_path;
	}

	public Bitmap resultBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
		// null, so no pixels are loaded yet.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (options.outWidth > 640) {
			int w = options.outWidth;
			int h = options.outHeight;
			System.out.println("原图大小w" + w + "h" + h);
			// Integer division gives the subsample factor, e.g. a 2000-wide image gives n = 3 and
			// a 1000-wide image gives n = 1, which decodes at full size.
			int n = w / 640;
			options.inJustDecodeBounds = false;
			options.inSampleSize = n;
			bitmap = BitmapFactory.decodeFile(path, options);
		} else {
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}

}
