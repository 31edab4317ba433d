/*
 * Shows the details of one part-time job that the caller passes in the Intent extras under "job".
 * onCreate reads that job and then runs init, which binds the views, wires the back, share, SMS
 * and call actions, and fills every field from the job. onStart passes the job id to the
 * looked-plus API. Type and pay-mode codes are turned into Chinese labels, and an unrecognised
 * mode is shown as monthly settlement.
 */
package com.bellazo.obnorio.activity.found;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.util.IntentUtil;
import com.bellazo.obnorio.util.UmengShareHelper;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;

import org.obnorio.client.found.api.LookedPlusAPI;
import org.obnorio.found.job.entity.ParttimeJob;
import org.melleno.utils.DateUtil;
import org.melleno.utils.exception.WrongDateFormatException;

/**
 * 兼职详情界面
 */
public class PartTimeDetailsActivity extends MainBaseActivity {
	/**
	 * 标题
	 */
	private TextView titleTextView;

	/**
	 * 发布时间
	 */
	private TextView postDateTextView;

	/**
	 * 待遇多少
	 */
	private TextView priceTextView;

	/**
	 * 工作周期
	 */
	private TextView unitTextView;

	/**
	 * 发薪方式
	 */
	private TextView paywayTextView;

	/**
	 * 公司名字
	 */
	private TextView companyTextView;

	/**
	 * 工作类型
	 */
	private TextView typeTextView;

	/**
	 * 需要人数
	 */
	private TextView howManyPeopleNeedTextView;

	/**
	 * 工作时间
	 */
	private TextView workTimeTextView;

	/**
	 * 工作地区
	 */
	private TextView areaTextView;

	/**
	 * 描述
	 */
	private TextView descriptTextView;

	/**
	 * 联系人
	 */
	private TextView contactNameTextView;

	/**
	 * 联系电话
	 */
	private TextView phoneTextView;

	private ImageView backImageView;

