/*
 * Shows the dishes of a chosen meal with their total price and, on confirmation, forwards them to
 * RestaurantNoticeBoss. With Mark 0 the dishes arrive in the extras as a selected disheListDomain
 * list and are shown at once. Otherwise they are fetched from RestaurantDishAPI by meal id and
 * shown in receivedRestaurantDish, with the confirm button disabled until then. Both paths fill
 * the same data row list for a SimpleAdapter, and pass on the dish list, phone and restaurant id
 * under the keys RestaurantNoticeBoss reads.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.domain.disheListDomain;
import com.bellazo.obnorio.util.CheckLoginStatus;
import com.bellazo.obnorio.util.ShowProcess;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obnorio.client.found.api.RestaurantDishAPI;
import org.obnorio.client.found.receiver.IRestaurantDishResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.RestaurantDish;

public class RetaurantConfirmfoods extends MainBaseActivity implements IRestaurantDishResponseReceiver  {
	private ShowProcess mShowProcess;
	private TextView mealNameTextView,priceTextView,titleTextView;
	private ImageView backImageView;
	private MyListView listView;
	private int mark,mealId,ShopId;
	private Intent intent;
	private String mealName,phoneString;
	private List<HashMap<String, Object>> MealList = new ArrayList<HashMap<String, Object>>();
	private Button sureButton;
	/**
	 * Created in a field initializer with this activity as the receiver of dish responses and
	 * failures.
	 */
	private RestaurantDishAPI api = new RestaurantDishAPI(this);
	/**
	 * Rows for SimpleAdapter; each maps the two column keys to the dish name and the
	 * currency-prefixed price.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Counts the retries made by receivedRestaurantDishFail.
	 */
	private int CallWebServiceTime=0; 
	private List<disheListDomain> disheListDomains = new ArrayList<disheListDomain>();
	private List<RestaurantDish> list = new ArrayList<RestaurantDish>();
	private ProgressBar mProgressBar;
	private Bundle bundle;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_confirm_suggest_meal);
		init();
		intent = getIntent();
		 bundle = intent.getExtras();
		mark = bundle.getInt("Mark");
		// Read from the shopId key but forwarded under restaurantId, the key RestaurantNoticeBoss
		// reads.
		ShopId = bundle.getInt("shopId");
		phoneString = bundle.getString("phone");
		if(mark==0){
			titleTextView.setText("自选套餐");
			mealNameTextView.setText("自选套餐");
			disheListDomains=(List<disheListDomain>) bundle.getSerializable("selectList");
			// Each selected entry counts once, so picking the same dish twice adds its price
			// twice, for example 10.0 + 10.0 + 6.0 = 26.0 for three items.
			double finalPrice=0;
			for (int i = 0; i < disheListDomains.size(); i++) {
				finalPrice = finalPrice+disheListDomains.get(i).getdishPrice();
			}
			priceTextView.setText(disheListDomains.size()+"道菜"+"￥"+finalPrice);
			for(int i=0;i<disheListDomains.size();i++){
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("菜单",disheListDomains.get(i).getDisheName());
				map.put("价格","￥"+disheListDomains.get(i).getdishPrice());
				data.add(map);
			}
			
			listView.setAdapter(new SimpleAdapter(this, data, R.layout.listview_takeaway_confirm_food_item
					, new String[] {"菜单","价格"}, new int[] { R.id.order_food_name,R.id.order_food_price }));
			
			sureButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ArrayList mealList = new ArrayList() ;
					mealList.add(data);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Mark 0 makes RestaurantNoticeBoss cast the disheListDomain extra to a list
					// of disheListDomain and build the message without a meal name.
					bundle.putInt("Mark", 0);
					bundle.putString("phone",phoneString);
					bundle.putInt("restaurantId", ShopId);
					bundle.putSerializable("disheListDomain",(Serializable) disheListDomains);
					bundle.putParcelableArrayList("selectList",mealList);
					
					intent.putExtras(bundle);
					intent.setClass(RetaurantConfirmfoods.this, RestaurantNoticeBoss.class);
					RetaurantConfirmfoods.this.startActivity(intent);
					RetaurantConfirmfoods.this.finish();
					
				}
			});
			
		}
		else {
			titleTextView.setText("推荐套餐");
			mealId =bundle.getInt("selectId");
			 mealName = bundle.getString("mealName");
			mealNameTextView.setText(mealName);
			// Offset 0 with Integer.MAX_VALUE as the limit asks for every dish of the meal in one
			// response.
			api.dishesByMealId(mealId, 0, Integer.MAX_VALUE);
			mProgressBar.setVisibility(View.VISIBLE);
			// The button stays disabled until an ok response fills list, so the dish list
			// forwarded below is the fetched one.
			sureButton.setEnabled(false);
			
			
			
			
			sureButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList mealList = new ArrayList() ;
					mealList.add(data);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Mark 1 makes RestaurantNoticeBoss read disheListDomain as RestaurantDish,
					// read MealId, and start the SMS with mealName.
					bundle.putInt("Mark", 1);
					bundle.putInt("MealId", mealId);
					bundle.putInt("restaurantId", ShopId);
					bundle.putString("mealName", mealName);
					bundle.putString("phone", phoneString);
					bundle.putParcelableArrayList("selectList",mealList);
					bundle.putSerializable("disheListDomain",(Serializable) list);
					intent.putExtras(bundle);
					intent.setClass(RetaurantConfirmfoods.this, RestaurantNoticeBoss.class);
					RetaurantConfirmfoods.this.startActivity(intent);
					RetaurantConfirmfoods.this.finish();
				}
			});
		}
		
		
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
	public void init(){
		titleTextView=(TextView)findViewById(R.id.restaurant_confim_title);
		mProgressBar=(ProgressBar)findViewById(R.id.progressBar_resConfirm);
		backImageView=(ImageView)findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RetaurantConfirmfoods.this.finish();
			}
		});
		mShowProcess = new ShowProcess(this);
		mealNameTextView = (TextView)findViewById(R.id.textview_mealName);
		priceTextView = (TextView)findViewById(R.id.textview_price);
		listView=(MyListView)findViewById(R.id.listview_resConfirm_food);
		sureButton=(Button)findViewById(R.id.button_resSure);
	}


	@Override
	public void receivedRestaurantDish(ServiceResponse<RestaurantDish> response) {
		// On ok, the button is enabled and the spinner hidden, list is replaced by the results,
		// one row per dish is appended to data, and the total is summed the same way as in the
		// Mark 0 path.
		if(response.getStatus().equals("ok")){
			sureButton.setEnabled(true);
			mProgressBar.setVisibility(View.GONE);
			list = response.getResults();
			System.out.println("ListNumber"+list.size());
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("菜单", list.get(i).getName());
				map.put("价格", "￥"+list.get(i).getPrice());
				System.out.println("Name ="+list.get(i).getName()+"price="+list.get(i).getPrice());
				data.add(map);
			}
			listView.setAdapter(new SimpleAdapter(this, data, R.layout.listview_takeaway_confirm_food_item
					, new String[] {"菜单","价格"}, new int[] { R.id.order_food_name,R.id.order_food_price }));
			double finalPrice = 0;
			for (int i = 0; i < list.size(); i++) {
				finalPrice = finalPrice+list.get(i).getPrice();
			}
			priceTextView.setText(list.size()+"道菜"+"￥"+finalPrice +"");
			
		}
		// Runs for every status. If CheckIfLogin returns true the activity closes, and a fail
		// status also hides the spinner and shows a load-failure toast.
		boolean status = CheckLoginStatus.CheckIfLogin(this, response.getStatus());
		if(status)
		{
			finish();
		}
		if(response.getStatus().equals("fail")){
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
		
	}


	/**
	 * The counter allows a retry while it is 0 to 3, so up to four retries follow the first
	 * request, five attempts in all; the fifth failure hides the spinner and shows the toast.
	 */
	@Override
	public void receivedRestaurantDishFail(Throwable e) {
		// retry the request a few times before giving up
		if (CallWebServiceTime<=3) {
			CallWebServiceTime++;
			api.dishesByMealId(mealId, 0, Integer.MAX_VALUE);
		}
		else {
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
