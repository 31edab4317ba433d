/*
 * Shows one takeaway shop: a menu tab lists its dishes grouped by kind, and a details tab shows
 * the shop's info taken from the launching intent's extras. onCreate reads the extras through
 * init, requests every dish of the shop, and starts a background HandlerThread whose MyHandler is
 * given to the dish adapter once the reply arrives. receivedTakeAwayDish groups the dishes by
 * kind, flags the first dish of each kind and fills catList, which feeds a category popup that
 * scrolls the list to a kind. MyHandler keeps the static order list disheSelectList and its
 * running total, and posts view updates back to the views. Once the total reaches the minimum
 * order it enables the confirm button, which passes the order to TakeoutSureDishes.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.takeOutDishListAdapter;
import com.bellazo.obnorio.domain.disheSelectDomain;
import com.bellazo.obnorio.domain.takeawayDishDomain;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.CheckLoginStatus;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obnorio.client.found.api.TakeAwayDishAPI;
import org.obnorio.client.found.receiver.ITakeAwayDishResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.TakeAwayDish;

/**
 * Implements the dish response receiver so TakeAwayDishAPI can deliver either the dish list or a
 * failure back to this activity.
 */
public class TakeOutStoreDetails extends MainBaseActivity implements ITakeAwayDishResponseReceiver {
    private LinearLayout linearPhone1,linearPhone2;
	private TabHost mTab;
	private ListView mListView;
	/**
	 * Distinct dish kinds in the order they first appear in the server reply; it orders the groups
	 * in dishList and supplies the rows of the category popup.
	 */
	private List<String> catList = new ArrayList();
	private takeOutDishListAdapter mTakeOutDishListAdapter;
	private PopupWindow popupWindow;
	/**
	 * Read from the "ID" extra and copied into shopId, so both fields hold the same shop id.
	 */
	private int ID; // ID用于根据不同的标志显示不同的内容
	private TextView textView;
	private TextView dishesNameTextView,dishesNumberTextView,priceTextView,shopNameTextView,shopIntroduceTextView,shopOpenTimeTextView,shopAdressTextView,shopTelePhoneTextView,shopTelePhone1TextView,sureDishesTextView,minPriceTextView;
	private ImageView shopHeadImageView,backImageView;
	private LinearLayout popLinearLayout,relativeLayoutProcess,progress,sureDishesLinearLayout;
	private ListView popListView;
	private int shopId;//请求接口的参数，店铺ID
	private Bundle bundle;
	
	/**
	 * Rows of the current category popup, rebuilt by getDate; itemListener reads it by row
	 * position, so it must match the adapter being shown.
	 */
	private List<HashMap<String, Object>> dataList;
	private TakeAwayDishAPI api;
	private RelativeLayout relativeLayout_takeout_head;
	/**
	 * Sum of the prices in disheSelectList, recomputed from scratch after each add or remove
	 * rather than adjusted by one price.
	 */
	private Double finalPrice = 0.0; // 菜的总价格
	private int finalDishesNumber = 0; // 菜的份数
	private int nowId = 0;
	private int dishesNumber = 0;
	/**
	 * Dishes regrouped so that all dishes of one kind sit together in catList order; kindIsShow is
	 * true on the first dish of each group.
	 */
	private List<takeawayDishDomain> dishList = new ArrayList();
	private MyHandler handler;
	/**
	 * Static, so it is shared by every instance of this screen; onCreate replaces it with an empty
	 * list each time. It holds one entry per portion, so ordering a dish twice adds two entries.
	 */
	private static List<disheSelectDomain> disheSelectList; // 用户点餐的情况
	private int selectId;
	private String ShopName;//店铺的名字
	private String miniPrice;//起送的额度
	private String startSend;//用于点完菜后，价格恢复到起送的显示；
	private String telphone="";//商家电话
	/**
	 * Counts retries after a failed request; see receivedTakeAwayDishFail.
	 */
	private int callWebServiceTime = 0;//用户调用webservice的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeaway_shop_frame);
		init();
		disheSelectList = new ArrayList<disheSelectDomain>();
		api = new TakeAwayDishAPI(this);
		api.takeAwayDishList(shopId, 0, Integer.MAX_VALUE);

