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

import com.bellazo.obnorio.activity.aroundschool.AroundSchoolShopListActivity;
import com.bellazo.obnorio.activity.found.PartTimeMainActivity;
import com.bellazo.obnorio.activity.found.RestataturantShopListActivity;
import com.bellazo.obnorio.activity.found.TakeAwayShopActivity;
import com.bellazo.obnorio.activity.found.WellGoodsActivity;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.flearmark.FreeMarketActivity;
import com.bellazo.obnorio.template.MarketMaxIdTemplateHandle;
import com.bellazo.obnorio.template.ParttimeMaxIdTemplateHandle;
import com.bellazo.obnorio.template.WellGoodsMaxIdTemplateHandle;
import com.bellazo.obnorio.util.MaxIdTemplateHandle;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import org.obnorio.client.found.api.FreeMarketInfoMaxIdAPI;
import org.obnorio.client.found.api.ParttimeJobMaxIdAPI;
import org.obnorio.client.found.api.WellGoodsMaxIdAPI;
import org.obnorio.client.found.receiver.IFreeMarketInfoMaxIdReceiver;
import org.obnorio.client.found.receiver.IParttimeJobMaxIdReceiver;
import org.obnorio.client.found.receiver.IWellGoodsMaxIdReceiver;
import org.obnorio.entity.ServiceResponse;

public class FindFragment extends Fragment implements IFreeMarketInfoMaxIdReceiver,IParttimeJobMaxIdReceiver, IWellGoodsMaxIdReceiver {
	private View view;
	// 闲淘
	private RelativeLayout flearMarkRelativeLayout;
	// 周边商家
	private RelativeLayout aroundSchoolRelativeLayout;
	// 优品
	private RelativeLayout goodGoodsRelativeLayout;
	// 外卖
	private RelativeLayout takeOutRelativeLayout;
	// 餐厅
	private RelativeLayout restaturantRelativeLayout;
	// 兼职
	private RelativeLayout partTimeJobRelativeLayout;
	// 小淘wan
	private ImageView marketReddotImageView;
	// 兼职wan
	private ImageView parttimeJobReddotImageView;
	private ImageView wellGoodsnewImageView;
	
