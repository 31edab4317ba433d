/*
 * Lists part-time jobs filtered by type and pay mode, fetching 15 at a time through
 * ParttimeJobAPI, which calls back into the IParttimeJobResponseReceiver methods. Changing either
 * spinner clears the list, resets the offset and queries again. Pull-to-refresh events go to a
 * PullToRefreshTemplateHandle and API responses go to a ServiceResponseTemplateHandle; both are
 * built in init and read or write this activity's offset, jobList, allDataLoaded, progress bar and
 * adapter. Tapping a row opens PartTimeDetailsActivity with that job when the user is logged in,
 * and the login screen otherwise.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.found.api.ParttimeJobAPI;
import org.obnorio.client.found.receiver.IParttimeJobResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.job.entity.ParttimeJob;
import org.melleno.utils.DateUtil;
import org.melleno.utils.exception.WrongDateFormatException;

public class PartTimeMainActivity extends MainBaseActivity implements
		IParttimeJobResponseReceiver, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ImageView backImageView;

	/**
	 * 类型
	 */
	private Spinner typeSpinner;
	/**
	 * 支付方式
	 */
	private Spinner modeSpinner;
	
	/**
	 * 职位列表
	 */
	private ListView jobListView;
	
	/**
	 * 职位列表adapter
	 */
	private BaseAdapter jobListViewAdapter;
	/**
	 * 兼职列表
	 */
	private List<ParttimeJob> jobList = new ArrayList<ParttimeJob>();
	
	/**
	 * 刷新控件
	 */
	private PullToRefreshView refreshView;
	
	/**
	 * Built during field initialisation with this activity as the receiver for its results.
	 */
	private ParttimeJobAPI api = new ParttimeJobAPI(this);
	
	/**
	 * Paging start for the next request; resetJobListView sets it to 0 and the pull-to-refresh
	 * handle sets it through setOffset.
	 */
	private int offset;

	/**
	 * Written by the response handle and read by the refresh handle to decide whether another page
	 * is needed.
	 */
	private boolean allDataLoaded;
	
	/**
	 * 处理aysnc任务的返回值
	 */
	private ServiceResponseTemplateHandle<ParttimeJob> serviceResponseTemplateHandle;
	
	/**
	 * 等待框
	 */
	private ProgressBar progressBar;

	/**
	 * 当前选择的兼职类型,尚未选择时为ALL
	 */
	private String currentType = ParttimeJob.TYPE_ALL;

	/**
	 * 当前选择的支付方式,尚未选择时为ALL
	 */
	private String currentMode = ParttimeJob.MODE_ALL;

	/**
	 * 第一次查询.
	 */
	private boolean firstQuery;
	
	/**
	 * Page size, sent as the request limit and returned by getLimit to the response handle.
	 */
	private final int limit=15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parttime_job_main);
		init();  // 初始化
		
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Clearing first makes the new filter's results start at offset 0 in an empty list
				// instead of being appended to the old ones.
				resetJobListView();
				progressBar.setVisibility(View.VISIBLE);
				// Positions must match the order of the spinner's entries, with 0 meaning all
				// types; an unknown position shows a toast, keeps the previous type and still
				// queries.
				switch (position) {
				case 0:
					currentType = ParttimeJob.TYPE_ALL;
					break;
				case 1:
					currentType = "tutor";
					break;
				case 2:
					currentType = "deliver";
					break;
				case 3:
					currentType = "promotion";
					break;
				case 4:
					currentType = "etiquette";
					break;
				case 5:
					currentType = "service";
					break;
				case 6:
					currentType = "other";
					break;
				default:
					Toast.makeText(PartTimeMainActivity.this,
							getResources().getString(R.string.error_in_code),
							Toast.LENGTH_SHORT).show();
					break;
				}
				query();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// doing nothing
			}
		});

		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				resetJobListView();
				progressBar.setVisibility(View.VISIBLE);
				switch (position) {
				case 0:
					currentMode = ParttimeJob.MODE_ALL;
					break;
				case 1:
					currentMode = "month";
					break;
				case 2:
					currentMode = "week";
					break;
				case 3:
					currentMode = "day";
					break;
				case 4:
					currentMode = "hour";
					break;
				case 5:
					currentMode = "done";
					break;
				default:
					Toast.makeText(PartTimeMainActivity.this,
							getResources().getString(R.string.error_in_code),
							Toast.LENGTH_SHORT).show();
					break;
				}
				// firstQuery lets the mode spinner's first selection callback skip querying, so
				// the type spinner's callback makes the first load alone; later mode changes query
				// normally.
				if (!firstQuery)
					query();
				else
					firstQuery = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// doing nothing
			}
		});
		
		// 设置刷新监听器
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PartTimeMainActivity.class.getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PartTimeMainActivity.class.getName()); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	// 初始化
	private void init() {
		backImageView = (ImageView) findViewById(R.id.back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		typeSpinner = (Spinner) findViewById(R.id.parttime_type);
		modeSpinner = (Spinner) findViewById(R.id.parttime_paytype);
		jobListView = (ListView) findViewById(R.id.listview_partTimeJob);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_flearMarket);
		jobListViewAdapter = createJobListViewAdapter();
		jobListView.setAdapter(jobListViewAdapter);
		
		// Must be true before onCreate attaches the spinner listeners, because the mode listener
		// reads it on its first callback.
		firstQuery = true;
		offset = 0;
		
		// The handle keeps no paging state of its own; offset, jobList and allDataLoaded stay in
		// this activity through these accessors.
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {
			
			@Override
			public void setOffset(int offset) {
				PartTimeMainActivity.this.offset = offset;
			}
			
			@Override
			public boolean isAllDataLoaded() {
				return PartTimeMainActivity.this.allDataLoaded;
			}
			
			@Override
			public PullToRefreshView getPullToRefreshView() {
				return PartTimeMainActivity.this.refreshView;
			}
			
			@Override
			public List<?> getDataList() {
				return PartTimeMainActivity.this.jobList;
			}
			
			@Override
			public Context getContext() {
				return PartTimeMainActivity.this;
			}
			
			@Override
			public void doQuery() {
				PartTimeMainActivity.this.query();
			}
		};

		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<ParttimeJob>() {
			@Override
			public void setDataList(List<ParttimeJob> dataList) {
				// Replaces the list reference; the adapter reads the jobList field on each call,
				// so it sees the new list.
				PartTimeMainActivity.this.jobList = dataList;
			}

			@Override
			public void setAllDataLoaded(boolean allDataLoaded) {
				PartTimeMainActivity.this.allDataLoaded = allDataLoaded;
			}

			@Override
			public ProgressBar getProgressBar() {
				return PartTimeMainActivity.this.progressBar;
			}

			@Override
			public int getLimit() {
				return PartTimeMainActivity.this.limit;
			}

			@Override
			public List<ParttimeJob> getDataList() {
				return PartTimeMainActivity.this.jobList;
			}

			@Override
			public Context getContext() {
				return PartTimeMainActivity.this;
			}

			@Override
			public BaseAdapter getBaseAdapter() {
				return jobListViewAdapter;
			}
		};
	}

	@Override
	public void receivedParttimeJobResponse(ServiceResponse<ParttimeJob> response) {
		// Delegates to the template handle, which receives the list, limit, progress bar and
		// adapter through the accessors above.
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}

	@Override
	public void receivedParttimeJobFailResponse(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}

	private BaseAdapter createJobListViewAdapter() {
		return new BaseAdapter() {

			@Override
			public View getView(final int index, View convertView, ViewGroup parent) {
				ParttimeJob currentJob = jobList.get(index);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflates only when no recycled row is given; a recycled row is refilled below.
				if (convertView == null)
					convertView = inflater.inflate(R.layout.listview_parttime, parent, false);
				TextView titleTextVIew = (TextView) convertView.findViewById(R.id.parttime_title);

				titleTextVIew.setText(currentJob.getTitle());
				TextView areaTextView = (TextView) convertView.findViewById(R.id.parttime_address);
				areaTextView.setText(currentJob.getArea());
				TextView priceTextView = (TextView) convertView.findViewById(R.id.parttime_treatment);
				// Price and unit are joined with no separator, so "100" and "元/天" show as
				// "100元/天".
				priceTextView.setText(currentJob.getPrice() + currentJob.getUnit());
				ImageView image = (ImageView) convertView.findViewById(R.id.parttime_type);

				// Only the six known type codes set an icon.
				if ("deliver".equals(currentJob.getType())) {
					// deliver(派单），promotion（促销），etiquette（礼仪),
					// service（客服), tutor（家教），other（其他）。
					image.setImageResource(R.drawable.paidan);
				} else if ("etiquette".equals(currentJob.getType())) {
					image.setImageResource(R.drawable.liyi);
				} else if ("other".equals(currentJob.getType())) {
					image.setImageResource(R.drawable.qita);
				} else if ("promotion".equals(currentJob.getType())) {
					image.setImageResource(R.drawable.cuxiao);
				} else if ("service".equals(currentJob.getType())) {
					image.setImageResource(R.drawable.kefu);
				} else if ("tutor".equals(currentJob.getType())) {
					image.setImageResource(R.drawable.jiajiao);
				}
				
				TextView textView = (TextView) convertView.findViewById(R.id.parttime_public_time);
				// 用友好显示的方式显示时间,解析失败时显示原始字符串
				String tempString = null;
				try {
					tempString = DateUtil.humanReadableString(currentJob.getPostDate());
				} catch (WrongDateFormatException | ParseException e) {
					tempString = currentJob.getPostDate();
				}
				PartTimeMainActivity.setMyTextNotNull(textView, tempString);

				// A new listener is set each time a row is bound, replacing the one a recycled row
				// carried; index is the position at bind time.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GlobalPersistence globalPersistence = GlobalPersistence.getInstance(PartTimeMainActivity.this);
						// Details open only for a logged-in user; otherwise ReLogin shows the
						// login screen.
						if (globalPersistence.isLogin()) {
							Intent intent = new Intent();
							intent.setClass(PartTimeMainActivity.this,PartTimeDetailsActivity.class);
							Bundle bundle = new Bundle();
							// Reads the job at click time from whatever list jobList refers to
							// then.
							bundle.putSerializable("job", jobList.get(index));
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							ReLogin.ShowLoginActivity(PartTimeMainActivity.this);
						}
					}
				});
				
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return jobList.get(position);
			}

			@Override
			public int getCount() {
				return jobList.size();
			}
		};
	}
	
	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	/**
	 * Sets offset to 0, empties the list and redraws it; callers run this before query when the
	 * filter changes.
	 */
	private void resetJobListView() {
		offset = 0;
		jobList.clear();
		jobListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the current type, mode, school place, offset and limit; on any exception the activity
	 * closes unless completeUser returns true.
	 */
	private void query() {
		try {
			api.getParttimeJobList(currentType, currentMode,
					getQuerySchool(this).getschoolPlace(), offset, limit);
		} catch (Exception e) {
			if(!completeUser(this))
				finish();
		}
	}
	
}
