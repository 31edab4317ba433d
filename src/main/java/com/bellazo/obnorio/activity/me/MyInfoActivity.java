/*
 * Shows the logged-in user's profile and lets each field be edited. On creation it fetches the
 * user from the server, and until that arrives every row except back ignores taps. Text fields are
 * edited in SimpleModifyActivity with one request code per field, gender through a dialog, the
 * head image through the base class photo picker followed by an upload, and the school area
 * through MyInfoChoiceSchoolAreaActivity. Every change sends a User holding only the changed
 * fields to UserUpdateAPI, and each successful response replaces the cached user, saves it to app
 * persistence and redraws the screen.
 */
package com.bellazo.obnorio.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.SimpleModifyActivity;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.bellazo.obnorio.util.httpPost;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.io.File;

import org.obnorio.client.user.api.SchoolAreaAPI;
import org.obnorio.client.user.api.SelectLoginUserApi;
import org.obnorio.client.user.api.UserUpdateAPI;
import org.obnorio.client.user.receiver.ISchoolAreaResponseReceiver;
import org.obnorio.client.user.receiver.ISelectLoginUserReceiver;
import org.obnorio.client.user.receiver.IUserUpdateResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.SchoolArea;
import org.obnorio.user.entity.User;

/**
 * 查看和修改自己的资料
 */