	// 处理前面是否有新的二手信息
	private MaxIdTemplateHandle marketMaxIdTemplateHandle;
	private MaxIdTemplateHandle parttimeMaxIdTemplateHandle;
	private MaxIdTemplateHandle wellGoodsMaxIdTemplateHandle;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MainFragmentActivity.class.getName());
		try {
			int schoolId = MainBaseActivity.getQuerySchoolId(getActivity());
			FreeMarketInfoMaxIdAPI maxIdAPI = new FreeMarketInfoMaxIdAPI(this);
			maxIdAPI.getFreeMarketInfoMaxId(schoolId);
			// 读取本地文件获取学校的地址
			String schoolPlace = SchoolIOUtil.readSchoolById(getActivity(),schoolId + "").getschoolPlace();
			ParttimeJobMaxIdAPI parttimeJobMaxIdAPI = new ParttimeJobMaxIdAPI(this);
			parttimeJobMaxIdAPI.getParttimeJobMaxId(schoolPlace);
			WellGoodsMaxIdAPI wellGoodsMaxIdAPI = new WellGoodsMaxIdAPI(this);
			wellGoodsMaxIdAPI.queryMaxId(schoolId);
		} catch (Exception e) {
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MainFragmentActivity.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		try {
			view = inflater.inflate(R.layout.activity_find, container, false);
		} catch (InflateException e) {
			// inflating failed, keep returning the previous view
		}
		return view;
	}

	public void init(View view) {
		// 闲淘
		flearMarkRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_flearMark);
		// 周边商家
		aroundSchoolRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_aroundSchool);
		// 优品
		goodGoodsRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_goodgoods);
		// 外卖
		takeOutRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_takeOut);
		// 餐厅
		restaturantRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_restaturant);
		// 兼职
		partTimeJobRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_partTimeJob);
		// 小淘wan
		marketReddotImageView = (ImageView) view.findViewById(R.id.find_xiaotao_new);
		// 兼职wan
		parttimeJobReddotImageView = (ImageView) view.findViewById(R.id.find_parttimejob_new);
		wellGoodsnewImageView= (ImageView) view.findViewById(R.id.find_goodgoods_new);

		goodGoodsRelativeLayout.setOnClickListener(listener);
		aroundSchoolRelativeLayout.setOnClickListener(listener);
		takeOutRelativeLayout.setOnClickListener(listener);
		restaturantRelativeLayout.setOnClickListener(listener);
		flearMarkRelativeLayout.setOnClickListener(listener);
		partTimeJobRelativeLayout.setOnClickListener(listener);
		
		
		marketMaxIdTemplateHandle = new MarketMaxIdTemplateHandle(marketReddotImageView,getActivity());
		parttimeMaxIdTemplateHandle = new ParttimeMaxIdTemplateHandle(parttimeJobReddotImageView, getActivity());
		wellGoodsMaxIdTemplateHandle = new WellGoodsMaxIdTemplateHandle(wellGoodsnewImageView, getActivity());
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_flearMark:// 闲淘
				ReddotPersistence.getInstance(getActivity()).putFreeMarketValueMaxId(marketMaxIdTemplateHandle.getServerMaxId());
				Intent toFlearMark = new Intent();
				toFlearMark.setClass(getActivity(), FreeMarketActivity.class);
				startActivity(toFlearMark);
				break;

			case R.id.relativeLayout_aroundSchool:
				GlobalPersistence persistence = GlobalPersistence.getInstance(getActivity());
				if (persistence.isLogin()) {
					Intent toaroundSchool = new Intent();
					toaroundSchool.setClass(getActivity(),AroundSchoolShopListActivity.class);
					startActivity(toaroundSchool);
				} else {
					ReLogin.ShowLoginActivity(getActivity());
				}
				break;
			case R.id.relativeLayout_takeOut:// 外卖
				Intent toTakeOut = new Intent();
				toTakeOut.setClass(getActivity(), TakeAwayShopActivity.class);
				startActivity(toTakeOut);
				break;
			case R.id.relativelayout_restaturant:
				Intent toRestaturant = new Intent();
				toRestaturant.setClass(getActivity(),
						RestataturantShopListActivity.class);
				startActivity(toRestaturant);
				break;
			case R.id.relativeLayout_partTimeJob:// 兼职
				ReddotPersistence.getInstance(getActivity()).putParttimeJobValueMaxId(parttimeMaxIdTemplateHandle.getServerMaxId());
				Intent toPartTime = new Intent();
				toPartTime.setClass(getActivity(),PartTimeMainActivity.class);
				startActivity(toPartTime);
				break;
			case R.id.relativeLayout_goodgoods:
				
				ReddotPersistence.getInstance(getActivity()).putWellGoodsValueMaxId(wellGoodsMaxIdTemplateHandle.getServerMaxId());
				Intent toGoodGoodsActivity = new Intent();
				toGoodGoodsActivity.setClass(getActivity(),
						WellGoodsActivity.class);
				startActivity(toGoodGoodsActivity);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void freeMarketInfoMaxIdFail(Throwable throwable) {
		marketMaxIdTemplateHandle.getMaxIdFail(throwable);
	}

	@Override
	public void freeMarketInfoMaxIdSuccess(
			ServiceResponse<Integer> serviceResponse) {
		marketMaxIdTemplateHandle.getMaxIdSuccess(serviceResponse);
	}

	@Override
	public void parttimeJobMaxIdFail(Throwable throwable) {
		parttimeMaxIdTemplateHandle.getMaxIdFail(throwable);
	}

	@Override
	public void parttimeJobMaxIdSuccess(
			ServiceResponse<Integer> serviceResponse) {
		parttimeMaxIdTemplateHandle.getMaxIdSuccess(serviceResponse);
	}
	
	@Override
	public void getWellGoodsMaxIdFail(Throwable throwable) {
		wellGoodsMaxIdTemplateHandle.getMaxIdFail(throwable);
	}

	@Override
	public void getWellGoodsMaxIdSuccess(ServiceResponse<Integer> serviceResponse) {
		wellGoodsMaxIdTemplateHandle.getMaxIdSuccess(serviceResponse);
	}


}
