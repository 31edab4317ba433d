/*
 * Shows the details of one membership card that the launching screen passes in the intent: a
 * background resource id under "cardBg" and a serialized VipItem under "cardDetails". init binds
 * the views, hides the claim-card section, and fills the card name, expiry, description, address
 * and phone from the item's VIP and shop objects. It then loads the shop logo asynchronously and
 * rescales it once the image view has been laid out. The back icon closes the screen.
 */
package com.bellazo.obnorio.activity.aroundschool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.image.imageTools;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.text.ParseException;

import org.obnorio.found.around.entity.VipItem;
import org.melleno.utils.DateUtil;

/**
 * 我的优惠卡详情
 *
 */
public class MyVipCardDetailsActivity extends MainBaseActivity {

    private ImageView backImageView, headImg;
    private TextView title, vipcardName, expDataExplain, rightToInterpret,
            address, phone;

    private Intent intent;
    private Bundle bundle;
    private VipItem vipItem;
    private RelativeLayout cardBgRelativeLayout;
    /**
     * Drawable resource id taken from the "cardBg" extra and used as the card area's background.
     */
    private int cardBg;
    private RelativeLayout getCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_my_vip_coupon_card_getcard_detail);
        // init has to run after setContentView because every findViewById in it searches the
        // layout set on the line above.
        init();

    }

    private void init() {

        headImg = (ImageView) findViewById(R.id.imageView);

        cardBgRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_discountDetails);

        title = (TextView) findViewById(R.id.textview_discountvipdetailstitle);
        title.setText("会员卡详情");
        // 我的优惠卡中不需要领取会员卡
        getCard = (RelativeLayout) findViewById(R.id.getCard);
        getCard.setVisibility(View.GONE);

        // 卡名字
        vipcardName = (TextView) findViewById(R.id.shopName_vipcard);
        // 有效期
        expDataExplain = (TextView) findViewById(R.id.expDatanotice);
        // 优惠说明
        rightToInterpret = (TextView) findViewById(R.id.rightToInterpret);

        // 地址
        address = (TextView) findViewById(R.id.address_vipcarddetails);

        // 电话
        phone = (TextView) findViewById(R.id.telphone_vipcarddetails);

        // 返回
        backImageView = (ImageView) findViewById(R.id.imageViewback_vipdiscountcarddetails);
        backImageView.setOnClickListener(listener);

        intent = getIntent();
        bundle = intent.getExtras();
        // Assumes the intent carries extras, since getExtras returns null when there are none. If
        // the "cardBg" key is missing, getInt returns 0 and setBackgroundResource(0) clears the
        // background.
        cardBg = bundle.getInt("cardBg");
        cardBgRelativeLayout.setBackgroundResource(cardBg);
        // The VipItem must be present: every text set below dereferences vipItem.getBelongVip()
        // without a null check.
        vipItem = (VipItem) intent.getSerializableExtra("cardDetails");

        // The raw end date is shown first so that if parsing below throws ParseException the label
        // still shows the unformatted string instead of staying empty.
        expDataExplain.setText("有效期至  " + vipItem.getBelongVip().getEndDate());
        try {

            String str = vipItem.getBelongVip().getEndDate();
            // Parses with whatever format DateUtil.string2Date accepts, then re-renders in the
            // year/month/day pattern, replacing the raw text set above.
            String endDate = DateUtil.date2String(DateUtil.string2Date(str),
                    "yyyy年MM月dd日");
            expDataExplain.setText("有效期至  " + endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        rightToInterpret.setText(vipItem.getBelongVip().getDescription());
        address.setText("地址:" + vipItem.getBelongVip().getBelongShop()
                .getAddress());
        phone.setText("电话:" + vipItem.getBelongVip().getBelongShop()
                .getPhone1());
        vipcardName.setText(vipItem.getBelongVip().getName());

        // Starts empty so that an exception while reading the logo URL leaves a value that the
        // check below skips.
        String imgUrlString = "";
        try {
            imgUrlString = vipItem.getBelongVip().getBelongShop().getLogoUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No request is made for a null or empty URL, so headImg keeps whatever the layout gives
        // it.
        if (imgUrlString != null && !imgUrlString.equals("")) {
            UrlImageViewHelper.setUrlDrawable(headImg, imgUrlString,
                    new UrlImageViewCallback() {
                        public void onLoaded(ImageView loadedView,
                                             Bitmap loadedBitmap, String loadedUrl, boolean loadedFromCache) {
                            // The loaded bitmap and view are copied into finals so the anonymous
                            // layout listener can capture them.
                            final Bitmap btm = loadedBitmap;
                            final ImageView imgView = loadedView;
                            // The view may not have a measured size yet when the bitmap arrives,
                            // so scaling waits for the next global layout pass, when getWidth and
                            // getHeight are set.
                            ViewTreeObserver vto = imgView.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { // 用以获取控件宽高，根据宽高更改图片

                                @Override
                                public void onGlobalLayout() {
                                    // Removing the listener first makes the rescale run once per
                                    // load instead of on every later layout pass.
                                    imgView.getViewTreeObserver().removeGlobalOnLayoutListener(this); // 移除视图树监听器
                                    imageTools tool = new imageTools(MyVipCardDetailsActivity.this);
                                    // 缩放图片
                                    Bitmap bitmap = tool.zoomBitmap(btm, imgView.getWidth(), imgView.getHeight());
                                    // Replaces the drawable the helper set with the copy scaled to
                                    // the view's measured width and height.
                                    imgView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    });
        }

    }

    /**
     * One listener for this screen's clickable views. Only the back icon is registered with it,
     * and tapping it finishes the activity and returns to the previous screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imageViewback_vipdiscountcarddetails:
                    MyVipCardDetailsActivity.this.finish();
                    break;
                default:
                    break;
            }

        }
    };
}
