package com.bellazo.obnorio.activity.main.fragment;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.MessageRemindActivity;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.ReddotPersistence;
import com.bellazo.obnorio.cache.UserCache;
import com.bellazo.obnorio.util.ReLogin;
import com.bellazo.obnorio.util.RongYunUtil;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.obnorio.client.found.api.FreeMarketInfoMaxIdAPI;
import org.obnorio.client.found.api.ParttimeJobMaxIdAPI;
import org.obnorio.client.found.api.WellGoodsMaxIdAPI;
import org.obnorio.client.found.receiver.IFreeMarketInfoMaxIdReceiver;
import org.obnorio.client.found.receiver.IParttimeJobMaxIdReceiver;
import org.obnorio.client.found.receiver.IWellGoodsMaxIdReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;
import org.melleno.utils.IOUtil;

public class MainFragmentActivity extends MainBaseActivity implements IFreeMarketInfoMaxIdReceiver,IParttimeJobMaxIdReceiver, IWellGoodsMaxIdReceiver {
	// 选择的是哪个tab
	private int currentTabIndex;
	// tab对应的RelativeLayout
	private SparseArray<RelativeLayout> tabsSparseArray;

	// 找物模块应该有的红点
	private ImageView findDotImageView;
	// 处理前面是否有新的二手信息
	private boolean hasNewMarketInfo;
	private boolean hasNewParttimeJob;
	private boolean hasNewWellGoods;
	private TextView unreadMsgTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		tabsSparseArray = new SparseArray<RelativeLayout>();
		initView();
		currentTabIndex = -1;
		swichSelectedTab(0);

