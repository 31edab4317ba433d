/*
 * Shows one restaurant's detail screen. It fills the header from the launching Intent's extras,
 * requests the meal list and, once that succeeds, the dish list. It groups the dishes by kind into
 * the two list views. A background HandlerThread handler receives add and remove messages from the
 * dish adapter, keeps the running selection and its total, and posts label updates back to the
 * views. The confirm bar passes the selection to RetaurantConfirmfoods. A QR scan started from the
 * VIP icon claims a coupon or a VIP card, and a progress dialog stays open until one of the four
 * claim callbacks dismisses it.
 */
package com.bellazo.obnorio.activity.found;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.restaurantDishAdapter;
import com.bellazo.obnorio.adapter.restaurantMealAdapter;
import com.bellazo.obnorio.cqrecode.MipcaActivityCapture;
import com.bellazo.obnorio.domain.disheListDomain;
import com.bellazo.obnorio.domain.restaurantDishDomain;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.CheckLoginStatus;
import com.bellazo.obnorio.util.IntentUtil;
import com.bellazo.obnorio.widget.MyListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obnorio.client.around.api.ReceiveCouponItemApi;
import org.obnorio.client.around.api.ReceiveVipItemApi;
import org.obnorio.client.around.receiver.IReceiveCouponItemResponseReceiver;
import org.obnorio.client.around.receiver.IReceiveVipItemResponseReceiver;
import org.obnorio.client.found.api.RestaurantDishAPI;
import org.obnorio.client.found.api.RestaurantMealAPI;
import org.obnorio.client.found.receiver.IRestaurantDishResponseReceiver;
import org.obnorio.client.found.receiver.IRestaurantMealResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.around.entity.CouponItem;
import org.obnorio.found.around.entity.VipItem;
import org.obnorio.found.food.entity.RestaurantDish;
import org.obnorio.found.food.entity.RestaurantMeal;

