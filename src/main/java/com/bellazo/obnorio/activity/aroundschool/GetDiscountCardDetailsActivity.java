/*
 * Shows one coupon handed over in the launching intent and lets the user claim it from the server.
 * init reads the serialized Coupon and a background resource id from the extras, fills the layout
 * and, when the shop has a logo URL, loads it and rescales it once the image view has been laid
 * out. Tapping the get button opens a progress dialog, stores it in MainAplication and calls
 * receiveCouponItem. The API answers through the two receiver methods at the end, which cancel
 * that stored dialog and toast the result.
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

import org.obnorio.client.around.api.ReceiveCouponItemApi;
import org.obnorio.client.around.receiver.IReceiveCouponItemResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.Coupon;
import org.obnorio.found.around.entity.CouponItem;
import org.melleno.utils.DateUtil;

public class GetDiscountCardDetailsActivity extends MainBaseActivity implements
		IReceiveCouponItemResponseReceiver {
	/**
	 * 获取优惠物品
	 */
	private Button get;
	/**
	 * Built in init with this activity as its receiver, so claim results come back through
	 * receivedCouponItemResponse or receivedCouponItemFailResponse.
	 */
	private ReceiveCouponItemApi receiveCouponItemApi;
	/**
	 * 优惠券的背景资源
	 */
	private int discountBg;
	private RelativeLayout discountRelative;
	/**
	 * 店铺图片
	 */
	private ImageView headImg;
	/**
	 * 面额
	 */
	private TextView getdiscountPrice;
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
	 * vipcard，coupon共用的组件
	 */
	private Intent intent;
	/**
	 * vipcard，coupon共用的组件
	 */
	private Bundle bundle;
	/**
	 * Set in init from the "cardDetails" extra and read again by the get button handler for the id
	 * to claim.
	 */
	private Coupon coupon;
	
	/**
	 * 点击监听事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// One listener serves two views: the back image closes the screen, the get button
			// starts a claim, and any other id falls through and does nothing.
			switch (v.getId()) {
			case R.id.imageViewback_vipdiscountcarddetails:
				finish();
				break;

			case R.id.get_vipcardiscountcarddetails:
				// Each tap makes a new dialog and replaces the one held by MainAplication, because
				// the response callbacks reach the dialog only through that shared slot;
				// setCancelable lets Back dismiss it while the request is still pending.
				ProgressDialog dialog = ProgressDialog.show(
						GetDiscountCardDetailsActivity.this, "提示", "正在链接服务器");
				dialog.setCancelable(true);
				MainAplication.setProgressDialog(dialog);
				receiveCouponItemApi.receiveCouponItem(coupon.getId());
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_my_vip_coupon_card_getcard_detail);
		init();
	}
	
	private void init() {
		headImg = (ImageView) findViewById(R.id.imageView);
		discountRelative = (RelativeLayout) findViewById(R.id.relativeLayout_discountDetails);
		title = (TextView) findViewById(R.id.textview_discountvipdetailstitle);
		title.setText("优惠劵详情");
		receiveCouponItemApi = new ReceiveCouponItemApi(this);
		get = (Button) findViewById(R.id.get_vipcardiscountcarddetails);
		cardNumber = (TextView) findViewById(R.id.cardNumber);
		getdiscountPrice = (TextView) findViewById(R.id.getdiscountPrice);
		vipcardName = (TextView) findViewById(R.id.shopName_vipcard);
		expDataExplain = (TextView) findViewById(R.id.expDatanotice);
		rightToInterpret = (TextView) findViewById(R.id.rightToInterpret);
		address = (TextView) findViewById(R.id.address_vipcarddetails);
		phone = (TextView) findViewById(R.id.telphone_vipcarddetails);
		backImageView = (ImageView) findViewById(R.id.imageViewback_vipdiscountcarddetails);
		backImageView.setOnClickListener(listener);
		get.setOnClickListener(listener);
		intent = getIntent();
		// The launching intent must carry extras holding an int under "cardDetailsBg" and a Coupon
		// under "cardDetails"; everything below reads from both.
		bundle = intent.getExtras();
		discountBg = bundle.getInt("cardDetailsBg");
		coupon = (Coupon) intent
				.getSerializableExtra("cardDetails");
		// 卡的有效期以及卡的详情
		try {
			// The end date string is parsed and reformatted with Chinese year, month and day
			// characters; on ParseException only the trace is printed, so the expiry view keeps
			// the layout's text.
			String endDate = DateUtil.date2String(
					DateUtil.string2Date(coupon.getEndDate()),
					"yyyy年MM月dd日");
			expDataExplain.setText("有效期至  " + endDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 优惠券使用说明
		rightToInterpret.setText(coupon.getDescription());
		address.setText("地址:" + coupon.getBelongShop().getAddress());
		phone.setText("电话:" + coupon.getBelongShop().getPhone1());
		vipcardName.setText(coupon.getName());
		// The VIP card screen uses this same layout but never touches this view; only the coupon
		// screen forces it visible and fills it with the discount amount.
		getdiscountPrice.setVisibility(View.VISIBLE);
		getdiscountPrice.setText("￥" + coupon.getDiscountMoney());
		cardNumber.setText("还剩" + coupon.getRemainCount() + "张");
		// If "cardDetailsBg" is absent, getInt returns 0, and setBackgroundResource(0) clears the
		// background.
		discountRelative.setBackgroundResource(discountBg);
		String headImgUrl = coupon.getBelongShop().getLogoUrl();
		if (headImgUrl != null && !headImgUrl.equals("")) {
			UrlImageViewHelper.setUrlDrawable(headImg, headImgUrl,
					new UrlImageViewCallback() {

						@Override
						public void onLoaded(final ImageView loadedView,
								Bitmap loadedBitmap, String loadedUrl,
								boolean fromCache) {
							final Bitmap btm = loadedBitmap;
							final ImageView imgView = loadedView;
							ViewTreeObserver viewTreeObserver = imgView
									.getViewTreeObserver();
							// The loaded bitmap is not set straight away: before layout the view
							// reports a width and height of 0, so scaling waits for a global
							// layout pass.
							viewTreeObserver
									.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

										@SuppressWarnings("deprecation")
										@Override
										public void onGlobalLayout() {
											// Removed first so the scaling runs once rather than
											// on every later layout pass.
											imgView.getViewTreeObserver()
													.removeGlobalOnLayoutListener(
															this);
											imageTools imageTools = new imageTools(
													GetDiscountCardDetailsActivity.this);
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
	public void receivedCouponItemFailResponse(Throwable throwable) {
		// Both the cancel and the toast sit inside the null check, so with no stored dialog a
		// failure shows no message.
		if (MainAplication.getProgressDialog() != null) {
			MainAplication.getProgressDialog().cancel();
			Toast.makeText(this, "领取失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receivedCouponItemResponse(ServiceResponse<CouponItem> response) {
		// Any exception here, such as one from a null status, ends in the same failure toast the
		// fail callback uses.
		try {
			MainAplication.getProgressDialog().cancel();
			// Only the exact status "ok" counts as success; any other status gets the
			// already-claimed-or-none-left message.
			if (response.getStatus().equals("ok")) {
				Toast.makeText(this, "领取成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "已经领取或数量不足", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "领取失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}



}
