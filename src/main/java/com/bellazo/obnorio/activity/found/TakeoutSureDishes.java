/*
 * Shows the dishes picked on the ordering screen as a confirmation list with a dish count and a
 * total, then passes the same selection on to payment. onCreate reads the extras into fields and
 * builds one map per dish for a SimpleAdapter. The confirm listener later reads domains, ID and
 * telphone from those fields, so it depends on onCreate having filled them first.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.domain.disheSelectDomain;
import com.bellazo.obnorio.widget.MyListView;
import com.vallatec.xiaolin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeoutSureDishes extends MainBaseActivity {
		
	//主界面布局
	private Intent intent;
	private MyListView mlistView;
	private TextView orderStateTextView;
	private Button confirFoodButton;
	private TextView shopNameTextView;
	private ImageView backImageView;
	
	//点菜界面传过来的数据
	private String shopName;
	private int ID;
	private Bundle bundle;
	private List<String> dishesPriceList;
	private List<disheSelectDomain> domains;
	private String telphone;
	//菜单，和点菜界面的布局保持一致。
	private List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talkeaway_confirmfood);
		init();
		intent = this.getIntent();
		bundle = intent.getExtras();
		ID = bundle.getInt("id");
		telphone = bundle.getString("telphone");
		shopName = bundle.getString("shopName");
		shopNameTextView.setText(shopName);
		// The selection arrives as a Serializable list, and this same object is forwarded to the
		// payment screen.
		domains = (List<disheSelectDomain>)bundle.getSerializable("selectList");
		for(int i = 0;i < domains.size(); i++){
			System.out.println("dishesSelect" + domains.get(i).getdishesName());
		}
		dishesPriceList = bundle.getStringArrayList("dishesPrice");
		Double finalPrice = 0.0;
		//查看intent中的selectList
		for(int i = 0; i < domains.size(); i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("菜名", domains.get(i).getdishesName());
			// A dish with a null price gets no price key in its map. Its price cell is left blank
			// and it adds nothing to the total.
			if(domains.get(i).getdishesPrice()!=null){
				map.put("价格", "￥"+domains.get(i).getdishesPrice());
				finalPrice = finalPrice + domains.get(i).getdishesPrice();
			}
			list.add(map);
		}
		// Rounds the sum to two decimals for display. For example, 0.1 + 0.2 sums to
		// 0.30000000000000004; times 100 that rounds to 30, which shows as 0.3. The count includes
		// dishes without a price.
		orderStateTextView.setText(domains.size()+"道菜"+"￥"+Math.round(finalPrice*100)/100.0);
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.listview_takeaway_confirm_food_item, new String[] {"菜名", "价格" }, 
				new int[] { R.id.order_food_name, R.id.order_food_price });
		mlistView.setAdapter(adapter);
	}
	
	public void init(){
		backImageView = (ImageView)this.findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				TakeoutSureDishes.this.finish();
			}
		});
		mlistView = (MyListView)this.findViewById(R.id.listview_confirm_food);
		confirFoodButton = (Button)this.findViewById(R.id.food_post_btn);
		shopNameTextView = (TextView)this.findViewById(R.id.shop_name);
		orderStateTextView = (TextView)this.findViewById(R.id.order_state);
		confirFoodButton.setOnClickListener(listener);
	}
	
	/**
	 * Passes the selection, id and telephone (not the shop name) to TakeOutPayActivity. It then
	 * finishes this screen, so pressing back does not return here.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.food_post_btn:{
				Intent intent = new Intent();
				intent.setClass(TakeoutSureDishes.this, TakeOutPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectList", (Serializable)domains);
				bundle.putInt("id", ID);
				bundle.putString("telphone", telphone);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
				break;

			default:
				break;
			}
		}
	};

}
