/*
 * A base activity for the app's screens. On create it hides the title bar, locks portrait
 * orientation, registers itself with SysApplication and installs a service response interceptor
 * that opens the login screen when told no user is logged in. It also runs a photo flow.
 * showPickPhotoDialog starts the gallery or camera, onActivityResult passes the result to
 * startPhotoZoom, and the crop result reaches getImageToView, which shows the bitmap in
 * cropImageView and saves it as a PNG. uploadImgFile is the shared state that ties these steps
 * together. The static helpers resolve the school and area for the current status (normal, visitor
 * or register), and completeUser sends the user to a chooser when either is missing.
 */
package com.bellazo.obnorio.activity.main;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.loginregister.ChoiceSchoolActivity;
import com.bellazo.obnorio.activity.loginregister.ChoiceSchoolAreaActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.domain.SchoolDomain;
import com.bellazo.obnorio.exception.NoLoginUserException;
import com.bellazo.obnorio.exception.NoSchoolAreaIdException;
import com.bellazo.obnorio.exception.NoSchoolIdExcetpion;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.bellazo.obnorio.util.SysApplication;
import com.bellazo.obnorio.util.UmengShareHelper;
import com.vallatec.xiaolin.R;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.interceptor.AServiceStatusInterceptor;
import org.obnorio.user.entity.User;
import org.melleno.utils.StringUtil;

public class MainBaseActivity extends FragmentActivity {

	/**
	 * Set only when a camera result arrives, rebuilt from uploadImgFile so it points at the file
	 * the camera was told to write.
	 */
	private File tempFile;
	/**
	 * A path starting with '/' and ending in ".png", renamed on each dialog pick and appended to
	 * the external storage directory, both for the camera output and for saving the cropped image.
	 */
	public String uploadImgFile;
	/**
	 * Index 0 opens the gallery and index 1 opens the camera, matching the switch cases in
	 * showPickPhotoDialog.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/**
	 * The three request codes are distinct so onActivityResult can tell gallery, camera and crop
	 * results apart.
	 */
	private final static int IMAGE_REQUEST_CODE = 10001;
	private final static int CAMERA_REQUEST_CODE = 10002;
	protected final static int CROP_REQUEST_CODE = 1003;
	/**
	 * Must be assigned by the subclass before a crop result arrives, because getImageToView calls
	 * setImageBitmap on it without a null check.
	 */
	public ImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before content is set, so subclasses must call
		// setContentView after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 加入activity管理
		SysApplication.getInstance().addActivity(this);

