/*
 * Shows the logged-in user's nickname, school name and head photo, opens other screens from six
 * rows, and drives two red dots for VIP cards and coupons. init fills the views once after
 * inflation. onResume re-reads the user, refreshes the same fields, and queries the server for the
 * current school area. Before each query it installs new MaxIdTemplateHandle objects in
 * MainAplication, so the callbacks at the end of this class reach handles bound to this fragment's
 * dot views.
 */
package com.bellazo.obnorio.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.aroundschool.DiscountActivity;
import com.bellazo.obnorio.activity.aroundschool.MyVipCardListActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.PersonalCenterActivity;
import com.bellazo.obnorio.activity.me.MyInfoActivity;
import com.bellazo.obnorio.activity.me.SettingActivity;
import com.bellazo.obnorio.activity.news.MyConversationActivity;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.exception.NoLoginUserException;
import com.bellazo.obnorio.exception.NoSchoolAreaIdException;
import com.bellazo.obnorio.exception.NullResultException;
import com.bellazo.obnorio.util.MaxIdTemplateHandle;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;


import org.obnorio.client.around.api.CouponMaxIdAPI;
import org.obnorio.client.around.api.VipMaxIdAPI;
import org.obnorio.client.around.receiver.ICouponMaxIdReceiver;
import org.obnorio.client.around.receiver.IVipMaxIdReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class MeFragment extends Fragment implements ICouponMaxIdReceiver , IVipMaxIdReceiver{

	// 界面
	private ImageView headImageView;
	private TextView userNameTextView;
	private TextView schoolNameTextView;
	private ImageView vipRedDotImageView;
	private ImageView couponRedDotImageView;
    private RelativeLayout Me;
    private RelativeLayout personCenter;
    private RelativeLayout MyVipCard;
    private RelativeLayout MyDiscountCard;
    private RelativeLayout Setting;
    private RelativeLayout suggest;
    // 变量
	private View view ;
	private String schoolName;
	private Integer SchoolId;
	private User user;
 // api
	private VipMaxIdAPI vipMaxIdAPI = new VipMaxIdAPI(this);
	/**
	 * Both APIs take this fragment as receiver, so their replies arrive in the four callbacks
	 * below.
	 */
	private CouponMaxIdAPI couponMaxIdAPI = new CouponMaxIdAPI(this);
	/**
	 * Runs after onCreateView has returned the view, so init can bind every child view before
	 * onResume uses them.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A view kept from an earlier pass may still sit in its old container, so it is detached
		// before a fresh layout replaces the field.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		// On InflateException the error is dropped and the earlier view is returned, or null on
		// the first pass.
		try {
			view = inflater.inflate(R.layout.activity_me, container, false);
		} catch (InflateException e) {
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        //重新设置红点handler
        MainAplication.setVipMaxIdTemplateHandle(new MaxIdTemplateHandle(vipRedDotImageView, getActivity()){

            // Gives the handle the VIP max id stored on the device, read from ReddotPersistence
            // each time it is asked.
            @Override
            public int getLocalMaxId() {
                return ReddotPersistence.getInstance(MeFragment.this.getActivity()).getVipValueMaxId();
            }
        });
        MainAplication.setCouponMaxIdTemplateHandle(new MaxIdTemplateHandle(couponRedDotImageView, getActivity()){

            @Override
            public int getLocalMaxId() {
                return ReddotPersistence.getInstance(MeFragment.this.getActivity()).getCouponValueMaxId();
            }
        });
		MobclickAgent.onPageStart(MainFragmentActivity.class.getName());
		// 获取登录用户
		try {
			// On failure the login screen opens, but the method goes on and user keeps its earlier
			// value, possibly null.
			user = MainBaseActivity.getLoginUser(getActivity());
		} catch (NoLoginUserException e1) {
			// 强制用户重新登录
			ReLogin.ShowLoginActivity(getActivity());
		}
		// 显示用户信息
		try {
		    // One catch covers a null user, which fails here with NullPointerException, and a
		    // failed school lookup; either one skips the rest of this block and leaves the views
		    // as they were.
		    if (user.getNickname()!=null && !user.getNickname().equals("") ) {
		    	// 设置昵称
		    	userNameTextView.setText(user.getNickname());
			} 
			
			SchoolId = user.getSchoolId();
			// The school id becomes a string key for the lookup, for example 12 becomes "12".
			schoolName = SchoolIOUtil.readSchoolById(getActivity(), SchoolId + "").getschoolName(); // 获取学校名字
			schoolNameTextView.setText(schoolName);
			// 设置用户头像
			if (user.getPhotoUrl() != null && !user.getPhotoUrl().equals("")) {
				UrlImageViewHelper.setUrlDrawable(headImageView,user.getPhotoUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        //查询红点值

        try {
            // Both queries use the same school area id. If it can't be resolved, or the first call
            // throws, no query after that point is sent and no callback follows.
            this.vipMaxIdAPI.getVipMaxId(MainBaseActivity.getQuerySchoolAreaId(this.getActivity()));
            this.couponMaxIdAPI.getCouponMaxId(MainBaseActivity.getQuerySchoolAreaId(this.getActivity()));
        } catch (NoLoginUserException | NoSchoolAreaIdException e) {
        }
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MainFragmentActivity.class.getName());
	}
	/**
	 * 初始化
	 * 
	 * @param containnerView
	 */
	public void init(View containnerView) {
		// onResume depends on the fields bound here and on the click listener attached to the six
		// rows.
		headImageView = (ImageView) containnerView.findViewById(R.id.me_user_head);
		userNameTextView = (TextView) containnerView.findViewById(R.id.me_user_nickname);
		schoolNameTextView = (TextView) containnerView.findViewById(R.id.me_user_school);
        vipRedDotImageView = (ImageView) containnerView.findViewById(R.id.vip_red_dot);
        couponRedDotImageView=(ImageView) containnerView.findViewById(R.id.coupon_red_dot);

		// A missing login is ignored here because onResume sends the user to the login screen.
		try {
			user = MainBaseActivity.getLoginUser(getActivity());
		} catch (NoLoginUserException e) {
			// onResume会强制用户重新登录
		}
		if (user != null) {
			// Only a blank nickname is written here, as a placeholder; a real nickname is set by
			// onResume.
			if (user.getNickname() == null || user.getNickname().equals("")) {
				userNameTextView.setText("未填写");
			}
			SchoolId = user.getSchoolId();
			// If no school is found, schoolName keeps its earlier value, null on the first call,
			// and that value is still displayed.
			try {
				schoolName = SchoolIOUtil.readSchoolById(getActivity(), SchoolId + "").getschoolName(); // 获取学校名字
			} catch (NullResultException e) {
			}
			schoolNameTextView.setText(schoolName);
			if (user.getPhotoUrl() != null && !user.getPhotoUrl().equals("")) {
				UrlImageViewHelper.setUrlDrawable(headImageView,user.getPhotoUrl());
			}
		}
		Me = (RelativeLayout) containnerView
				.findViewById(R.id.RelativeLayout_Me);
		personCenter = (RelativeLayout) containnerView
				.findViewById(R.id.RelativeLayout_personCenter);
		MyVipCard = (RelativeLayout) containnerView.findViewById(R.id.me_vip_card);
		MyDiscountCard = (RelativeLayout) containnerView
				.findViewById(R.id.me_discount_card);
		Setting = (RelativeLayout) containnerView.findViewById(R.id.me_set);
		suggest = (RelativeLayout) containnerView.findViewById(R.id.me_suggest);
		personCenter.setOnClickListener(listener);
		Me.setOnClickListener(listener);
		MyVipCard.setOnClickListener(listener);
		MyDiscountCard.setOnClickListener(listener);
		Setting.setOnClickListener(listener);
		suggest.setOnClickListener(listener);
	}
	/**
	 * One listener serves all six rows and picks the target screen by the clicked view's id; any
	 * other id does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.RelativeLayout_Me:
				intent.setClass(getActivity(),MyInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.RelativeLayout_personCenter:
				try {
					Bundle bundle = new Bundle();
					// The user is read again at click time, not taken from the field, and is
					// passed on as a Serializable extra under "user".
					bundle.putSerializable("user", MainBaseActivity.getLoginUser(getActivity()));
					intent.setClass(getActivity(),PersonalCenterActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (NoLoginUserException e) {
					ReLogin.ShowLoginActivity(getActivity());
				}
				
				break;
			case R.id.me_vip_card:
				intent.setClass(getActivity(), MyVipCardListActivity.class);
				startActivity(intent);
				break;
			case R.id.me_discount_card:
				intent.setClass(getActivity(), DiscountActivity.class);
				startActivity(intent);
				break;
			case R.id.me_set:
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.me_suggest:
				intent.setClass(getActivity(), MyConversationActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};


    /**
     * Each callback forwards to the handle MainAplication holds at that moment, which onResume set
     * to the one tied to this fragment's dot.
     */
    @Override
    public void vipMaxIdFail(Throwable e) {
        MainAplication.getVipMaxIdTemplateHandle().getMaxIdFail(e);
    }

    @Override
    public void vipMaxIdSuccess(ServiceResponse<Integer> response) {
        MainAplication.getVipMaxIdTemplateHandle().getMaxIdSuccess(response);
    }

    @Override
    public void couponMaxIdFail(Throwable e) {
        MainAplication.getCouponMaxIdTemplateHandle().getMaxIdFail(e);
    }

    @Override
    public void couponMaxIdSuccess(ServiceResponse<Integer> response) {
     MainAplication.getCouponMaxIdTemplateHandle().getMaxIdSuccess(response);

    }
}