		HandlerThread handlerThread = new HandlerThread("handlerThread");
		handlerThread.start();
		handler = new MyHandler(handlerThread.getLooper());
	}

	@Override
	protected void onDestroy() {
		// Stops the background looper created in onCreate so its thread can end; messages still
		// queued are dropped.
		handler.getLooper().quit();
		super.onDestroy();
	}

	/**
	 * Requires the launching intent to carry extras, since bundle is used without a null check;
	 * every field of the details tab and the minimum order text come from them. getInt yields 0
	 * when "ID" is missing.
	 */
	public void init() {
		
		linearPhone1= (LinearLayout) this.findViewById(R.id.linearLayout_phone1);
		linearPhone2= (LinearLayout) this.findViewById(R.id.linearLayout_phone2);
		
		backImageView= (ImageView) this.findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		Intent intent = getIntent();
		bundle = intent.getExtras();
		ID = bundle.getInt( "ID");
		ShopName = bundle.getString( "shopName");
		telphone=bundle.getString("shopTelPhone");
		miniPrice = bundle.getString("minPrice");
		shopId = ID;
		System.out.println(ID);
		// Tab indicators are custom views; the menu indicator also gets its own click listener so
		// a tap on the active menu tab can open the category popup.
		View textIndicator = LayoutInflater.from(this).inflate(R.layout.activity_takeaway_head_title_menu, null);
		relativeLayout_takeout_head = (RelativeLayout) textIndicator.findViewById(R.id.relativeLayout_takeout_head);//菜单标题
		View textIndicator2 = LayoutInflater.from(this).inflate(R.layout.activity_takeaway_head_title_shopdetail,null);
		mTab = (TabHost) findViewById(R.id.mtabs);
		mTab.setup();
		mTab.addTab(mTab.newTabSpec("01").setIndicator(textIndicator)
				.setContent(R.id.tab_MenuDetail));
		mTab.addTab(mTab.newTabSpec("02").setIndicator(textIndicator2)
				.setContent(R.id.tab4));

		textIndicator.setOnClickListener(listener);

		progress = (LinearLayout) findViewById(R.id.progress);
		dishesNameTextView = (TextView) findViewById(R.id.textview_dishesName);
		sureDishesLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_sureDishes);
		sureDishesTextView = (TextView) findViewById(R.id.textview_sureDishes);
		// Starts disabled; MyHandler enables it only once the order total reaches the minimum.
		sureDishesLinearLayout.setEnabled(false);
		sureDishesLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(TakeOutStoreDetails.this,
										TakeoutSureDishes.class);
								Bundle bundle = new Bundle();
								bundle.putInt("id", ID);
								bundle.putString("telphone", telphone); 
								bundle.putString("shopName", ShopName); 
								// The static order list goes to the confirm screen; the cast holds
								// because the list is created as an ArrayList.
								bundle.putSerializable("selectList",(Serializable) disheSelectList);
								intent.putExtras(bundle);
								startActivity(intent);
			}
		});

		shopNameTextView = (TextView) findViewById(R.id.takeaway_detail_shopname);//店铺名字
		shopNameTextView.setText(bundle.getString("shopName"));
		shopHeadImageView = (ImageView) findViewById(R.id.takeaway_detail_logo);//店铺图片
		// The image loads asynchronously; when it finishes, the bitmap is passed through
		// imageTools.zoomBitmap with its own width and height before being shown. A null bitmap
		// leaves the view unchanged.
		UrlImageViewHelper.setUrlDrawable(shopHeadImageView,bundle.getString("shopImg"), new UrlImageViewCallback() {
							@Override
							public void onLoaded(ImageView imageView,Bitmap loadedBitmap, String url,boolean loadedFromCache) {
								if (loadedBitmap == null) {
									return;
								}
								int originalWidth = loadedBitmap.getWidth();
								int originalHeight = loadedBitmap.getHeight();
								imageTools mImageTools = new imageTools(TakeOutStoreDetails.this);
								Bitmap newbm = mImageTools.zoomBitmap(loadedBitmap,originalWidth, originalHeight);
								Drawable drawable = new BitmapDrawable(newbm);// 设计最新的图片
								imageView.setImageDrawable(drawable);
							}
		});
		
		minPriceTextView = (TextView) findViewById(R.id.start_sell_value);
		minPriceTextView.setText(String.valueOf(bundle.getString("minPrice"))+" 元起送");
		// startSend keeps the raw minimum so MyHandler can restore the button text after the total
		// falls below it.
		startSend = bundle.getString("minPrice");
		sureDishesTextView.setText("￥"+bundle.getString("minPrice")+"起送");
		shopIntroduceTextView = (TextView) findViewById(R.id.shop_describe_content);//店铺简介
		shopIntroduceTextView.setText(bundle.getString("shopIntroduce"));
		shopOpenTimeTextView = (TextView) findViewById(R.id.shop_worktime_content);//营业时间
		shopOpenTimeTextView.setText(bundle.getString("shopTime"));	
		shopAdressTextView = (TextView) findViewById(R.id.shop_address_content);//店铺地址
		shopAdressTextView.setText(bundle.getString("shopAdress"));	
		shopTelePhoneTextView = (TextView) findViewById(R.id.shop_phone1);//店铺电话
		shopTelePhoneTextView.setText(bundle.getString("shopTelPhone"));	
		shopTelePhone1TextView = (TextView) findViewById(R.id.shop_phone2);//店铺电话
		// The second number comes from the "shopTelppone1" extra, a different key from the first
		// number's "shopTelPhone".
		String telphone2=bundle.getString("shopTelppone1");
		shopTelePhone1TextView.setText(telphone2);
		
		// Each phone row is hidden when its number is null or empty, so only rows with a number
		// can be tapped.
		if(telphone2==null||telphone2.equals(""))
		{
			linearPhone2.setVisibility(View.GONE);
		}
		if(telphone==null||telphone.equals(""))
		{
			linearPhone1.setVisibility(View.GONE);
		}
		
		mListView = (ListView) findViewById(R.id.listview_takeout_dishesMenu);//店铺菜的列表
		relativeLayoutProcess = (LinearLayout) findViewById(R.id.relativeLayout_process);
		priceTextView = (TextView) findViewById(R.id.textview_storeDetails_price);//价格
		dishesNumberTextView = (TextView) findViewById(R.id.textview_storeDetails_dishesNumber);//菜的份数
		dishesNameTextView.setText(bundle.getString("shopName"));
		shopTelePhoneTextView.setOnClickListener(listener2);
		shopTelePhone1TextView.setOnClickListener(listener2);
	}//初始化
	
	View.OnClickListener listener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dials the number currently shown in the tapped view; empty text is ignored.
			switch (v.getId()) {
			case R.id.shop_phone1://店铺电话
				String phoneNumber = shopTelePhoneTextView.getText().toString();
				if(phoneNumber!=null&&!phoneNumber.equals(""))
				{
					callPhone(phoneNumber);
				}
				break;
			case R.id.shop_phone2://店铺电话
				String phoneNumber1= shopTelePhone1TextView.getText().toString();
				if(phoneNumber1!=null&&!phoneNumber1.equals(""))
				{
					callPhone(phoneNumber1);
				}
				break;
				

			default:
				break;
			}

		}
	};

	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on the menu indicator while the menu tab is current opens the category popup;
			// otherwise it only switches to the menu tab.
			if (mTab.getCurrentTabTag() == "01") {
				showWindow(relativeLayout_takeout_head);
			} else {
				mTab.setCurrentTabByTag("01");
			}

		}
	};

	/**
	 * Builds a new popup on every call, listing catList through getDate. Width is fixed at 300
	 * pixels and it drops down offset 25 pixels right of the menu title. The background drawable
	 * together with outside touch and focus lets a touch outside or the back key close it.
	 */
	public void showWindow(View parent) {

		popLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.include_spinner_listview, null);
		popListView = (ListView) popLinearLayout
				.findViewById(R.id.listview_spinner);

		SimpleAdapter listAdapter = new SimpleAdapter(this, getDate(),
				R.layout.listview_takeaway_foodtype_cat, new String[] { "菜单" },
				new int[] { R.id.textview_takeout_cat });
		popListView.setAdapter(listAdapter);
		popListView.setOnItemClickListener(itemListener);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(300);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popLinearLayout);
		popupWindow.showAsDropDown(parent, 25, 0);

		// 设置popWindow的消失监听事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("arg2=" + position + "arg3" + id);
			// Scrolls the dish list to the first dish of the chosen kind, the matching dish with
			// kindIsShow set. Example: with dishList kinds A, A, B, tapping B selects index 2.
			for (int i = 0; i < dishList.size(); i++) {// 在菜单菜单分类的listview的点击事件的方法中设置判断并跳转
				if (dishList.get(i).getKind()
						.equals(dataList.get(position).get("菜单"))
						&& dishList.get(i).getKindIsShow()) {
					mListView.setSelected(true);
					mListView.setSelection(i);
					break;
				}
			}
			// The popup closes whether or not a matching dish was found.
			popupWindow.dismiss();
		}
	};

	/**
	 * Replaces dataList on every call with one map per kind, keyed by the same column name the
	 * popup adapter reads; with catList empty the popup has no rows.
	 */
	public List<HashMap<String, Object>> getDate() {
		dataList = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < catList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("菜单", catList.get(i));

			dataList.add(map);
		}
		System.out.println("" + dataList.size());
		return dataList;
	}

	@Override
	public void receivedTakeAwayDish(
			ServiceResponse<TakeAwayDish> serviceResponse) {
		try {
			if (serviceResponse.getStatus().equals("ok")) {
				List<TakeAwayDish> takeAwayDishs = serviceResponse.getResults();
				System.out.println("list的条数" + takeAwayDishs.size());
				boolean isNewKind = true;
				// A kind is appended only if no equal string is already in catList, which keeps
				// first-seen order.
				for (TakeAwayDish mTakeAwayDish : takeAwayDishs) {
					isNewKind = true;// 对数组进行一次遍历，提取出数组中所有的菜的种类,为动态生成菜单种类准备
					for (int k = 0; k < catList.size(); k++) {
						if (catList.get(k).equals(mTakeAwayDish.getKind())) {
							System.out.println("" + catList.get(k));
							isNewKind = false;
						}

					}
					if (isNewKind) {
						catList.add(mTakeAwayDish.getKind());
					}
				}

				// For each kind, copies the matching dishes in reply order; each new domain object
				// starts with zero portions and both show flags false.
				for (int i = 0; i < catList.size(); i++) { // 对数组进行二次遍历，讲实例化并讲种类相同的菜品加入一个takeawaydihesDomain的list中
					for (int j = 0; j < takeAwayDishs.size(); j++) {
						if (catList.get(i).equals(
								takeAwayDishs.get(j).getKind())) {
							dishList.add(new takeawayDishDomain(takeAwayDishs
									.get(j).getId(), takeAwayDishs.get(j)
									.getKind(), takeAwayDishs.get(j)
									.getTakeAwayShopId(), takeAwayDishs.get(j)
									.getName(), takeAwayDishs.get(j).getPrice(),
									false, 0, false, takeAwayDishs.get(j)
											.getMonthSales()));
						}
					}
				}

				// 对dishlist进行一个遍历，找出每种菜品出现的第一个位置
				for (int i = 0; i < catList.size(); i++) {
					// For kind i, walks dishList until it has seen kind i and then meets a
					// different kind; that dish heads the next group and gets kindIsShow. Example:
					// kinds A, B, C and dishList A, A, B, C: i=0 flags index 2, i=1 flags index 3,
					// i=2 reaches the end and flags nothing.
					boolean appear = false;// 用于判断查找的种类是否出现过
					for (int j = 0; j < dishList.size(); j++) {
						if (catList.get(i).equals(dishList.get(j).getKind())) {
							appear = true;
						}
						if (!catList.get(i).equals(dishList.get(j).getKind())
								&& appear) {
							dishList.get(j).setKindIsShow(true);
							break;
						}
					}
				}

				for (int i = 0; i < dishList.size(); i++) {
					System.out.println("dishNumber="
							+ dishList.get(i).getdishesNumber() + "dishKind="
							+ dishList.get(i).getKind() + "dishKind="
							+ dishList.get(i).getName() + "dishId="
							+ dishList.get(i).getId() + "dishPrice="
							+ dishList.get(i).getPrice()
							+ dishList.get(i).getTakeAwayShopId()
							+ dishList.get(i).getisShow()
							+ dishList.get(i).getKindIsShow());
				}

				// Flags the head of the first group, which the loop above never reaches; skipped
				// when no dishes came back.
				if (dishList.size() > 0) {
					dishList.get(0).setKindIsShow(true);
				}
					// The adapter receives handler, the MyHandler bound to the background looper.
					mTakeOutDishListAdapter = new takeOutDishListAdapter(this,
							dishList, handler);
					mListView.setAdapter(mTakeOutDishListAdapter);
					relativeLayoutProcess.setVisibility(View.GONE);
			}
			if (serviceResponse.getStatus().equals("fail")) {
				Toast.makeText(TakeOutStoreDetails.this, "链接服务器失败", Toast.LENGTH_SHORT).show();
			}
			// Runs for every status, including ok and fail; a true result closes the screen.
			boolean responStatus = CheckLoginStatus.CheckIfLogin(
					TakeOutStoreDetails.this, serviceResponse.getStatus());
			if (responStatus) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			relativeLayoutProcess.setVisibility(View.GONE);
			Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void receivedTakeAwayDishFail(Throwable exception) {
		// Repeats the same request while the counter is 0 to 3, so up to four retries follow the
		// first failure; after that the progress view is hidden and an error toast shown.
		if(callWebServiceTime<=3)
		{
			api.takeAwayDishList(shopId, 0, Integer.MAX_VALUE);
			callWebServiceTime++;
		}
		else
		{
			relativeLayoutProcess.setVisibility(View.GONE);
			Toast.makeText(this, "数据加载失", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles order changes: what 0 adds one portion and what 1 removes one, each naming the dish
	 * by the int "selectId" in the message data. It runs on the HandlerThread looper, so every
	 * view change is posted to a view to run on the main thread. The no-argument constructor binds
	 * to the creating thread's looper; onCreate uses the looper one.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 加菜
				dishesNumberTextView.post(new Runnable() {

					@Override
					public void run() {
						dishesNumberTextView.setVisibility(View.VISIBLE);
						priceTextView.setVisibility(View.VISIBLE);
					}
				});

				Bundle bundle = msg.getData();
				Double price = 0.00;
				String dishesName = "";
				selectId = bundle.getInt("selectId");
				// Looks up price and name by id without stopping at the first hit, so the last
				// match wins; an unknown id adds an entry priced 0.0 with an empty name.
				for (int i = 0; i < dishList.size(); i++) {
					if (dishList.get(i).getId() == selectId) {
						price = dishList.get(i).getPrice();
						dishesName = dishList.get(i).getName();
					}
				}
				System.out.println("selectId=" + selectId + "price" + price
						+ "dishesName" + dishesName);
				
					disheSelectList.add(new disheSelectDomain(selectId,
							dishesName, price));

					// The total is summed over every entry again, for example portions at 12.5,
					// 12.5 and 8.0 give 33.0.
					finalPrice = 0.00;
					for (int i = 0; i < disheSelectList.size(); i++) {
						finalPrice = finalPrice
								+ disheSelectList.get(i).getdishesPrice();
					}

					// miniPrice must parse as a double, or parseDouble throws here. Reaching or
					// passing the minimum enables the confirm button and changes its background
					// and text.
					if (finalPrice >= Double.parseDouble(miniPrice)) {
						sureDishesLinearLayout.post(new Runnable() {

							@Override
							public void run() {
								sureDishesLinearLayout.setEnabled(true);
								Drawable drawable = getResources()
										.getDrawable(R.drawable.btn_green);
								sureDishesLinearLayout
										.setBackgroundDrawable(drawable);
								sureDishesTextView.setText("点好了");
							}
						});
					}

					priceTextView.post(new Runnable() {

						@Override
						public void run() {
							// Rounds to two decimals for display: 25.456 becomes round(2545.6) =
							// 2546, shown as 25.46.
							priceTextView.setText("￥"
									+ Math.round(finalPrice * 100) / 100.0);
						}
					});

					dishesNumberTextView.post(new Runnable() {

						@Override
						public void run() {
							dishesNumberTextView.setText(String
									.valueOf(disheSelectList.size()) + "份");

						}
					});
				
				break;

			case 1:// 减菜
				Bundle bundle1 = msg.getData();
				selectId = bundle1.getInt("selectId");
				Double price1 = 0.00;
				String dishesName1 = "";
				for (int i = 0; i < dishList.size(); i++) {
					if (dishList.get(i).getId() == selectId) {
						price1 = dishList.get(i).getPrice();
						dishesName1 = dishList.get(i).getName();
					}
				}
				System.out.println("selectId=" + selectId + "price" + price1
						+ "dishesName" + dishesName1);

				finalPrice = 0.00;
					// Removes only the first entry with this id, so each message takes away one
					// portion; an id not in the list leaves it unchanged.
					for (int i = 0; i < disheSelectList.size(); i++) {
						if (disheSelectList.get(i).getId() == selectId) {
							disheSelectList.remove(i);
							break;
						}
					}

					for (int i = 0; i < disheSelectList.size(); i++) {
						finalPrice = finalPrice
								+ disheSelectList.get(i).getdishesPrice();
					}

					priceTextView.post(new Runnable() {

						@Override
						public void run() {
							priceTextView.setText("￥"
									+ Math.round(finalPrice * 100) / 100.0);
						}
					});

					dishesNumberTextView.post(new Runnable() {

						@Override
						public void run() {
							dishesNumberTextView.setText(String
									.valueOf(disheSelectList.size()) + "份");

						}
					});

					// Falling below the minimum disables the confirm button and restores the
					// minimum text kept in startSend.
					if (finalPrice < Double.parseDouble(miniPrice)) {
						sureDishesLinearLayout.post(new Runnable() {

							@Override
							public void run() {
								sureDishesLinearLayout.setEnabled(false);
								Drawable backGroundDrawable = getResources()
										.getDrawable(R.drawable.suredishes1);
								sureDishesLinearLayout
										.setBackgroundDrawable(backGroundDrawable);
								sureDishesTextView.setText(String.valueOf(startSend)+"起送");
							}
						});
					}

					// Count and price are hidden again once no portion is left, and shown while
					// any remain.
					dishesNumberTextView.post(new Runnable() {

						@Override
						public void run() {
							if (disheSelectList.size() > 0) {
								dishesNumberTextView.setVisibility(View.VISIBLE);
								priceTextView.setVisibility(View.VISIBLE);
							} else {
								dishesNumberTextView.setVisibility(View.INVISIBLE);
								priceTextView.setVisibility(View.INVISIBLE);
							}
						}
					});
				
				break;
			}
		}
	}

	/**
	 * ACTION_CALL places the call without showing the dialer first and needs the CALL_PHONE
	 * permission.
	 */
	private void callPhone(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNumber));
		startActivity(intent);
	}
	
}