		// Each onCreate installs a new interceptor bound to this activity, so the login redirect
		// is started from the activity that set it.
		AServiceResponseDispatcher
				.setInterceptor(new AServiceStatusInterceptor() {
					@Override
					public void beforeDispatchResponse(String message) {
						// Only the no-login message acts: it opens the login screen and calls
						// setStop(true). The "ok" branch and afterDispatchResponse do nothing.
						if ("没有登录的用户".equals(message)) {
							ReLogin.ShowLoginActivity(MainBaseActivity.this);
							this.setStop(true);
						} else if ("ok".equals(message)) {

						}
					}

					@Override
					public void afterDispatchResponse(String message) {

					}
				});
	}

	/**
	 * Returns "" both when the key is absent and when any exception is thrown, so callers cannot
	 * tell either case from a stored empty string.
	 */
	public String getSharedPre(String share, String key) {
		String getString = "";
		try {
			SharedPreferences sharedPreferences = getSharedPreferences(share,
					Context.MODE_PRIVATE);
			getString = sharedPreferences.getString(key, "");
		} catch (Exception e) {
		}
		return getString;
	}

	/**
	 * 检查网络状态
	 * 
	 * @return
	 */
	public boolean CheckNetWorkState() {
		// Stays true unless neither network is connected or connecting.
		boolean result = true;

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean hasUseNet = false;
		// Null info or a null state for a network type is skipped. CONNECTING counts as usable, so
		// wifi DISCONNECTED plus mobile CONNECTING returns true with no dialog.
		if (mobNetInfo != null) {
			if (mobNetInfo.getState() != null) {
				State mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				if (mobile == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTING) {
					hasUseNet = true;
				}

			}
		}
		if (wifiNetInfo != null) {
			if (wifiNetInfo.getState() != null) {
				State wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (wifi == NetworkInfo.State.CONNECTED
						|| wifi == NetworkInfo.State.CONNECTING) {
					hasUseNet = true;
				}
			}
		}
		// Returning false also shows the settings dialog, so callers need no message of their own.
		if (!hasUseNet) {
			showTips();
			result = false;
		}
		return result;
	}

	/**
	 * 显示设置网络提示框
	 */
	public void showTips() {
		// The positive button opens the wireless settings screen, and the activity gets no
		// callback when the user comes back.
		AlertDialog.Builder builder = new Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("没有可用网络");
		builder.setMessage("当前网络不可用，是否设置网络？");
		// 确定按钮
		builder.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		}).show();
	}

	public void showPickPhotoDialog() {

		new AlertDialog.Builder(MainBaseActivity.this).setTitle("选择图片")
				.setItems(items, (DialogInterface dialog,
						int which) -> {

					Intent intent;
					switch (which) {
					case 0:
						// Each pick draws a fresh 10-character random name; the crop step later
						// saves under this same name.
						uploadImgFile = '/'
								+ StringUtil.randomString(10) + ".png";
						intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent,
								IMAGE_REQUEST_CODE);
						break;
					case 1:
						uploadImgFile = '/'
								+ StringUtil.randomString(10) + ".png";
						// If storage is not mounted, a toast is shown but the camera is still
						// started, with no output path set.
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						/** 判断存储卡是否可以用，可用进行存储 */
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											MainBaseActivity.this.uploadImgFile)));
						} else {
							Toast.makeText(MainBaseActivity.this, "内存卡不可用",
									Toast.LENGTH_SHORT).show();
						}
						startActivityForResult(intent,
								CAMERA_REQUEST_CODE);
						break;
					default:
						break;

					}

				}).setNegativeButton("取消", (DialogInterface dialog, int which) -> {
			dialog.dismiss();
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SSO handler is consulted before the cancel check, so share-login callbacks receive
		// every result, including canceled ones and codes this class does not handle.
		UMSsoHandler ssoHandler = UmengShareHelper.getUmengcontroller()
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		/** 如果没有进行任何操作,则不进行操作 */
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// The crop was started with return-data true, so the cropped bitmap travels in data's
		// extras rather than in a file.
		case CROP_REQUEST_CODE:
			if (data != null) {
				getImageToView(data, uploadImgFile);
			} else {
				Toast.makeText(MainBaseActivity.this, "没有url路径", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case IMAGE_REQUEST_CODE:
			try {

				// getData is the picked image's URI. A null data or any failure starting the crop
				// is caught and reported with the same toast.
				startPhotoZoom(data.getData());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MainBaseActivity.this, "剪裁失败", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case CAMERA_REQUEST_CODE:

			/** 调用系统裁剪功能 */
			tempFile = new File(
					Environment.getExternalStorageDirectory()
							+ uploadImgFile);
			try {
				startPhotoZoom(Uri.fromFile(tempFile));
			} catch (Exception e) {
				Toast.makeText(MainBaseActivity.this, "剪裁失败", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * If no activity handles the crop action, startActivityForResult throws; both callers in
	 * onActivityResult catch that and show a toast.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 192);
		intent.putExtra("outputY", 192);
		intent.putExtra("return-data", true);
		// 在这里调用剪裁功能

		startActivityForResult(intent, CROP_REQUEST_CODE);
		System.out.println(uri.getPath());
	}

	/**
	 * ImgUrl is appended straight to the storage directory path, so it must begin with '/'. When
	 * extras is null, nothing is shown or saved.
	 */
	public void getImageToView(Intent data, String ImgUrl) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			cropImageView.setImageBitmap(photo);
			FileOutputStream out;

			try {
				out = new FileOutputStream(
						Environment.getExternalStorageDirectory() + ImgUrl);
				// Bitmap.compress ignores the quality value for PNG. Write failures are only
				// printed, so the view can show the image while no file exists.
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取登录的用户
	 * 
	 * @param context
	 * @return
	 * @throws NoLoginUserException
	 */
	public static User getLoginUser(Context context) throws NoLoginUserException {
		// A missing "user" entry in app persistence means nobody is logged in, and it is reported
		// as NoLoginUserException.
		PersistenceManager persistenceManager = PersistenceManager
				.getInstance(context);
		User user = persistenceManager.getAppPersistence().get("user",
				User.class);
		if (user == null) {
			throw new NoLoginUserException();
		} else {
			return user;
		}
	}

	/**
	 * Only the normal status requires a logged-in user with an area id. The visitor and register
	 * statuses return whatever "schoolAreaId" value is stored in their own persistence, and any
	 * other status throws a RuntimeException.
	 */
	public static Integer getQuerySchoolAreaId(Context context)
			throws NoLoginUserException, NoSchoolAreaIdException {
		Integer schoolAreaId = null;
		GlobalPersistence globalPersistence = GlobalPersistence
				.getInstance(context);
		if (GlobalPersistence.STATUS_NORMAL == globalPersistence.getStatus()) {
			User user = getLoginUser(context);
			if (user.getSchoolAreaId() == null) {
				throw new NoSchoolAreaIdException();
			} else {
				schoolAreaId = user.getSchoolAreaId();
			}
		} else if (GlobalPersistence.STATUS_VISITOR == globalPersistence
				.getStatus()) {
			schoolAreaId = PersistenceManager.getInstance(context)
					.getVisitorUserPersistence().get("schoolAreaId",
							Integer.class);
		} else if (GlobalPersistence.STATUS_REGISTER == globalPersistence
				.getStatus()) {
			schoolAreaId = PersistenceManager.getInstance(context)
					.getRegisterUserPersistence().get("schoolAreaId",
							Integer.class);
		} else {
			throw new RuntimeException(context.getResources().getString(
					R.string.error_in_code));
		}
		return schoolAreaId;
	}



	public static int getQuerySchoolId(Context context)
			throws NoLoginUserException, NoSchoolIdExcetpion,
			NullResultException {
		// The school id is held as a string in SchoolDomain, so a non-numeric value makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(getQuerySchool(context).getSchoolId());
	}

	/**
	 * Follows the same status dispatch as getQuerySchoolAreaId but reads the user directly instead
	 * of calling getLoginUser. The resolved id is turned into a string to load the SchoolDomain
	 * through SchoolIOUtil.
	 */
	public static SchoolDomain getQuerySchool(Context context)
			throws NoLoginUserException, NoSchoolIdExcetpion,
			NullResultException {
		int schoolId;
		GlobalPersistence globalPersistence = GlobalPersistence
				.getInstance(context);
		if (GlobalPersistence.STATUS_NORMAL == globalPersistence.getStatus()) {
			User user = PersistenceManager.getInstance(context)
					.getAppPersistence().get("user", User.class);
			if (user == null) {
				throw new NoLoginUserException();
			}
			if (user.getSchoolId() == null) {
				throw new NoSchoolIdExcetpion();
			} else {
				schoolId = user.getSchoolId();
			}
		} else if (GlobalPersistence.STATUS_VISITOR == globalPersistence
				.getStatus()) {
			schoolId = PersistenceManager.getInstance(context)
					.getVisitorUserPersistence().get("schoolId", Integer.class);
		} else if (GlobalPersistence.STATUS_REGISTER == globalPersistence
				.getStatus()) {
			schoolId = PersistenceManager.getInstance(context)
					.getRegisterUserPersistence()
					.get("schoolId", Integer.class);
		} else {
			throw new RuntimeException(context.getResources().getString(
					R.string.error_in_code));
		}
		return SchoolIOUtil.readSchoolById(context, schoolId + "");
	}

	/**
	 * 设置内容,保证非NULL
	 * 
	 * @param textView
	 * @param text
	 */
	public final static void setMyTextNotNull(TextView textView, String text) {
		// The String overload maps null to an empty string, while the Integer and Double overloads
		// map null to "0". For example, a Double of 2.5 shows "2.5".
		if (text == null) {
			textView.setText("");
		} else {
			textView.setText(text + "");
		}
	}

	public final static void setMyTextNotNull(TextView textView, Integer text) {
		if (text == null) {
			textView.setText("0");
		} else {
			textView.setText(text + "");
		}
	}

	public final static void setMyTextNotNull(TextView textView, Double text) {
		if (text == null) {
			textView.setText("0");
		} else {
			textView.setText(text + "");
		}
	}

	public final static String getNotNullString(String string) {
		if (string == null) {
			string = "";
		}
		return string;
	}

	/**
	 * 判断用户信息是否完善,若不完善则跳转
	 * 
	 * @param context
	 * @return
	 */
	public static boolean completeUser(Context context) {
		// Checks run in order (user for normal logins, then school, then area), and the first
		// missing item starts a single chooser and returns false. A status matching none of the
		// three branches returns true without any checks.
		GlobalPersistence globalPersistence = GlobalPersistence
				.getInstance(context);
		if (globalPersistence.getStatus() == GlobalPersistence.STATUS_NORMAL) {
			// 如果是正常登陆
			User user = PersistenceManager.getInstance(context)
					.getAppPersistence().get("user", User.class);
			if (user == null) {
				ReLogin.ShowLoginActivity(context);
				return false;
			}
			// 如果没有选择学校
			if (user.getSchoolId() == null) {
				Intent intent = new Intent();
				// FLAG_ACTIVITY_NO_HISTORY keeps the chooser off the back stack once the user
				// leaves it, and setFlags replaces any flags already set.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(context, ChoiceSchoolActivity.class);
				context.startActivity(intent);
				return false;
			}
			if (user.getSchoolAreaId() == null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(context, ChoiceSchoolAreaActivity.class);
				context.startActivity(intent);
				return false;
			}
		} else if (globalPersistence.getStatus() == GlobalPersistence.STATUS_VISITOR) {
			// 如果是访客
			Integer schoolId = PersistenceManager.getInstance(context)
					.getVisitorUserPersistence().get("schoolId", Integer.class);
			if (schoolId == null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(context, ChoiceSchoolActivity.class);
				context.startActivity(intent);
				return false;
			}
			Integer schoolAreaId = PersistenceManager.getInstance(
					context).getVisitorUserPersistence()
					.get("schoolAreaId", Integer.class);
			if (schoolAreaId == null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(context, ChoiceSchoolAreaActivity.class);
				context.startActivity(intent);
				return false;
			}
		} else if (GlobalPersistence.STATUS_REGISTER == globalPersistence
				.getStatus()) {
			// 未验证的注册
			Integer schoolId = PersistenceManager.getInstance(context)
					.getRegisterUserPersistence().get("schoolId", Integer.class);
			if (schoolId == null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(context, ChoiceSchoolActivity.class);
				context.startActivity(intent);
				return false;
			}
			Integer schoolAreaId = PersistenceManager.getInstance(
					context).getRegisterUserPersistence()
					.get("schoolAreaId", Integer.class);
			if (schoolAreaId == null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(context, ChoiceSchoolAreaActivity.class);
				context.startActivity(intent);
				return false;
			}
		}
		return true;
	}

}