		UmengUpdateAgent.update(this);// 是否有新的版本
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();// 反馈信息
	
		
		//获取用户的信息
		RongIM.setGetUserInfoProvider(new RongIM.GetUserInfoProvider() {
			@Override
			public RongIMClient.UserInfo getUserInfo(String userId) {
				UserCache userCache = new UserCache(MainFragmentActivity.this);
				// 根据 userId 去你的用户系统里查询对应的用户信息返回给融云 SDK。
				User u = userCache.getUser(userId);
				if (u != null) {
					return new RongIMClient.UserInfo(userId, u.getNickname(),u.getPhotoUrl());
				}else {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
					RongIMClient.UserInfo userInfo = null;
					HttpClient httpClient  = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(HttpAsyncRequestUtil.getBaseUrl() + "/login/selectUserById.do");
					List<NameValuePair> nvp = new ArrayList<NameValuePair>();
					nvp.add(new BasicNameValuePair("userId", userId));
					HttpEntity entity;
					try {
						entity = new UrlEncodedFormEntity(nvp);
					httpPost.setEntity(entity);
					HttpResponse response = httpClient.execute(httpPost);
					if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						InputStream is = response.getEntity().getContent();
						String json = IOUtil.inStream2String(is, "UTF-8");
						Gson gson = new Gson();
						ServiceResponse<User> sr = gson.fromJson(json, new TypeToken<ServiceResponse<User>>(){}.getType());
						User user = new User();
						if(sr.getResults().size()>0){
							user = sr.getResults().get(0);
							userCache.putUser(user);
							userInfo = new RongIMClient.UserInfo( userId+"", user.getNickname(), user.getPhotoUrl());
						}
					}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					httpClient.getConnectionManager().shutdown();
					StrictMode.ThreadPolicy policy2 = new StrictMode.ThreadPolicy.Builder().detectAll().build();
					StrictMode.setThreadPolicy(policy2);
					return userInfo;
				}
			}
		}, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (RongIM.getInstance() != null) {
			//在主界面显示未读信息数量
			int unreadCount = RongIM.getInstance().getTotalUnreadCount();
			if (unreadCount <= 0) {
				unreadMsgTextView.setVisibility(View.GONE);
			} else {
				unreadMsgTextView.setText(unreadCount + "");
				unreadMsgTextView.setVisibility(View.VISIBLE);
			}
		}
		//融云连接
		RongYunUtil connect = new RongYunUtil(this){
			@Override
			public void onSuccess(String userid) {
				RongIM.getInstance().setReceiveMessageListener(
						new RongIM.OnReceiveMessageListener() {
							@Override
							public void onReceived(RongIMClient.Message message) {
								// 更新界面的未读列表个数（在主界面）
								final int unreadCount = RongIM.getInstance().getTotalUnreadCount();
								// 新消息提示音
								if (MessageRemindActivity.isMsgSoundOn(MainFragmentActivity.this)) {
									MainAplication.getMsgSoundPool().play(MainAplication.getMsgSoundId(), 1, 1, 0, 0, 1);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (unreadCount <= 0) {
											unreadMsgTextView.setVisibility(View.GONE);
										} else {
											unreadMsgTextView.setText(unreadCount + "");
											unreadMsgTextView.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						});
			}

		};
		//开始连接
		connect.connect();
		try {
			int schoolId = MainBaseActivity.getQuerySchoolId(this);
			//获取二手信息的最大id
			FreeMarketInfoMaxIdAPI maxIdAPI = new FreeMarketInfoMaxIdAPI(this);
			maxIdAPI.getFreeMarketInfoMaxId(schoolId);
			
			// 读取本地文件获取学校的地址
			String schoolPlace = SchoolIOUtil.readSchoolById(this,schoolId + "").getschoolPlace();
			//获取兼职的最大id
			ParttimeJobMaxIdAPI parttimeJobMaxIdAPI = new ParttimeJobMaxIdAPI(this);
			parttimeJobMaxIdAPI.getParttimeJobMaxId(schoolPlace);
			
			//获取优品的最大id
			WellGoodsMaxIdAPI wellGoodsMaxIdAPI = new WellGoodsMaxIdAPI(this);
			wellGoodsMaxIdAPI.queryMaxId(schoolId);
		} catch (Exception e) {
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		unreadMsgTextView = (TextView) findViewById(R.id.msg_unread);
		// 主页tab
		RelativeLayout tab1 = (RelativeLayout) findViewById(R.id.tab1);
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swichSelectedTab(0);
			}
		});
		// 找物
		RelativeLayout tab2 = (RelativeLayout) findViewById(R.id.tab2);
		findDotImageView = (ImageView) findViewById(R.id.find_remind);
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swichSelectedTab(1);

			}
		});
		// 聊天tab
		RelativeLayout tab3 = (RelativeLayout) findViewById(R.id.tab3);
		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalPersistence.STATUS_NORMAL == GlobalPersistence.getInstance(MainFragmentActivity.this).getStatus()) {
					swichSelectedTab(2);
				} else {
					ReLogin.ShowLoginActivity(MainFragmentActivity.this);
				}
			}
		});

		// 我的tab
		RelativeLayout tab4 = (RelativeLayout) findViewById(R.id.tab4);
		tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalPersistence.STATUS_NORMAL == GlobalPersistence.getInstance(MainFragmentActivity.this).getStatus()) {
					swichSelectedTab(3);
				} else {
					ReLogin.ShowLoginActivity(MainFragmentActivity.this);
				}

			}
		});
		tabsSparseArray.put(0, tab1);
		tabsSparseArray.put(1, tab2);
		tabsSparseArray.put(2, tab3);
		tabsSparseArray.put(3, tab4);
	}

	// 切换选中的tab，并在tab变化时替换fragment
	private void swichSelectedTab(int selectTabIndex) {
		for (int i = 0; i < tabsSparseArray.size(); i++) {
			if (i == selectTabIndex) {
				tabsSparseArray.valueAt(i).setSelected(true);
			} else {
				tabsSparseArray.valueAt(i).setSelected(false);
			}
		}
		// 改变fragment
		if (currentTabIndex != selectTabIndex) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (selectTabIndex) {
			case 0:// 主页
				ft.replace(R.id.main_fragment, new TAFragment());
				break;
			case 1:// 找物
				ft.replace(R.id.main_fragment, new FindFragment());
				break;
			case 2:// 聊天
				ft.replace(R.id.main_fragment, new NewsFragment());
				break;
			case 3:// 我的
				ft.replace(R.id.main_fragment, new MeFragment());
				break;
			default:
				break;
			}
			// 不要动画
			ft.setTransition(FragmentTransaction.TRANSIT_NONE);
			ft.commitAllowingStateLoss();
			currentTabIndex = selectTabIndex;
		}
	}

	@Override
	public void freeMarketInfoMaxIdFail(Throwable throwable) {
		
	}

	@Override
	public void parttimeJobMaxIdFail(Throwable throwable) {
		
	}

	@Override
	public void getWellGoodsMaxIdFail(Throwable throwable) {
		
	}
	//微物
	@Override
	public void getWellGoodsMaxIdSuccess(
			ServiceResponse<Integer> serviceResponse) {
		int localMaxId = ReddotPersistence.getInstance(this).getWellGoodsValueMaxId();
		//服务器上的最大值
		int serverMaxId = serviceResponse.getResults().get(0);
		if (localMaxId < serverMaxId) {// 有新的数据
			hasNewWellGoods = true;
		} else {// 没有新的数据
			hasNewWellGoods = false;
		}
		showOrHideFindNewDot();
		
	}
	
	@Override
	public void parttimeJobMaxIdSuccess(
			ServiceResponse<Integer> serviceResponse) {
		int localMaxId = ReddotPersistence.getInstance(this).getParttimeJobValueMaxId();
		//服务器上的最大值
		int serverMaxId = serviceResponse.getResults().get(0);
		if (localMaxId < serverMaxId) {// 有新的数据
			hasNewParttimeJob = true;
		} else {// 没有新的数据
			hasNewParttimeJob = false;
		}
		showOrHideFindNewDot();
	}


	// 二手信息
	@Override
	public void freeMarketInfoMaxIdSuccess(
			ServiceResponse<Integer> serviceResponse) {
		int localMaxId = ReddotPersistence.getInstance(
				MainFragmentActivity.this).getFreeMarketValueMaxId();
		int serverMaxId = serviceResponse.getResults().get(0);
		if (localMaxId < serverMaxId) {// 有新的数据
			hasNewMarketInfo = true;

		} else {// 没有新的数据
			hasNewMarketInfo = false;
		}
		showOrHideFindNewDot();
	}

	public void showOrHideFindNewDot() {
		boolean markRed = false;
		boolean parttimeRed = false;
		boolean goodGoodsRed = false;
		if (hasNewMarketInfo) {
			markRed = true;
		}
		if (hasNewParttimeJob) {// 有新的数据
			parttimeRed = true;
		} 
		if (hasNewWellGoods) {// 有新的数据
			goodGoodsRed = true;
		} 
		//如果有一个是存在
		boolean needShow = markRed || parttimeRed || goodGoodsRed;
		if (needShow) {
			findDotImageView.setVisibility(View.VISIBLE);
		} else {
			findDotImageView.setVisibility(View.GONE);
		}

	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			MainAplication.exit(this);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