public class MyInfoActivity extends MainBaseActivity implements
		ISelectLoginUserReceiver, IUserUpdateResponseReceiver, ISchoolAreaResponseReceiver {

	/**
	 * Request codes 1 to 6 select which text field onActivityResult updates; 7 marks the school
	 * area picker.
	 */
	private static final int REQUEST_NICKNAME = 1;
	private static final int REQUEST_SIGNATURE = 2;
	private static final int REQUEST_CITY = 3;
	private static final int REQUEST_LOVESTATUS = 4;
	private static final int REQUEST_YEAR = 5;
	private static final int REQUEST_DEPARTMENT = 6;
	private static final int REQUEST_SCHOOLAREA = 7;
	// MyInfoChoiceSchoolAreaActivity 返回的resultCode
	static final int RESULT_SCHOOLAREA = 14;

	/**
	 * Latest user returned by the server; null until selectLoginUserSuccess, which is why the edit
	 * rows ignore taps before then.
	 */
	private User user;
	/**
	 * Area name shown after the school name; it comes from the picker result or from a
	 * SchoolAreaAPI lookup by id.
	 */
	private String schoolAreaName;

	// UI
	private ImageView headImageView;
	private TextView nicknameTextView;
	private TextView sexTextView;
	private TextView homeTextView;
	private TextView signatureTextView;
	private TextView loveStatusTextView;
	private TextView schoolTextView;
	private TextView yearTextView;
	private TextView departmentTextView;

	private SelectLoginUserApi selectLoginUserApi = new SelectLoginUserApi(this);
	private UserUpdateAPI userUpdateAPI = new UserUpdateAPI(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		init();
		selectLoginUserApi.selectLoginUser();
	}

	private void init() {
		headImageView = (ImageView) findViewById(R.id.me_user_head);
		nicknameTextView = (TextView) findViewById(R.id.me_user_nickname);
		sexTextView = (TextView) findViewById(R.id.me_user_sex);
		homeTextView = (TextView) findViewById(R.id.me_user_home);
		signatureTextView = (TextView) findViewById(R.id.me_user_mark);
		loveStatusTextView = (TextView) findViewById(R.id.me_user_lovestate);
		schoolTextView = (TextView) findViewById(R.id.me_user_school);
		yearTextView = (TextView) findViewById(R.id.me_user_year);
		departmentTextView = (TextView) findViewById(R.id.me_user_academy);

		// Every id here gets the same listener, which branches on the view id.
		int[] ids = { R.id.back, R.id.myinfo_head, R.id.myinfo_nickname,
				R.id.myinfo_sex, R.id.myinfo_home, R.id.myinfo_mark,
				R.id.myinfo_lovestate, R.id.myinfo_school, R.id.myinfo_year,
				R.id.myinfo_academy };
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back) {
				finish();
				return;
			}
			if (user == null) {// 还没有读到资料
				return;
			}
			switch (v.getId()) {
			case R.id.myinfo_head:
				// Assigned before the picker opens; the upload after cropping is handled in
				// onActivityResult.
				cropImageView = headImageView;
				showPickPhotoDialog();
				break;
			case R.id.myinfo_nickname:
				modify(REQUEST_NICKNAME, "修改昵称", user.getNickname(), "请输入昵称", 0);
				break;
			case R.id.myinfo_sex:
				new AlertDialog.Builder(MyInfoActivity.this).setTitle("选择性别")
						.setItems(new String[] { "男", "女" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Sends a new User with only gender set; the dialog's item
										// index is used directly as the value, 0 for the first
										// item and 1 for the second.
										User u = new User();
										u.setGender(which);// 0:男 1:女
										userUpdateAPI.update(u);
									}
								}).show();
				break;
			case R.id.myinfo_home:
				modify(REQUEST_CITY, "填写家乡", user.getCity(), "请输入家乡", 0);
				break;
			case R.id.myinfo_mark:
				modify(REQUEST_SIGNATURE, "填写个性签名", user.getSignature(), "最多30个字", 0);
				break;
			case R.id.myinfo_lovestate:
				modify(REQUEST_LOVESTATUS, "填写情感状态", user.getLoveStatus(), "请输入情感状态", 0);
				break;
			case R.id.myinfo_school:
				// Without a school id the user is sent to complete their profile, because the area
				// picker is opened with the school id.
				if (user.getSchoolId() == null) {
					MainBaseActivity.completeUser(MyInfoActivity.this);
				} else {
					Intent intent = new Intent(MyInfoActivity.this, MyInfoChoiceSchoolAreaActivity.class);
					intent.putExtra("bundle_schoolId", user.getSchoolId().intValue());
					startActivityForResult(intent, REQUEST_SCHOOLAREA);
				}
				break;
			case R.id.myinfo_year:
				// The number keyboard is only for entry; the year still comes back and is stored
				// as a string.
				modify(REQUEST_YEAR, "填写入学年份", user.getGotoSchoolYear(), "如：2014", InputType.TYPE_CLASS_NUMBER);
				break;
			case R.id.myinfo_academy:
				modify(REQUEST_DEPARTMENT, "填写院系", user.getDepartment(), "请输入院系", 0);
				break;
			default:
				break;
			}
		}
	};

	private void modify(int requestCode, String title, String text, String hint, int inputType) {
		Intent intent = new Intent(this, SimpleModifyActivity.class);
		intent.putExtra(SimpleModifyActivity.BUNDLE_TITLE, title);
		intent.putExtra(SimpleModifyActivity.BUNDLE_EDITTEXT, text);
		intent.putExtra(SimpleModifyActivity.BUNDLE_HINT, hint);
		intent.putExtra(SimpleModifyActivity.BUNDLE_LEFT_BTN_TEXT, "取消");
		intent.putExtra(SimpleModifyActivity.BUNDLE_RIGHT_BTN_TEXT, "保存");
		// Free-text fields pass 0 as the input type.
		intent.putExtra(SimpleModifyActivity.BUNDLE_INPUT_TYPE, inputType);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass handles every result first, including those of the photo pick and crop
		// flow.
		super.onActivityResult(requestCode, resultCode, data);
		// After a crop, the uploaded file's URL becomes the new photo URL; the image view is
		// redrawn when the update response arrives.
		if (requestCode == CROP_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// 剪裁好的头像已保存，上传后更新头像url
			new httpPost().upload(new File(Environment.getExternalStorageDirectory()
					+ uploadImgFile), new httpPost.OnUploadListener() {
				@Override
				public void uploadSuccess(String url) {
					User u = new User();
					u.setPhotoUrl(url);
					userUpdateAPI.update(u);
				}

				@Override
				public void uploadFail(Throwable e) {
					Toast.makeText(MyInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		// The name is stored before the update is sent, so the redraw after the response shows it
		// without a lookup.
		if (requestCode == REQUEST_SCHOOLAREA && resultCode == RESULT_SCHOOLAREA && data != null) {
			// 返回的 schoolId 是校区id, schoolName 是校区名
			schoolAreaName = data.getStringExtra("schoolName");
			User u = new User();
			// Sends the unchanged school id with the new area id; if the area id extra is absent,
			// 0 is sent.
			u.setSchoolId(user.getSchoolId());
			u.setSchoolAreaId(data.getIntExtra("schoolId", 0));
			userUpdateAPI.update(u);
			return;
		}
		// Only SimpleModifyActivity results reach this point; a cancelled edit changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String value = data.getStringExtra(SimpleModifyActivity.BUNDLE_RETUEN_VALUE);
		User u = new User();
		switch (requestCode) {
		case REQUEST_NICKNAME:
			u.setNickname(value);
			break;
		case REQUEST_SIGNATURE:
			u.setSignature(value);
			break;
		case REQUEST_CITY:
			u.setCity(value);
			break;
		case REQUEST_LOVESTATUS:
			u.setLoveStatus(value);
			break;
		case REQUEST_YEAR:
			u.setGotoSchoolYear(value);
			break;
		case REQUEST_DEPARTMENT:
			u.setDepartment(value);
			break;
		default:
			// Unknown request codes return here, so no empty update is sent.
			return;
		}
		userUpdateAPI.update(u);
	}

	private void showUser() {
		// A missing or empty photo URL leaves the image view showing whatever it already had.
		if (user.getPhotoUrl() != null && !user.getPhotoUrl().equals("")) {
			UrlImageViewHelper.setUrlDrawable(headImageView, user.getPhotoUrl());
		}
		MainBaseActivity.setMyTextNotNull(nicknameTextView, user.getNickname());
		if (user.getGender() == null) {
			sexTextView.setText("");
		} else {
			// Any gender value other than 1, including 0, is shown as male.
			sexTextView.setText(user.getGender() == 1 ? "女" : "男");
		}
		MainBaseActivity.setMyTextNotNull(homeTextView, user.getCity());
		MainBaseActivity.setMyTextNotNull(signatureTextView, user.getSignature());
		MainBaseActivity.setMyTextNotNull(loveStatusTextView, user.getLoveStatus());
		String school = "";
		// The school name is read locally by id; any exception, such as one for an unknown id,
		// leaves the name empty.
		try {
			school = SchoolIOUtil.readSchoolById(this, user.getSchoolId() + "").getschoolName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (schoolAreaName != null) {
			school = school + " " + schoolAreaName;
		} else if (user.getSchoolAreaId() != null) {// 读取校区名
			new SchoolAreaAPI(this).getShcoolAreaList(user.getSchoolId(), 0, Integer.MAX_VALUE);
		}
		schoolTextView.setText(school);
		MainBaseActivity.setMyTextNotNull(yearTextView, user.getGotoSchoolYear());
		MainBaseActivity.setMyTextNotNull(departmentTextView, user.getDepartment());
	}

	// 保存并显示服务器返回的用户
	private void setUser(User u) {
		user = u;
		// Saving under "user" keeps the app-wide stored user in step with edits made here.
		PersistenceManager.getInstance(this).getAppPersistence().put("user", user);
		showUser();
	}

	@Override
	public void selectLoginUserSuccess(ServiceResponse<User> response) {
		if (response.getStatus().equals("ok") && !response.getResults().isEmpty()) {
			setUser(response.getResults().get(0));
		} else {
			Toast.makeText(this, "获取个人信息失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void selectLoginUserFail(Throwable e) {
		Toast.makeText(this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void receivedUserUpdateResponse(ServiceResponse<User> response) {
		if (response.getStatus().equals("ok") && !response.getResults().isEmpty()) {
			setUser(response.getResults().get(0));
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receivedSchoolArea(ServiceResponse<SchoolArea> response) {
		if (response.getStatus().equals("ok")) {
			for (SchoolArea area : response.getResults()) {
				// equals compares the boxed id values, where == would compare Integer references.
				if (area.getId().equals(user.getSchoolAreaId())) {
					schoolAreaName = area.getName();
					showUser();
				}
			}
		}
	}

	@Override
	public void receivedSchoolAreaFail(Throwable e) {
	}

	@Override
	public void receivedUserUpdateResponseFail(Throwable e) {
		Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}
}
