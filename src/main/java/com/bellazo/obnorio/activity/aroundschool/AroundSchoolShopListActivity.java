/*
 * Lists shops around the user's school area in pages of LIMIT items and lets the user claim a
 * coupon or VIP card by scanning a QR code. onCreate builds views and two template handlers in
 * init, then requests the first page from AroundShopApi, which answers through the
 * IAroundShopReceiver callbacks forwarded to ServiceResponseTemplateHandle. Pull gestures go to
 * PullToRefreshTemplateHandle, which is given setOffset and doQuery hooks. Both handlers share
 * mList, offset and isAllDataLoaded with the activity through anonymous accessors. A scan result
 * is parsed in onActivityResult and starts one of two claim requests, whose callbacks dismiss the
 * progress dialog and show a toast with the outcome.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.aroundSchoolShopListAdapter;
import com.bellazo.obnorio.cqrecode.MipcaActivityCapture;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.around.api.AroundShopApi;
import org.obnorio.client.around.api.ReceiveCouponItemApi;
import org.obnorio.client.around.api.ReceiveVipItemApi;
import org.obnorio.client.around.receiver.IAroundShopReceiver;
import org.obnorio.client.around.receiver.IReceiveCouponItemResponseReceiver;
import org.obnorio.client.around.receiver.IReceiveVipItemResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;
import org.obnorio.found.around.entity.Shop;
import org.obnorio.found.around.entity.VipItem;

public class AroundSchoolShopListActivity extends MainBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,// 上拉刷新与下拉加载，对列表进行分页与访问
		IReceiveCouponItemResponseReceiver,// 领取优惠卡
		IReceiveVipItemResponseReceiver,// 领取会员卡
		IAroundShopReceiver {// 获取商铺列表

	/**
	 * Passed to startActivityForResult and matched in onActivityResult to recognise the scanner's
	 * result.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;

	private ImageView backImg;

	private ImageView qrCodeImageView;

	private RelativeLayout noticeInfoNotice;

	private MyListView listView;

	private List<Shop> mList = new ArrayList<Shop>();

	private aroundSchoolShopListAdapter adapter;

	/**
	 * Shown only when a scanned code has the expected shape; the claim callbacks and the
	 * parse-failure catch dismiss it.
	 */
	private ProgressDialog progressDialog;

	private AroundShopApi aroundShopApi;

	private ProgressBar progressBar;

	private PullToRefreshView pullToRefreshView;

	private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;// 封装上下拉刷新的业务逻辑的对象

	private ServiceResponseTemplateHandle<Shop> serviceResponseTemplateHandle;// 封装调度http访问返回结果的业务逻辑

	private boolean isAllDataLoaded;// 是否已经加载完所有数据的标识

	/**
	 * Starts at 0, so the first request asks for the first LIMIT shops; afterwards it changes only
	 * through the pull handler's setOffset.
	 */
	private int offset;// 加载数据的起始位置

	/**
	 * With offset 40, a request covers shops 40 to 59, i.e. the third page.
	 */
	private static final int LIMIT = 20;// 每次加载的最大数量

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.aroundSchoolBackImg:
				finish();
				break;
			case R.id.aroundSchool_qrCode:
				intent = new Intent();
				intent.setClass(AroundSchoolShopListActivity.this,
						MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				break;
			case R.id.notice_to_user:
				Intent  intentNotice=new Intent();
				 intentNotice.setClass(AroundSchoolShopListActivity.this, InfoCollectActivity.class);
				 startActivity(intentNotice);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aroundschool_shop);

		init();
		// Stays -1 if getQuerySchoolAreaId throws and completeUser returns true, and the request
		// is then sent with -1; if completeUser returns false, nothing is loaded.
		int schoolAreaId = -1;
		try {
			schoolAreaId = getQuerySchoolAreaId(this);
		} catch (Exception e) {
			if (!completeUser(this)) {
				return;
			}
		}

		aroundShopApi.aroundShop(schoolAreaId, offset, LIMIT);
	}

	public void init() {
		qrCodeImageView = (ImageView) findViewById(R.id.aroundSchool_qrCode);
		qrCodeImageView.setOnClickListener(listener);

		backImg = (ImageView) findViewById(R.id.aroundSchoolBackImg);
		noticeInfoNotice=(RelativeLayout) findViewById(R.id.notice_to_user);
		noticeInfoNotice.setOnClickListener(listener);
		backImg.setOnClickListener(listener);
		qrCodeImageView.setOnClickListener(listener);

		listView = (MyListView) findViewById(R.id.listview_aroundschool);

		// The adapter holds this same mList instance, which the handlers below also read and fill.
		adapter = new aroundSchoolShopListAdapter(this, mList);// 商铺适配器
		listView.setAdapter(adapter);

		aroundShopApi = new AroundShopApi(this);// 周边商铺API

		progressBar = (ProgressBar) findViewById(R.id.progressBar_aroundschool);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		// Bridges the generic pull-to-refresh logic to this activity's fields; doQuery sends the
		// request with whatever offset setOffset stored last.
		pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {

			@Override
			public void setOffset(int offset) {
				AroundSchoolShopListActivity.this.offset = offset;
			}

			@Override
			public boolean isAllDataLoaded() {
				return AroundSchoolShopListActivity.this.isAllDataLoaded;
			}

			@Override
			public PullToRefreshView getPullToRefreshView() {
				return pullToRefreshView;
			}

			@Override
			public List<?> getDataList() {
				return mList;
			}

			@Override
			public Context getContext() {
				return AroundSchoolShopListActivity.this;
			}

			@Override
			public void doQuery() {
				// Same area lookup and fallback as onCreate, so a refresh behaves like the initial
				// load apart from the offset.
				int schoolAreaId = -1;
				try {
					schoolAreaId = getQuerySchoolAreaId(AroundSchoolShopListActivity.this);
				} catch (Exception e) {
					if (!completeUser(AroundSchoolShopListActivity.this)) {
						return;
					}
				}

				aroundShopApi.aroundShop(schoolAreaId,
						AroundSchoolShopListActivity.this.offset, LIMIT);
			}
		};

		// Bridges the generic response handling to this activity's adapter, progress bar, list and
		// all-loaded flag.
		serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<Shop>() {

			@Override
			public BaseAdapter getBaseAdapter() {
				return adapter;
			}

			@Override
			public ProgressBar getProgressBar() {
				return progressBar;
			}

			@Override
			public Context getContext() {
				return AroundSchoolShopListActivity.this;
			}

			@Override
			public List<Shop> getDataList() {
				return mList;
			}

			@Override
			public void setDataList(List<Shop> dataList) {
				// Clears and refills in place instead of replacing the reference, because the
				// adapter keeps pointing at this list object.
				mList.clear();
				mList.addAll(dataList);
			}

			@Override
			public int getLimit() {
				return LIMIT;
			}

			@Override
			public void setAllDataLoaded(boolean isAllDataLoaded) {
				AroundSchoolShopListActivity.this.isAllDataLoaded = isAllDataLoaded;
			}
		};
	}

	/**
	 * Both gestures delegate to the template handler, which owns the paging logic.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onHeaderRefresh(view);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshTemplateHandle.onFooterRefresh(view);
	}

	/**
	 * Failure and success callbacks forward to the response handler, which updates mList and the
	 * adapter.
	 */
	@Override
	public void receivedShopFailResponse(Throwable e) {
		serviceResponseTemplateHandle.receivedFailResponse(e);
	}

	@Override
	public void receivedShopResponse(ServiceResponse<Shop> response) {
		serviceResponseTemplateHandle.receivedSuccessResponse(response);
	}

	// 处理二维码扫描的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// With RESULT_OK the scanner is expected to return the text under "result".
				Bundle bundle = data.getExtras();
				String code = bundle.getString("result");
				ReceiveCouponItemApi couponItemApi = null;// 领取优惠卡
				ReceiveVipItemApi receiveVipItemApi = null;// 领取会员卡
				String qrCode = null;
				try {
					couponItemApi = new ReceiveCouponItemApi(
							AroundSchoolShopListActivity.this);
					receiveVipItemApi = new ReceiveVipItemApi(this);
					qrCode = code;// 扫描出的二维码，格式为 xiaolin/类型/ID，类型为1时是会员卡，否则是优惠券
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				try {
					// E.g. "xiaolin/1/25" splits into three parts and claims VIP card 25,
					// "xiaolin/2/7" claims coupon 7, and "xiaolin/1" has two parts and gets the
					// toast.
					String[] qrCodeParts = qrCode.split("/");// 用"/"分割扫描出的字符串
					if (qrCodeParts.length == 3) {
						if (qrCodeParts[0].equals("xiaolin")) {
							// 弹出对话框
							progressDialog = ProgressDialog.show(this, "提示",
									"正在获取中");
							if (qrCodeParts[1].equals("1")) {
								receiveVipItemApi.receiveVipItem(Integer
										.valueOf(qrCodeParts[2]));
								// Leaves the switch; super.onActivityResult below still runs.
								break;
							} else {
								// Any type other than "1" is sent to the coupon API.
								couponItemApi.receiveCouponItem(Integer
										.valueOf(qrCodeParts[2]));
								break;
							}
						} else {
							Toast.makeText(this, "不是优惠劵会员卡的二维码", Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						Toast.makeText(this, "不是优惠劵会员卡的二维码", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// 二维码内容无法解析时关闭对话框，不再等待响应
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
			break;
		}
		// Runs for every request code, including unmatched ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void receivedVipItemFailResponse(Throwable e) {
		// Closes the dialog opened for the scan before reporting a network failure.
		progressDialog.dismiss();
		Toast.makeText(this, "获取会员卡失败！网络连接失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void receivedVipItemResponse(ServiceResponse<VipItem> response) {
		progressDialog.dismiss();
		// Only status "ok" counts as success; any other status is reported as a card that does not
		// exist or was already claimed.
		if (response.getStatus().equals("ok")) {
			Toast.makeText(this, "获取会员卡成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "获取会员卡失败！会员卡不存在或已经领取",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receivedCouponItemFailResponse(Throwable e) {
		progressDialog.dismiss();
		Toast.makeText(this, "获取优惠劵失败！网络连接失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void receivedCouponItemResponse(ServiceResponse<CouponItem> response) {
		// Same pattern as the VIP callbacks: dismiss first, then toast according to whether the
		// status equals "ok".
		progressDialog.dismiss();
		if (response.getStatus().equals("ok")) {
			Toast.makeText(this, "获取优惠劵成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "获取优惠劵失败,优惠劵已经领取或不存在",
					Toast.LENGTH_SHORT).show();
		}
	}

}
