/*
 * Shows one shop's details from a serialized Shop that the launching intent carries under
 * "aroundschoolShop". init fills the text views from that object and routes back and both phone
 * numbers to one click listener that dials through IntentUtil. The logo loads asynchronously
 * through UrlImageViewHelper, and once the image view has been laid out it is rescaled to the
 * view's measured size. onCreate calls init only after setContentView, because every findViewById
 * lookup needs the inflated layout.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.IntentUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import org.obnorio.found.around.entity.Shop;

public class AroundSchoolShopDetailsActivity extends MainBaseActivity {

	private ImageView backImageView;

	private LinearLayout linearLayoutPhone2;

	private TextView shopNameTextView;

	private TextView shopOpenTextView;

	private TextView shopAdressTextView;

	private TextView shopIntroduceTextView;

	private TextView shopTelphone1;

	private TextView shopTelPhone2;

	private ImageView shopHeadImageView;

	private Shop shop;

	private Intent intent;

	private Bundle bundle;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new IntentUtil per click; the number dialed is whatever text the tapped TextView
			// currently shows.
			IntentUtil intentUtil=new IntentUtil(AroundSchoolShopDetailsActivity.this);
			switch (v.getId()) {
			case R.id.businessDetail_iv:
				finish();
				break;
			case R.id.textview_telphone2_aroundshcool:
				intentUtil.callPhone(shopTelPhone2.getText().toString());
				break;
			case R.id.textview_telphone1_around:
				intentUtil.callPhone(shopTelphone1.getText().toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aroundschool_shop_detail);
		init();
	}

	public void init() {
		backImageView = (ImageView) findViewById(R.id.businessDetail_iv);
		backImageView.setOnClickListener(listener);
		linearLayoutPhone2 = (LinearLayout) findViewById(R.id.linearLayout_phone2);

		intent = getIntent();
		bundle = intent.getExtras();
		// The only source of shop data; every view filled below reads from this object.
		shop = (Shop) bundle.getSerializable("aroundschoolShop");
		
		shopHeadImageView = (ImageView) findViewById(R.id.ImageView_aroundSchoohShopDetailsShopName);
		shopNameTextView = (TextView) findViewById(R.id.textview_shopName);
		shopOpenTextView = (TextView) findViewById(R.id.textview_openTime);
		shopAdressTextView = (TextView) findViewById(R.id.textview_adress);
		shopIntroduceTextView = (TextView) findViewById(R.id.textview_shopIntroduce);
		shopTelphone1 = (TextView) findViewById(R.id.textview_telphone1_around);
		shopTelPhone2 = (TextView) findViewById(R.id.textview_telphone2_aroundshcool);

		shopNameTextView.setText(shop.getName());
		shopOpenTextView.setText(shop.getOpenTime());
		shopAdressTextView.setText(shop.getAddress());
		// A missing first phone shows empty, not "null".
		shopTelphone1.setText(shop.getPhone1());
		shopTelPhone2.setText(shop.getPhone2()+"");
		// Hides the whole second-phone row when there is no second number, e.g. null or "", so
		// that view cannot be tapped.
		if(shop.getPhone2()==null||shop.getPhone2().equals("")){
			linearLayoutPhone2.setVisibility(View.GONE);
		}
		shopTelphone1.setOnClickListener(listener);
		shopTelPhone2.setOnClickListener(listener);
		shopIntroduceTextView.setText(shop.getDescription());

		UrlImageViewHelper.setUrlDrawable(shopHeadImageView,
				shop.getLogoUrl(), new UrlImageViewCallback() {

					@Override
					public void onLoaded(final ImageView imgView, Bitmap btm,
							String imgUrl, boolean isLoadedFormCache) {
						// When onLoaded fires, the view may not have its final size yet, so
						// scaling waits for a layout pass, after which getWidth and getHeight are
						// valid.
						ViewTreeObserver vto = imgView.getViewTreeObserver();
						// Copied into a final local so the anonymous listener below can capture
						// it.
						final Bitmap btm0 = btm;
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// Removed first to keep the listener one-shot; otherwise later
								// layout passes, including the one setImageBitmap triggers, would
								// rescale again.
								imgView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

								imageTools imageTools = new imageTools(
										AroundSchoolShopDetailsActivity.this);
								Bitmap bitmap = null;
								// 通过当前已有的图片创建新的图片，按ImageView显示的宽高缩放
								bitmap = imageTools.zoomBitmap(btm0,
										imgView.getWidth(), imgView.getHeight());

								imgView.setImageBitmap(bitmap);
							}
						});
					}
				});
	}
}