public class RestaturantShopDetails extends MainBaseActivity implements
		IRestaurantMealResponseReceiver, IRestaurantDishResponseReceiver,IReceiveCouponItemResponseReceiver,
		IReceiveVipItemResponseReceiver
		{
	
	/**
	 * Read from the "ID" extra in init; used for the meal, dish and confirm requests.
	 */
	private int ShopId;
	/**
	 * Handler bound to the background looper created at the end of onCreate; the dish adapter gets
	 * this reference when the dish response is handled.
	 */
	private mHandler handler;
	/**
	 * Sum of the prices in disheListDomains, recomputed from scratch on every add or remove
	 * message and read later by the posted label update.
	 */
	private Double finalPrice;
	private restaurantDishAdapter dishAdapter;
	private ProgressDialog progressDialog;
	private LinearLayout getVipCard;// 获取优惠会员卡二维码图标
	
	/**
	 * Popup rows built by getDate; itemListener indexes it by the clicked position, so it must
	 * match the adapter currently shown.
	 */
	private List<HashMap<String, Object>> dataList;
	private LinearLayout LinearLayoutProcess;
	private RelativeLayout relativeLayoutMeal;//主要商户信息
	private ScrollView scrollView;
	// 扫描到商户优惠码的请求参数
	private static final int SCANNING_REQUEST_CODE = 1;
	private PopupWindow popWindow;
	private LinearLayout popLinearLayout;
	private ListView popListView;
	private Intent intent;
	private Bundle bundle;
	private LinearLayout sureCheakLinearLayout;
	private TextView sureCheckTextView;
	private TextView sureNumberTextView;
	private TextView surePriceTextView;
	private MyListView dishListView;
	private MyListView mealListView;
	private List<RestaurantMeal> mealList;
	private List<RestaurantDish> restaurantsList;
	/**
	 * Distinct dish kinds in first-seen order, appended to by receivedRestaurantDish.
	 */
	private List<String> catList = new ArrayList<String>();
	/**
	 * Dishes regrouped so that all entries of one kind are contiguous, in catList order; the
	 * scroll offset in itemListener relies on this grouping.
	 */
	private List<restaurantDishDomain> dishList = new ArrayList<restaurantDishDomain>();
	/**
	 * The current selection, one entry per add message, so a dish added twice appears twice.
	 */
	private List<disheListDomain> disheListDomains = new ArrayList<disheListDomain>();
	private RestaurantDishAPI dishAPI;
	private RestaurantMealAPI mealAPI;
	private TextView shopNameTextView;// 商户名
	private TextView shopDescribleTextView;// 商户描述信息
	private TextView openTime;// 营业时间,头部Title
	private TextView shopOpenTimeTextView;// description区域的营业时间
	private TextView shopTelphone1TextView;// 电话号码1
	private TextView shopTelphone2TextView;// 电话号码2
	private TextView shopAdressTextView;// 商户地址
	private LinearLayout linearLayoutPhone1;// 电话1,2
	private LinearLayout linearLayoutPhone2;// 电话1,2
	private ImageView shopHeadImageView;// 头部图片
	private TabHost mTab;//头部的选项卡
	private ImageView backImageView;
	private RelativeLayout relativeLayoutPopTop;
	/**
	 * init must run before setShopDetails because it sets the bundle field that setShopDetails
	 * reads. Only the meal request is sent here; the dish request is chained from
	 * receivedRestaurantMeal.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_shop_home);
		// 获取控件对象
		init();
		// 动态调用商户数据，并设置值
		setShopDetails();
		mealAPI = new RestaurantMealAPI(this);
		dishAPI = new RestaurantDishAPI(this);
		// Passes 0 and Integer.MAX_VALUE as the range arguments so the whole list is asked for in
		// one call.
		mealAPI.getRestaurantMealList(ShopId, 0, Integer.MAX_VALUE);
		// 子线程handler
		HandlerThread handlerThread = new HandlerThread("RestaurantHandlerThread");
		handlerThread.start();
		handler = new mHandler(handlerThread.getLooper());
	}
	/**
	 * Quitting the looper ends the background thread started in onCreate; handler is always set by
	 * then.
	 */
	@Override
	protected void onDestroy() {
		handler.getLooper().quit();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	// 获得控件实例
	public void init() {
		scrollView = (ScrollView) this
				.findViewById(R.id.restaurant_shophome_scrollview);
		openTime = (TextView) this.findViewById(R.id.textview_openTime);
		linearLayoutPhone1 = (LinearLayout) this.findViewById(R.id.phone1_layout);
		linearLayoutPhone2 = (LinearLayout) this.findViewById(R.id.phone2_layout);
		getVipCard  = (LinearLayout) this.findViewById(R.id.get_vip_card_qr_code_icon);
		// Starts the QR scanner; the result comes back through onActivityResult under
		// SCANNING_REQUEST_CODE.
		getVipCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RestaturantShopDetails.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});
		
		backImageView = (ImageView) this.findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				RestaturantShopDetails.this.finish();
			}});
		dishListView = (MyListView) this
				.findViewById(R.id.listview_res_dishesMenu);
		mealListView = (MyListView) this
				.findViewById(R.id.listview_restaturantPackage);
		mealList = new ArrayList<RestaurantMeal>();
		restaurantsList = new ArrayList<RestaurantDish>();
		intent = this.getIntent();
		bundle = intent.getExtras();
		// Both "ID" and "ShopOpenTime" come from the launching Intent; with no extras, bundle is
		// null and this call throws.
		ShopId = bundle.getInt("ID");// 获取上个页面商户信息数据
		String openTimeString = bundle.getString("ShopOpenTime");//动态设置营业时间
		MainBaseActivity.setMyTextNotNull(openTime,openTimeString);
		
		View tabLeft = LayoutInflater.from(this).inflate(R.layout.activity_takeaway_head_title_menu, null);
		relativeLayoutPopTop = (RelativeLayout) this.findViewById(R.id.RelativeLayout_popTop);
		
		View tabRight = LayoutInflater.from(this).inflate(R.layout.activity_takeaway_head_title_shopdetail, null);
		mTab = (TabHost) this.findViewById(R.id.mtabs);
		mTab.setup();
		// Tag "01" holds the meals and dishes; tag "02" holds the shop description. The category
		// popup listener is attached only to the left indicator.
		mTab.addTab(mTab.newTabSpec("01").setIndicator(tabLeft).setContent(R.id.tab_restaturantPackage));
		mTab.addTab(mTab.newTabSpec("02").setIndicator(tabRight).setContent(R.id.tab_restaturantShopContent));
		tabLeft.setOnClickListener(listener);
		
		
		LinearLayoutProcess = (LinearLayout) this
				.findViewById(R.id.progress);// 进度加载框
		relativeLayoutMeal = (RelativeLayout) this.findViewById(R.id.relativeLayout_meal);//商品主布局
		sureNumberTextView = (TextView) this
				.findViewById(R.id.textview_dishSureNumber);
		surePriceTextView = (TextView) this.findViewById(R.id.textview_dishSurePrice);
		sureCheakLinearLayout = (LinearLayout) this
				.findViewById(R.id.linearLayout_sureCheck);
		sureCheckTextView = (TextView) this.findViewById(R.id.textview_resSureCheck);
		// Disabled until the handler's add message leaves at least one dish selected.
		sureCheakLinearLayout.setEnabled(false);
		sureCheakLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the selection with Mark 0, the shop id, the selected dishes as a
				// Serializable list and the first phone number taken from the launching extras.
				Intent intent = new Intent();
				Bundle bundle =new Bundle();
				bundle.putInt("Mark", 0);
				bundle.putInt("shopId",ShopId);
				bundle.putSerializable("selectList", (Serializable)disheListDomains );
				bundle.putString("phone", RestaturantShopDetails.this.bundle.getString("ShopPhone1"));
				intent.putExtras(bundle);
				intent.setClass(RestaturantShopDetails.this, RetaurantConfirmfoods.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * A tap on the left indicator while its tab is current opens the category popup; from the
	 * other tab it only switches back.
	 */
	OnClickListener listener = new OnClickListener(){ 
		@Override
		public void onClick(View v) {
			if(mTab.getCurrentTabTag() =="01"){
				showWindow(relativeLayoutPopTop);
			}else{
				mTab.setCurrentTabByTag("01");
			}
		}};
		
	// 显示popwindow
	public void showWindow(View position) {
		popLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.include_spinner_listview, null);
		popListView = (ListView) popLinearLayout
				.findViewById(R.id.listview_spinner);
		popListView.setAdapter(new SimpleAdapter(this, getDate(),
				R.layout.listview_takeaway_foodtype_cat,
				new String[] { "菜单" }, new int[] { R.id.textview_takeout_cat }));
		popListView.setOnItemClickListener(itemListener);
		popWindow = new PopupWindow(position);
		popWindow.setWidth(300);
		// popwindow高自适应
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);

		// 设置ContentView
		popWindow.setContentView(popLinearLayout);
		popWindow.showAsDropDown(position, 25,0);
		popWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Hides the popup, then either scrolls to the chosen dish kind or shows the meal list and
	 * scrolls to the top.
	 */
	AdapterView.OnItemClickListener itemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popWindow.dismiss();
			// Both lists are measured with an unconstrained spec so their full content heights are
			// known before the scroll offset is computed.
			int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mealListView.measure(w, h);// 测量空间大小,得到一个宽高
			dishListView.measure(w, h);
			// Any row other than the final "推荐套餐" entry is a dish kind. The meal list is hidden,
			// and the view scrolls to the first dish of that kind.
			if (!(dataList.get(position).get("菜单").equals("推荐套餐"))) {
				mealListView.setVisibility(View.GONE);
				dishListView.setVisibility(View.VISIBLE);
				// 获取点击的title
				String SelectName = dataList.get(position).get("菜单").toString();
				for (int i = 0; i < dishList.size(); i++) {
					String dishNameString = dishList.get(i).getKind();
					if (dishNameString.equals(SelectName)) {
					// Assumes equal row heights. Example: meal height 400, dish height 1000 and 10
					// dishes give a row height of 100 (integer division). A kind whose first index
					// is 3 then scrolls to 400 + 300 = 700. Only the first match is used because
					// the method returns right away.
					int distance = mealListView.getMeasuredHeight()
							+ (dishListView.getMeasuredHeight() / dishList
									.size()) * i;
					System.out.println("distance="+distance);
					scrollView.scrollTo(0, distance);
					return;
					}
				}
			} else {
				// The "推荐套餐" row shows the meal list again and scrolls to the top.
				mealListView.setVisibility(View.VISIBLE);
				scrollView.scrollTo(0, 0);
			}
		}
	};
	/**
	 * Returns one row per catList kind in order, plus a trailing "推荐套餐" row, and stores the list
	 * in dataList for itemListener.
	 */
	public List<HashMap<String, Object>> getDate() {
		dataList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < catList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("菜单", catList.get(i));
			dataList.add(map);
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("菜单", "推荐套餐");
		dataList.add(map);
		return dataList;
	}

	/**
	 * Runs after the meal response has filled mealList. It builds catList and the grouped
	 * dishList, marks where each kind begins, and then attaches both adapters. Any exception in
	 * this chain is caught and only printed.
	 */
	@Override
	public void receivedRestaurantDish(
			ServiceResponse<RestaurantDish> response) {
		try {
			if (response.getStatus().equals("ok")) {
				restaurantsList = response.getResults();
				// 获取所有菜品分类
				boolean isNewKind;
				// Collects each distinct kind once, keeping the first-seen order. Example: dishes
				// of kinds A, B, A give catList [A, B].
				for (RestaurantDish d : restaurantsList) {
					isNewKind = true;
					for (int i = 0; i < catList.size(); i++) {
						if (catList.get(i).equals(d.getKind())) {
							isNewKind = false;
						}
					}
					if (isNewKind) {
						catList.add(d.getKind());
					}
				}
				// Copies the dishes kind by kind, so that example becomes [A1, A3, B2], with
				// server order kept inside each kind.
				for (int i = 0; i < catList.size(); i++) {
					for (int j = 0; j < restaurantsList.size(); j++) {
						if (catList.get(i).equals(restaurantsList.get(j).getKind())){
							dishList.add(new restaurantDishDomain(restaurantsList.get(j).getId(),
									restaurantsList.get(j).getKind(),restaurantsList.get(j).getRestaurantId(),restaurantsList.get(j).getName(),
									restaurantsList.get(j).getPrice(),false,0,false));
						}
					}
				}
				// 获取每个分类的第一个元素位置
				for(int i =0;i<catList.size();i++){
					boolean isFirstFlag = false;
					for (int j = 0; j < dishList.size(); j++) {
						if (catList.get(i).equals(dishList.get(j).getKind())){
							isFirstFlag =true;
						}
						if(!catList.get(i).equals(dishList.get(j).getKind())&&isFirstFlag){
							dishList.get(j).setKindIsShow(true);
							break;
						}
					}
				} 
				LinearLayoutProcess.setVisibility(View.GONE);
				relativeLayoutMeal.setVisibility(View.VISIBLE);
				// The meal adapter is built here rather than in the meal callback because the dish
				// response arrives only after a successful meal response.
				mealListView.setAdapter(new restaurantMealAdapter(this,
						mealList,bundle.getString("ShopPhone1")));
				if(dishList.size()>0)dishList.get(0).setKindIsShow(true);
				dishAdapter = new restaurantDishAdapter(this, dishList, handler);
				dishListView.setAdapter(dishAdapter);
			}
			// Runs for every status. If the login check reports true, the screen closes.
			boolean responStatus = CheckLoginStatus.CheckIfLogin(this, response.getStatus());
			if(responStatus){
				RestaturantShopDetails.this.finish();
			}
			if (response.getStatus().equals("fail")) {
				LinearLayoutProcess.setVisibility(View.GONE);
				Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receivedRestaurantDishFail(Throwable e) {
		LinearLayoutProcess.setVisibility(View.GONE);
		Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * On "ok", stores the meals and only then asks for the dishes, so the loading spinner stays
	 * visible until the dish response arrives. A "fail" status hides the spinner and shows a toast
	 * instead.
	 */
	@Override
	public void receivedRestaurantMeal(
			ServiceResponse<RestaurantMeal> response) {
		if (response.getStatus().equals("ok")) {
			mealList = response.getResults();
			dishAPI.dishesByRestaurantId(ShopId, 0, Integer.MAX_VALUE);
		}
		boolean responStatus = CheckLoginStatus.CheckIfLogin(this, response.getStatus());
		if(responStatus){
			RestaturantShopDetails.this.finish();
		}
		
		if (response.getStatus().equals("fail")) {
			LinearLayoutProcess.setVisibility(View.GONE);
			Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receivedRestaurantMealFail(Throwable e) {
		LinearLayoutProcess.setVisibility(View.GONE);
		Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the shop fields from the bundle set in init and writes them to the description area.
	 * Phone rows whose number is null or empty are hidden, and the header image is loaded only
	 * when its URL is non-empty.
	 */
	public void setShopDetails() {
		String ImageUrl = bundle.getString("ShopHead");
		String ShopName = bundle.getString("ShopName");
		String ShopDescrible = bundle.getString("ShopDescription");
		String ShopOpenTime = bundle.getString("ShopOpenTime");// 营业时间
		String ShopTelphone1 = bundle.getString("ShopPhone1");
		String ShopTelphone2 = bundle.getString("ShopPhone2");
		String ShopAdress = bundle.getString("ShopAdress");
		int ShopSupportVip = bundle.getInt("ShopSupportVip");
		int ShopSupportCouppon = bundle.getInt("ShopSupportCouppon");
		
		shopHeadImageView = (ImageView) this
				.findViewById(R.id.ImageView_restaurantHead);
		shopNameTextView = (TextView) this
				.findViewById(R.id.restaurant_detail_shopname);
		shopDescribleTextView = (TextView) this
				.findViewById(R.id.textview_restaurantDescrible);
		shopOpenTimeTextView = (TextView) this
				.findViewById(R.id.shop_worktime_content);
		shopTelphone1TextView = (TextView) this
				.findViewById(R.id.textview_restaurantShopTelephone1);
		shopTelphone2TextView = (TextView) this
				.findViewById(R.id.textview_restaurantShopTelephone2);
		// Both phone views share one listener that dials based on the clicked view's id.
		shopTelphone1TextView.setOnClickListener(onClickListener);
		shopTelphone2TextView.setOnClickListener(onClickListener);
		
		shopAdressTextView = (TextView) this
				.findViewById(R.id.textview_RestaurantShopAdress);
		shopNameTextView.setText(ShopName);
		shopDescribleTextView.setText(ShopDescrible);
		shopOpenTimeTextView.setText(ShopOpenTime);
		shopTelphone1TextView.setText(ShopTelphone1);
		shopTelphone2TextView.setText(ShopTelphone2);

		// 判断是否有电话，没有隐藏
		if ((ShopTelphone2 == null) || (ShopTelphone2.equals(""))) {
			linearLayoutPhone2.setVisibility(View.GONE);
		}
		if ((ShopTelphone1 == null) || (ShopTelphone1.equals(""))) {
			linearLayoutPhone1.setVisibility(View.GONE);
		}

		shopAdressTextView.setText(ShopAdress);
		if (ImageUrl != null && !ImageUrl.equals("")) {
			// When the image arrives, the view is measured unconstrained and the bitmap is scaled
			// to that measured size. The result is set as the background, not as the image source.
			UrlImageViewHelper.setUrlDrawable(shopHeadImageView, ImageUrl,
					new UrlImageViewCallback() {
						@SuppressWarnings("deprecation")
						public void onLoaded(ImageView imageView,
								Bitmap loadedBitmap, String url,
								boolean loadedImmediately) {
							//获取控件的宽
							int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
							int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
							imageView.measure(w, h);
							int height = imageView.getMeasuredHeight();
							int width = imageView.getMeasuredWidth();
						    imageTools mImageTools = new imageTools(RestaturantShopDetails.this);
							Bitmap image = mImageTools.zoomBitmap(loadedBitmap,width,height);
							Drawable drawable = new BitmapDrawable(image);
							// 根据控件大小缩放图片
							imageView.setBackgroundDrawable(drawable);
						}
					});
		}
	}

	// 给电话设置监听事件
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textview_restaurantShopTelephone1:
				IntentUtil intentUtil = new IntentUtil(RestaturantShopDetails.this);
				intentUtil.callPhone(shopTelphone1TextView.getText().toString());
				break;
			case R.id.textview_restaurantShopTelephone2:
				IntentUtil intentUtil1 = new IntentUtil(RestaturantShopDetails.this);
				intentUtil1.callPhone(shopTelphone2TextView.getText().toString());
				break;
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak") 
	class mHandler extends Handler {
		public mHandler() {
		}
		public mHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int selectId = msg.getData().getInt("SelectId");
				Double price = 0.0;
				String dishesName = "";
				// Takes the price and name of the last dishList entry with this id. If none
				// matches, an entry with price 0.0 and an empty name is still added.
				for (int i = 0; i < dishList.size(); i++) {
					if (dishList.get(i).getId() == selectId) {
						price = dishList.get(i).getPrice();
						dishesName = dishList.get(i).getName();
					}
				}

				disheListDomains.add(new disheListDomain(dishesName, price,
						selectId));
				// The total is recomputed by summing all entries. Example: adding 12.5 and then
				// 8.0 gives 20.5 and a count of 2.
				finalPrice = 0.0;
				for (int i = 0; i < disheListDomains.size(); i++) {
					finalPrice += disheListDomains.get(i).getdishPrice();
				}
				sureNumberTextView.post(new Runnable() {
					public void run() {
						sureNumberTextView.setText(String
								.valueOf(disheListDomains.size()) + "份");
					}
				});
				surePriceTextView.post(new Runnable() {
					public void run() {
						surePriceTextView.setText(String
								.valueOf(finalPrice)
								+ "元");
					}
				});

				// The confirm bar is enabled with the drawable background only while the selection
				// is non-empty; otherwise it gets the sureDishes colour and is disabled.
				sureCheckTextView.post(new Runnable() {
					public void run() {
						if (disheListDomains.size() > 0) {
							sureCheakLinearLayout.setEnabled(true);
							sureCheakLinearLayout.setBackgroundResource(R.drawable.login_background);
						} else {
							int sureDishesBg = getResources().getColor(R.color.sureDishes);
							sureCheakLinearLayout.setBackgroundColor(sureDishesBg);
							sureCheakLinearLayout.setEnabled(false);
						}
					}
				});
				break;
			case 1:
				int selectId1 = msg.getData().getInt("selectId");
				Double SelectId_price = 0.0;
				String SelectId_name = "";
				for (int i = 0; i < dishList.size(); i++) {
					if (dishList.get(i).getId() == selectId1) {
						SelectId_price = dishList.get(i).getPrice();
						SelectId_name = dishList.get(i).getName();
					}
				}
				finalPrice = 0.0;
				// Removes only the first entry with this id, so a dish added twice needs two
				// remove messages. An id not in the selection leaves the list unchanged.
				for(int i=0;i<disheListDomains.size();i++){
					if(disheListDomains.get(i).getid()==selectId1){
						disheListDomains.remove(i);
						break;
					}
				}
				finalPrice = 0.0;
				for (int i = 0; i < disheListDomains.size(); i++) {
					finalPrice += disheListDomains.get(i).getdishPrice();
				}
				sureNumberTextView.post(new Runnable() {
					public void run() {
						sureNumberTextView.setText(String
								.valueOf(disheListDomains.size()) + "份");
					}
				});
				surePriceTextView.post(new Runnable() {
					public void run() {
						surePriceTextView.setText(String
								.valueOf(finalPrice)
								+ "元");
					}
				});
				sureCheakLinearLayout.post(new Runnable() {
					public void run() {
						if (disheListDomains.size() > 0) {
							sureCheakLinearLayout.setEnabled(true);
							sureCheakLinearLayout.setBackgroundResource(R.drawable.login_background);
						} else {
							int sureDishesBg = getResources().getColor(R.color.sureDishes);
							sureCheakLinearLayout.setBackgroundColor(sureDishesBg);
							sureCheakLinearLayout.setEnabled(false);
						}
					}
				});
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Handles only the scanner result. A successful scan is split on "/" and must have exactly
	 * three parts, with "xiaolin" as the first.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				ReceiveCouponItemApi couponItemApi = new ReceiveCouponItemApi(this);
				ReceiveVipItemApi receiveVipItemApi = new ReceiveVipItemApi(this);
				Bundle bundle = data.getExtras();
				String string = bundle.getString("result");
				try{
					String[] qrCodeParts = string.split("/");
					if(qrCodeParts.length==3){
						if(qrCodeParts[0].equals("xiaolin")){
							// A non-numeric third part throws and is caught below, showing the
							// same "not a coupon code" toast. Example: "xiaolin/1/42" claims VIP
							// card 42, and "xiaolin/2/42" claims coupon 42.
							int itemId = Integer.valueOf(qrCodeParts[2]);
							// The dialog is shown before the request is sent; each of the four
							// claim callbacks below dismisses it.
							progressDialog = ProgressDialog.show(this, "提示", "正在获取中");
							if(qrCodeParts[1].equals("1")){//会员卡
								receiveVipItemApi.receiveVipItem(itemId);
							}else{
								couponItemApi.receiveCouponItem(itemId);
							}
						}else{
							Toast.makeText(this, "不是优惠劵会员卡的二维码", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "不是优惠劵会员卡的二维码", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception exception){
					Toast.makeText(this, "不是优惠劵会员卡的二维码", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	/**
	 * A network failure while claiming a VIP card closes the dialog and shows an error toast.
	 */
	@Override
	public void receivedVipItemFailResponse(Throwable e) {
		progressDialog.dismiss();
		Toast.makeText(this, "获取会员卡失败！网络连接失败！", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void receivedVipItemResponse(ServiceResponse<VipItem> response) {
		progressDialog.dismiss();
		if(response.getStatus().equals("ok")){
			Toast.makeText(this, "获取会员卡成功！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "获取会员卡失败！会员卡不存在或已经领取", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * A network failure while claiming a coupon closes the dialog and shows an error toast.
	 */
	@Override
	public void receivedCouponItemFailResponse(Throwable e) {
		progressDialog.dismiss();
		Toast.makeText(this, "获取优惠劵失败！网络连接失败！", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void receivedCouponItemResponse(ServiceResponse<CouponItem> response) {
		progressDialog.dismiss();
		if(response.getStatus().equals("ok")){
			Toast.makeText(this, "获取优惠劵成功！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "获取优惠劵失败,优惠劵已经领取或不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
}
