/*
 * Shows a single coupon item that arrives through the Intent extras, a background resource under
 * "cardBackground" and a serializable CouponItem under "cardDetails", and redeems it through a QR
 * scan. init fills the views from the item's coupon and shop. It loads the shop logo
 * asynchronously and scales it once the view has its laid-out size. The scanner's result comes
 * back through onActivityResult, which checks the scanned text's format before calling
 * DeleteCouponItemAPI. The progress dialog opened there is dismissed by whichever delete callback
 * arrives.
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

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.cqrecode.MipcaActivityCapture;
import com.bellazo.obnorio.image.imageTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.text.ParseException;

import org.obnorio.client.around.api.DeleteCouponItemAPI;
import org.obnorio.client.around.receiver.IDeleteCouponItemReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;
import org.melleno.utils.DateUtil;

public class DiscountDetailsActivity extends MainBaseActivity implements
		IDeleteCouponItemReceiver {

	private static final int SCANNING_REQUEST_CODE = 1;

	private TextView title;//标题头
	private ImageView backImageView;//返回按钮
    private TextView vipcardName; //商家名称
    private TextView expDataExplain;//有效期
    private TextView rightToInterpret;//优惠劵内容
    private ImageView headImg;//标题图片
	private TextView price;//金额
    private Button userButton;//使用
    private RelativeLayout discountRelativeLayout;//布局
    private int GONE;
    private TextView address;//地址
    private TextView cardNotice;//注释
    private TextView phone;//电话
    private RelativeLayout getCard ; //领取按钮布局
    
    private Intent intent;
    private Bundle bundle;
    private CouponItem couponItem;
    
    /**
     * Holds a drawable resource id that is applied as the background of the details layout.
     */
    private int couponBg;
    /**
     * Created only when a valid scan sends a delete request; both delete callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
	
	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imageViewback_vipdiscountcarddetails:
				finish();
				break;
			case R.id.get_vipcardiscountcarddetails:
				intent.setClass(DiscountDetailsActivity.this, MipcaActivityCapture.class);
				// CLEAR_TOP drops any activities above an existing scanner instance. The scan text
				// returns to onActivityResult under SCANNING_REQUEST_CODE.
				intent.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				break;

			default:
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
	private  void init(){
        cardNotice = (TextView) findViewById(R.id.cardNumber);
        cardNotice.setText("点击使用按钮，扫描店内二维码使用本优惠劵。");
        cardNotice.setVisibility(View.GONE);
        cardNotice.setTextColor(getResources().getColor(R.color.textColorHint));
        userButton = (Button) findViewById(R.id.get_vipcardiscountcarddetails);//使用按钮
		userButton.setText("使用");
		userButton.setVisibility(View.GONE);//对此用户隐藏
		userButton.setOnClickListener(listener);
        headImg = (ImageView) findViewById(R.id.imageView);//标题图片
        discountRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_discountDetails);
		title = (TextView) findViewById(R.id.textview_discountvipdetailstitle);//标题头
		title.setText("优惠劵详情");
        price = (TextView) findViewById(R.id.price_vipdiscount);//金额
        getCard = (RelativeLayout) findViewById(R.id.getCard);//下面按钮的布局
        vipcardName = (TextView) findViewById(R.id.shopName_vipcard);//商家名称
        expDataExplain = (TextView) findViewById(R.id.expDatanotice);//有效期
        rightToInterpret = (TextView) findViewById(R.id.rightToInterpret);//优惠劵内容
        address = (TextView) findViewById(R.id.address_vipcarddetails);//地址
        phone = (TextView) findViewById(R.id.telphone_vipcarddetails);//电话
        backImageView = (ImageView) findViewById(R.id.imageViewback_vipdiscountcarddetails);//返回按钮
        backImageView.setOnClickListener(listener);
        intent = getIntent();
        bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is missing, and setBackgroundResource(0) then
        // removes the background.
        couponBg = bundle.getInt("cardBackground");
        discountRelativeLayout.setBackgroundResource(couponBg);
        couponItem = (CouponItem) intent.getSerializableExtra("cardDetails");
       // A ParseException on the end date is caught, so the remaining fields are still filled and
       // only the expiry text keeps its layout value.
       try {
		// The end date string is parsed, then reformatted with the year, month and day each
		// followed by its Chinese unit marker.
		String endDate = DateUtil.date2String(DateUtil.string2Date(couponItem.getBelongCoupon().getEndDate()),"yyyy年MM月dd日");
		expDataExplain.setText("有效期至  "+endDate);
	} catch (ParseException e) {
		e.printStackTrace();
	}
       rightToInterpret.setText(couponItem.getBelongCoupon().getDescription());
       address.setText("地址:"+couponItem.getBelongCoupon().getBelongShop().getAddress());
       phone.setText("电话:"+couponItem.getBelongCoupon().getBelongShop().getPhone1());
       vipcardName.setText(couponItem.getBelongCoupon().getName());
       price.setText("￥"+couponItem.getBelongCoupon().getDiscountMoney());
      final  String headImgUrl = couponItem.getBelongCoupon().getBelongShop().getLogoUrl();
      // A logo is loaded only for a non-null, non-empty URL; otherwise headImg keeps its layout
      // drawable.
      if (headImgUrl != null && !headImgUrl.equals("")) {
			UrlImageViewHelper.setUrlDrawable(headImg, headImgUrl, new UrlImageViewCallback() {

				@Override
				public void onLoaded(final ImageView imgView, final Bitmap loadedBitmap, String url, boolean loadedFromCache) {
					final Bitmap btm = loadedBitmap;
					ViewTreeObserver viewTreeObserver = imgView.getViewTreeObserver();
					// The view's width and height can still be zero when the bitmap arrives, so
					// scaling waits for a global layout pass to use the real size.
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							// The listener removes itself first, so the bitmap is scaled once and
							// not again on later layout passes.
							imgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							imageTools imageTools = new imageTools(DiscountDetailsActivity.this);
							Bitmap bitmap = imageTools.zoomBitmap(btm, imgView.getWidth(),
									imgView.getHeight());
							imgView.setImageBitmap(bitmap);
						}
					});
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			// Any result code other than RESULT_OK, such as a cancelled scan, is ignored.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String qrCode = bundle.getString("result");
			try {
				DeleteCouponItemAPI  deleteCouponItemAPI = new DeleteCouponItemAPI(DiscountDetailsActivity.this);
				String[] qrCodeParts;
				try {
					// The text must split on "/" into exactly three parts, "xiaolin", "0" and an
					// id. For example, "xiaolin/0/123" deletes item "123". "xiaolin/1/123" shows
					// the not-a-coupon toast. "xiaolin/0/" yields only two parts, because split
					// drops trailing empty strings, and is rejected.
					qrCodeParts = qrCode.split("/");
					if (qrCodeParts.length == 3) {
						if (qrCodeParts[0].equals("xiaolin")) {
							if (qrCodeParts[1].equals("0")) {
								// The dialog is shown before the request so that either callback
								// has a dialog to dismiss.
								progressDialog = ProgressDialog
										.show(DiscountDetailsActivity.this, "提示",
												"正在获取中");
								deleteCouponItemAPI
										.deleteCouponItem(qrCodeParts[2]);
							} else {
								Toast.makeText(DiscountDetailsActivity.this,
										"不是优惠劵的二维码", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(DiscountDetailsActivity.this,
									"不是优惠劵的二维码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DiscountDetailsActivity.this, "不是优惠劵的二维码",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			}
			break;
		}

		// super is called for every request code after this class's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void deleteCouponItemFail(Throwable error) {
		// Any failure of the delete call is reported to the user as a server connection failure.
		progressDialog.dismiss();
		Toast.makeText(DiscountDetailsActivity.this, "链接服务器失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void deleteCouponItemSuccess(
			ServiceResponse<CouponItem> response) {
		progressDialog.dismiss();
		// Only the status "ok" counts as redeemed; any other status is reported as a coupon that
		// is missing or already used.
		if (response.getStatus().equals("ok")) {
			Toast.makeText(DiscountDetailsActivity.this, "使用成功！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(DiscountDetailsActivity.this, "优惠劵不存在或已经使用",
					Toast.LENGTH_SHORT).show();
		}
	}
	}
