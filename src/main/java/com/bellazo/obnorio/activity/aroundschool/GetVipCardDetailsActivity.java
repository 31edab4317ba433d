/*
 * Shows one VIP card handed over in the launching intent and lets the user claim it. init fills
 * the same detail layout the coupon screen uses, from a serialized Vip and a background resource
 * id in the extras, and loads the shop logo, scaling it once the image view has a size. The get
 * button opens a progress dialog, stores it in MainAplication and sends receiveVipItem through a
 * new ReceiveVipItemApi. The receiver methods at the end cancel that stored dialog and toast the
 * outcome.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.image.imageTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.text.ParseException;

import org.obnorio.client.around.api.ReceiveVipItemApi;
import org.obnorio.client.around.receiver.IReceiveVipItemResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Vip;
import org.obnorio.found.around.entity.VipItem;
import org.melleno.utils.DateUtil;

public class GetVipCardDetailsActivity extends MainBaseActivity implements 
		IReceiveVipItemResponseReceiver {
	/**
	 * 图片显示
	 */
	private ImageView headImg;
	/**
	 * 获取会员卡
	 */
	private Button get;
	/**
	 * 卡还剩的张数
	 */
	private TextView cardNumber;
	/**
	 * 卡的名称
	 */
	private TextView vipcardName;
	/**
	 * 卡的有效期说明
	 */
	private TextView expDataExplain;
	/**
	 * 卡的使用说明
	 */
	private TextView rightToInterpret;
	/**
	 * 店铺地址
	 */
	private TextView address;
	/**
	 * 店铺电话
	 */
	private TextView phone;
	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 返回键
	 */
	private ImageView backImageView;
	/**
	 * 展示卡的详情
	 */
	private RelativeLayout vipcardBgLayout;
	/**
	 * 卡的背景
	 */
	private int vipCardBg;
	/**
	 * vipcard，coupon共用的组件
	 */
	private Intent intent;
	/**
	 * vipcard，coupon共用的组件
	 */
	private Bundle bundle;
	
	/**
	 * Set in init from the "cardDetails" extra; the get button reads its id for the claim request.
	 */
	private Vip vip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_my_vip_coupon_card_getcard_detail);
		init();
	}
	
	private void init() {
		headImg = (ImageView) findViewById(R.id.imageView);
		vipcardBgLayout = (RelativeLayout) findViewById(R.id.relativeLayout_discountDetails);
		title = (TextView) findViewById(R.id.textview_discountvipdetailstitle);
		title.setText("会员卡详情");
		get = (Button) findViewById(R.id.get_vipcardiscountcarddetails);
		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh API object is made on every tap, each with this activity as receiver, so
				// all replies still land in the two callbacks below.
				ReceiveVipItemApi receiveVipApi = new ReceiveVipItemApi(
						GetVipCardDetailsActivity.this);
				// 设置进度条
				ProgressDialog dialog = ProgressDialog.show(
						GetVipCardDetailsActivity.this, "提示", "正在链接服务器");
				// The dialog is put in MainAplication because the callbacks find it only there; a
				// later tap replaces it with a new one.
				dialog.setCancelable(true);
				MainAplication.setProgressDialog(dialog);
				receiveVipApi.receiveVipItem(vip.getId());
			}
		});
		cardNumber = (TextView) findViewById(R.id.cardNumber);
		vipcardName = (TextView) findViewById(R.id.shopName_vipcard);
		expDataExplain = (TextView) findViewById(R.id.expDatanotice);
		rightToInterpret = (TextView) findViewById(R.id.rightToInterpret);
		address = (TextView) findViewById(R.id.address_vipcarddetails);
		phone = (TextView) findViewById(R.id.telphone_vipcarddetails);
		backImageView = (ImageView) findViewById(R.id.imageViewback_vipdiscountcarddetails);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		intent = getIntent();
		bundle = intent.getExtras();
		// The background comes from the "cardBg" key here, not the "cardDetailsBg" key the coupon
		// screen reads; a missing key gives 0, which clears the background.
		vip = (Vip)intent.getSerializableExtra("cardDetails");
		vipCardBg = bundle.getInt("cardBg");
		vipcardBgLayout.setBackgroundResource(vipCardBg);
		// The raw end date string is shown first, so if the reformatting below throws
		// ParseException the user still sees the unformatted date.
		expDataExplain.setText("有效期至  " + vip.getEndDate());
		vipcardName.setText(vip.getName());
		rightToInterpret.setText(vip.getDescription()); 
		// Address, phone and the logo URL all come from the card's belonging shop, so the Vip must
		// arrive with it set.
		address.setText("地址:" + vip.getBelongShop().getAddress());
		phone.setText("电话:" + vip.getBelongShop().getPhone1());
		String endDate;
		try {
			endDate = DateUtil.date2String(
					DateUtil.string2Date(vip.getEndDate()),
					"yyyy年MM月dd日");
			expDataExplain.setText("有效期至  " + endDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		cardNumber.setText("还剩" + vip.getRemainCount() + "张");
		// Starts empty so that if reading the URL throws, the check below skips loading and
		// headImg keeps the layout's image.
		String headIMgUrl = "";
		try {
			headIMgUrl = vip.getBelongShop().getLogoUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (headIMgUrl != null && !headIMgUrl.equals("")) {
			UrlImageViewHelper.setUrlDrawable(headImg, headIMgUrl,
					new UrlImageViewCallback() {

						@Override
						public void onLoaded(final ImageView loadedView,
								Bitmap loadedBitmap, String loadedUrl,
								boolean fromCache) {
							final Bitmap btm = loadedBitmap;
							final ImageView imgView = loadedView;
							ViewTreeObserver viewTreeObserver = imgView
									.getViewTreeObserver();
							// Scaling waits for a global layout pass because the view's width and
							// height are 0 until it has been laid out.
							viewTreeObserver
									.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

										@SuppressWarnings("deprecation")
										@Override
										public void onGlobalLayout() {
											// Removed at once so the logo is scaled and set one
											// time only, not on every later layout.
											imgView.getViewTreeObserver()
													.removeGlobalOnLayoutListener(
															this);
											imageTools imageTools = new imageTools(
													GetVipCardDetailsActivity.this);
											// The loader's bitmap is resized with the view's
											// current width and height, and the result replaces
											// what the loader put in the view.
											Bitmap bitmap = imageTools
													.zoomBitmap(btm,
															imgView.getWidth(),
															imgView.getHeight());
											imgView.setImageBitmap(bitmap);
										}
									});
						}
					});
		}
	}

	@Override
	public void receivedVipItemFailResponse(Throwable throwable) {
		// The toast is inside the null check, so without a stored dialog a failure is silent.
		if(MainAplication.getProgressDialog() != null) {
			MainAplication.getProgressDialog().cancel();
			Toast.makeText(this, "领取失败！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receivedVipItemResponse(ServiceResponse<VipItem> response) {
		// Any exception, for instance from a null status, is caught and shown as the same failure
		// toast.
		try {
			MainAplication.getProgressDialog().cancel();
			// Only the status string "ok" means success; every other value gets the
			// already-claimed-or-all-taken message.
			if (response.getStatus().equals("ok")) {
				Toast.makeText(this, "领取成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "已经领取或会员卡已经领取完",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "领取失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