	/**
	 * Set in onCreate before init runs, and read by init, onStart and every click listener, so it
	 * must be non-null by then.
	 */
	private ParttimeJob job;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parttime_job_details);

		// The launching Intent must carry extras with a Serializable ParttimeJob under "job";
		// PartTimeMainActivity puts it there with putSerializable.
		job = (ParttimeJob) getIntent().getExtras().get("job");
		init();
	}
	
	@Override
	protected void onStart() {
		// Runs on every start, including when the user comes back from the share, SMS or dialer
		// screens, so one visit can report the job more than once; lookedPlusApi already exists
		// because init ran in onCreate.
		lookedPlusApi.parttimeJobLookedPlus(job.getId());
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Created in init, so onStart depends on onCreate having finished first.
	 */
	private LookedPlusAPI lookedPlusApi;

	// 转发
	private ViewGroup shareLayout;
	// 发短信
	private ViewGroup sendMessageLayout;
	// 拨打电话
	private ViewGroup callLayout;

	/*
	 * 初始化
	 */
	public void init() {
		backImageView = (ImageView) findViewById(R.id.partTimeDeails_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lookedPlusApi = new LookedPlusAPI();

		titleTextView = (TextView) findViewById(R.id.parttime_title);
		postDateTextView = (TextView) findViewById(R.id.parttime_public_time);

		priceTextView = (TextView) findViewById(R.id.treatment_amount);
		unitTextView = (TextView) findViewById(R.id.treatment_unit);
		paywayTextView = (TextView) findViewById(R.id.treatment_way);
		companyTextView = (TextView) findViewById(R.id.parttime_company_info);
		typeTextView = (TextView) findViewById(R.id.parttime_type_info);

		howManyPeopleNeedTextView = (TextView) findViewById(R.id.parttime_num_info);

		workTimeTextView = (TextView) findViewById(R.id.parttime_time_info);
		areaTextView = (TextView) findViewById(R.id.parttime_area_info);
		descriptTextView = (TextView) findViewById(R.id.patrtime_descripe);
		contactNameTextView = (TextView) findViewById(R.id.parttime_people_info);
		phoneTextView = (TextView) findViewById(R.id.parttime_phone_info);

		shareLayout = (ViewGroup) findViewById(R.id.parttime_share);
		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengShareHelper helper = new UmengShareHelper(
						PartTimeDetailsActivity.this);
				// The share text is title, a colon, then description; for example "Tutor" and "Two
				// evenings" give "Tutor:Two evenings", and a null part is appended as "null" by
				// StringBuilder.
				String content = new StringBuilder().append(job.getTitle())
						.append(":").append(job.getDescription()).toString();
				helper.openShareBoard(content);
			}
		});
		sendMessageLayout = (ViewGroup) findViewById(R.id.parttime_sendmsg);
		sendMessageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil intentUtil = new IntentUtil(PartTimeDetailsActivity.this);
				// The SMS action and the call action both use the contact phone, the same number
				// shown in phoneTextView.
				intentUtil.sendSms(job.getContactPhone());
			}

		});
		callLayout = (ViewGroup) findViewById(R.id.parttime_phone);
		callLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil intentUtil = new IntentUtil(PartTimeDetailsActivity.this);
				intentUtil.callPhone(job.getContactPhone());
			}

		});

		setMyTextNotNull(titleTextView, job.getTitle());
		String tempString;
		// Shows a friendly form of the post date; if DateUtil rejects the format or cannot parse
		// it, the raw date string is shown instead.
		try {
			tempString = DateUtil.humanReadableString(job.getPostDate());
		} catch (WrongDateFormatException | ParseException e) {
			tempString = job.getPostDate();
		}
		setMyTextNotNull(postDateTextView, tempString);
		// Replaces a null view count with 0; this screen does not display the count.
		if (job.getLooked() == null)
			job.setLooked(0);
		setMyTextNotNull(priceTextView, job.getPrice());
		setMyTextNotNull(companyTextView, job.getCompany());
		setMyTextNotNull(howManyPeopleNeedTextView, job.getWantNumber());
		setMyTextNotNull(workTimeTextView, job.getWorkingTime());
		setMyTextNotNull(areaTextView, job.getArea());
		setMyTextNotNull(descriptTextView, job.getDescription());
		setMyTextNotNull(contactNameTextView, job.getContactName());
		setMyTextNotNull(phoneTextView, job.getContactPhone());

		// Only these six codes set a label; any other type leaves typeTextView with the text it
		// already had from the layout.
		if ("deliver".equals(job.getType())) {// deliver(派单），promotion（促销），etiquette（礼仪), service（客服), tutor（家教），other（其他）。
			typeTextView.setText("派单");
		} else if ("etiquette".equals(job.getType())) {
			typeTextView.setText("礼仪");
		} else if ("other".equals(job.getType())) {
			typeTextView.setText("其他");
		} else if ("promotion".equals(job.getType())) {
			typeTextView.setText("促销");
		} else if ("service".equals(job.getType())) {
			typeTextView.setText("客服");
		} else if ("tutor".equals(job.getType())) {
			typeTextView.setText("家教");
		}

		// tempString is reused for the pay-mode label; "month", null and any unknown code all end
		// as 按月结算, so "year" would show monthly settlement.
		if ("day".equals(job.getMode())) {// day(按天结算)，week(按周结算)，month（按月结算)，hour(按时结算)，done(按次结算)
			tempString = "按天结算";
		} else if ("month".equals(job.getMode())) {
			tempString = "按月结算";
		} else if ("week".equals(job.getMode())) {
			tempString = "按周结算";
		} else if ("hour".equals(job.getMode())) {
			tempString = "按时结算";
		} else if ("done".equals(job.getMode())) {
			tempString = "按次结算";
		} else {
			tempString = "按月结算";
		}
		paywayTextView.setText(tempString);

		setMyTextNotNull(unitTextView, job.getUnit());

	}
}
