/*
 * Collects a party size and a note for a restaurant order, then composes an SMS to the
 * restaurant's phone that summarises the chosen dishes, and hands it to IntentUtil. The Mark extra
 * from the previous screen chooses one of two nearly identical click handlers: Mark 1 reads a list
 * of RestaurantDish for a named recommended meal, and any other value reads a list of
 * disheListDomain. Each handler validates the input with checkDate, groups repeated dishes by id
 * with a count, totals the price, builds the message and then finishes the activity.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.domain.disheListDomain;
import com.bellazo.obnorio.util.IntentUtil;
import com.bellazo.obnorio.util.ShowProcess;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obnorio.found.food.entity.RestaurantDish;
import org.melleno.utils.StringUtil;

public class RestaurantNoticeBoss extends MainBaseActivity{
	private ShowProcess mShowProcess;
	private EditText noticeEditText,customNumberEditText;
	private Bundle bundle;
	private int Mark,mealId;
	private List<String> arrayList = new ArrayList<String>();
	private ImageView backImageView;
	private Button sureButton;
	private String phoneString,orderString;
	private int ShopId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_confirm_order);
		init();
		Intent  intent =getIntent();
		bundle=intent.getExtras();
		// RetaurantConfirmfoods writes the keys Mark, phone and restaurantId; it adds MealId and
		// mealName only when Mark is 1.
		Mark = bundle.getInt("Mark");
		phoneString =bundle.getString("phone");
		ShopId = bundle.getInt("restaurantId");
		if(Mark==1){
		mealId = bundle.getInt("MealId");
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The SMS is composed only when checkDate accepts the party size; otherwise a
				// toast asks the user to complete the form.
				if(checkDate()){
				String mealName =bundle.getString("mealName");
					@SuppressWarnings("unchecked")
					List<RestaurantDish> domains =(List<RestaurantDish>) bundle.getSerializable("disheListDomain");
					
						System.out.println("=========================================");
						List<HashMap<String, Object>> groupedDishes= new ArrayList<HashMap<String, Object>>();
						
							// group identical dishes by id and count them
							for (int k=0;k<domains.size();k++) {
								boolean isNew=true;
							for (int j=0;j<groupedDishes.size();j++) {
							// Each group map holds Id, number, name and price. Ids in
							// groupedDishes stay unique, so at most one entry matches and has its
							// number incremented. For ids 3, 3, 5 the result is two maps: Id 3
							// with number 2, and Id 5 with number 1.
							if (Integer.valueOf(domains.get(k).getId()).equals(groupedDishes.get(j).get("Id"))) {
								HashMap<String, Object> settle=groupedDishes.get(j);
								settle.put("number",(Integer) settle.get("number")+1
										 );
								isNew=false;
							} 
							}
							if (isNew) {
							HashMap<String, Object> settle=new HashMap<String, Object>();
							settle.put("Id", domains.get(k).getId());
							settle.put("number", 1);
							settle.put("name", domains.get(k).getName().toString());
							settle.put("price",domains.get(k).getPrice());
							groupedDishes.add(settle);
							}
							}
							String dishesText="";
							Double allPrice=0.0;
							for (int i = 0; i < groupedDishes.size(); i++) {
									// The total is number times price per group, for example 2 x
									// 12.0 + 1 x 8.0 = 32.0. Each group also appends its count,
									// the portion unit and its name, followed by a comma.
									allPrice=allPrice+Double.valueOf(groupedDishes.get(i).get("number").toString())*Double.valueOf(groupedDishes.get(i).get("price").toString());
								 dishesText = dishesText +groupedDishes.get(i).get("number").toString()+"份"+  
		                        		groupedDishes.get(i).get("name").toString() + ",";  
		            }
						 // The dish count uses domains.size(), the number of items before
						 // grouping, so ids 3, 3, 5 report 3 dishes; the party size and the note
						 // from the two edit texts come after the total.
						 String message =mealName+":"+dishesText+"共"+domains.size()+"道菜"+allPrice+"元"+
								 ";"+customNumberEditText.getEditableText().toString()+"人就餐"
								 +";"+noticeEditText.getEditableText().toString() +"【来自校邻用户预定】";
						
						System.out.println(message);
						IntentUtil intentUtil = new IntentUtil(RestaurantNoticeBoss.this);
						// phoneString comes from the phone extra; the activity finishes right
						// after handing off the SMS, so the user cannot confirm twice from this
						// screen.
						intentUtil.sendSmsAndBody(phoneString, message);
						finish();
					
				}
				else {
					Toast.makeText(RestaurantNoticeBoss.this, "请完善信息", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		}
		else {
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkDate()){
					ArrayList<HashMap<String,Object>> mealList = new ArrayList<HashMap<String,Object>>() ;
					@SuppressWarnings("unchecked")
					List<disheListDomain> domains =(List<disheListDomain>) bundle.getSerializable("disheListDomain");
					
						System.out.println("=========================================");
						List<HashMap<String, Object>> groupedDishes= new ArrayList<HashMap<String, Object>>();
						
							// group identical dishes by id and count them
							for (int k=0;k<domains.size();k++) {
								boolean isNew=true;
							for (int j=0;j<groupedDishes.size();j++) {
							// Same grouping as the Mark 1 branch, using the disheListDomain
							// getters getid, getDisheName and getdishPrice.
							if (Integer.valueOf(domains.get(k).getid()).equals(groupedDishes.get(j).get("Id"))) {
								HashMap<String, Object> settle=groupedDishes.get(j);
								settle.put("number",(Integer) settle.get("number")+1
										 );
								isNew=false;
							} 
							}
							if (isNew) {
							HashMap<String, Object> settle=new HashMap<String, Object>();
							settle.put("Id", domains.get(k).getid());
							settle.put("number", 1);
							settle.put("name", domains.get(k).getDisheName().toString());
							settle.put("price",domains.get(k).getdishPrice());
							groupedDishes.add(settle);
							}
							}
							String dishesText="";
							Double allPrice=0.0;
							for (int i = 0; i < groupedDishes.size(); i++) {
									allPrice=allPrice+Double.valueOf(groupedDishes.get(i).get("number").toString())*Double.valueOf(groupedDishes.get(i).get("price").toString());
								 dishesText = dishesText+groupedDishes.get(i).get("number").toString()+"份"+  
		                        		groupedDishes.get(i).get("name").toString()+",";  
		            }
						// Unlike the Mark 1 message, this one has no meal name prefix and puts a
						// comma between the dish count and the total price.
						String message =dishesText+"共"+domains.size()+"道菜"+","+allPrice+"元"
								 +customNumberEditText.getEditableText().toString()+"人就餐"
								 +";"+noticeEditText.getEditableText().toString() +"【来自校邻用户预定】";
						
						System.out.println(message);
						System.out.println(message);
						IntentUtil intentUtil = new IntentUtil(RestaurantNoticeBoss.this);
						intentUtil.sendSmsAndBody(phoneString, message);
						finish();

				}
				else {
					Toast.makeText(RestaurantNoticeBoss.this, "请填写完整", Toast.LENGTH_SHORT).show();
				}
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
		mShowProcess = new ShowProcess(this);
        
		backImageView=(ImageView)findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RestaurantNoticeBoss.this.finish();
			}
		});
		sureButton=(Button)findViewById(R.id.button_resNoticeBoss);
		noticeEditText=(EditText)findViewById(R.id.edittext_resNotice);
		customNumberEditText=(EditText)findViewById(R.id.edittext_resCustomNumber);
	}



	/**
	 * Accepts the party size only when the text is non-empty and StringUtil.isNumbers accepts it;
	 * the note field is not checked, and the final return is reached only with true.
	 */
	public boolean checkDate(){
		boolean isTrue = false ;
		String text= customNumberEditText.getText().toString();
		isTrue = !(StringUtil.isEmptyString(text));
		if(!isTrue) return false;
		isTrue = StringUtil.isNumbers(text);
		if(!isTrue) return false;
		return isTrue;
		
	}
	
}
