/*
 * Confirms a take-away order and sends it as an SMS to the shop's phone number. onCreate reads the
 * shop id, phone number and selected dishes from the intent extras, and init prefills the address
 * saved by the last order. On the confirm button, checkDate validates the inputs. The listener
 * then groups repeated dishes, totals the price, builds the SMS text, saves the address and closes
 * the screen.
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
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.domain.disheSelectDomain;
import com.bellazo.obnorio.util.IntentUtil;
import com.bellazo.obnorio.util.Persistence;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeOutPayActivity extends MainBaseActivity {
 
	 private EditText phoneEditText;
	 private EditText adressEditText;
	 private EditText noticeContentEditText;
	 private Button surePayButton;
	 private List<disheSelectDomain> domains;
	 private int ID;
	 private Intent intent;
	 private Bundle bundle;
	 private String telphone;
	 
	 private String phoneNumberString;
	 private String AdressString;
	 private String noticeContentString;
	 private ImageView backImageView;
	 
	 private String orderString="";
	 /**
	  * Key-value store used to keep the take-away address between orders; it is written on confirm
	  * and read in init.
	  */
	 private Persistence appPersistence = PersistenceManager.getInstance(this).getAppPersistence();
	 private List<String> arrayList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeaway_confirm_order);
		init();
		intent = this.getIntent();
		bundle = intent.getExtras();
		// Extras are read after init, so the views exist but domains and telphone are only set
		// once this line has run.
		ID = bundle.getInt("id");
		telphone = bundle.getString("telphone");
		// Selected dishes, one entry per portion chosen, so the same dish can appear several
		// times.
		domains =(List<disheSelectDomain>) bundle.getSerializable("selectList");
		System.out.println("telphone"+telphone);

	}
	
	public void init(){
		backImageView = (ImageView)this.findViewById(R.id.imageView_back);
		backImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				TakeOutPayActivity.this.finish();
			}
			
		});
		phoneEditText = (EditText)findViewById(R.id.edittext_tel);
		adressEditText = (EditText)findViewById(R.id.edittext_adress);
		noticeContentEditText = (EditText)findViewById(R.id.edittext_remark);
		surePayButton = (Button)findViewById(R.id.button_surepay);
		surePayButton.setOnClickListener(listener);
		// Fills the address field with the address saved by the previous confirmed order.
		String takeAwayAddress =	appPersistence.get("takeAwayAddress",String.class);
		adressEditText.setText(takeAwayAddress);
	}
	
	/**
	 * Passes only when the phone field has exactly 11 characters and the address is non-empty.
	 * Otherwise it shows a toast and returns false. As a side effect it stores all three field
	 * texts, and the listener later reuses AdressString.
	 */
	public boolean checkDate(){
		
		boolean check =false;
		phoneNumberString=phoneEditText.getText().toString();
		AdressString=adressEditText.getText().toString();
		noticeContentString=noticeContentEditText.getText().toString();
		
		if(phoneNumberString != null && AdressString != null&&!phoneNumberString.equals("") && !AdressString.equals("") && phoneNumberString.length()==11)
		{
			check = true;
		}
		else
		{
			Toast.makeText(TakeOutPayActivity.this, "请填入手机号和地址", Toast.LENGTH_SHORT).show();
		} 
		return check;
	}
	View.OnClickListener listener = new View.OnClickListener(){
		public void onClick(View v) {
			if(!checkDate()){return;}
			else{
				 System.out.println("=========================================");
			 List<HashMap<String, Object>> array =new ArrayList<HashMap<String,Object>>();
			 //对重复的list 进行筛选
			 Integer n;
				 // Groups entries by dish id into maps holding Id, number, name and price. For
				 // example, ids 5, 5, 7 give two maps with numbers 2 and 1. Ids are unique in
				 // array, so at most one map matches each entry.
				 for (int i = 0; i < domains.size(); i++) {
					boolean isNew=true;
					 for (int j = 0; j < array.size(); j++) {
						 if(Integer.valueOf(domains.get(i).getId()).equals(array.get(j).get("Id"))){
							 HashMap<String, Object> hm = array.get(j);
							 n=(Integer) hm.get("number");
							  n= n+1;
							hm.put("number",n);
							 isNew=false;
						 }

						}
					if(isNew){ 
						HashMap<String,Object> hashMap = new HashMap<String, Object>();
						hashMap.put("Id",domains.get(i).getId());
						hashMap.put("number",1);
						hashMap.put("name",domains.get(i).getdishesName().toString());
						hashMap.put("price",domains.get(i).getdishesPrice());
						array .add(hashMap);
					}
					
				}
				 String message = "";
				 Double totalPrice=new Double(0);
				 for (int k=0; k < array.size(); k++) {  
					 // Sums number times price. For example, 2 × 12.5 plus 1 × 8 gives 33.0.
					 totalPrice+=Double.valueOf(array.get(k).get("number").toString())*Double.valueOf(array.get(k).get("price").toString());
					 message+=array.get(k).get("number").toString()+"份"+array.get(k).get("name").toString()+",";
					}		 
				 // The dish count is domains.size(), counting every portion, not the number of
				 // distinct dishes. The total is rounded to two decimals, so 25.456 becomes 2546
				 // and then 25.46.
				 message+="共"+domains.size()+"道菜"+","+Math.round(totalPrice*100)/100.0+"元"+";";
				 message+=adressEditText.getEditableText().toString()+";";
				 message+="收单电话："+phoneEditText.getEditableText().toString()+";";
				 message+=noticeContentEditText.getEditableText().toString()+"【来自校邻用户】";
				 // Saves the validated address so that init can prefill it next time.
				 appPersistence.put("takeAwayAddress", AdressString);
				 IntentUtil intentUtil = new IntentUtil(TakeOutPayActivity.this);
					// Sends the message to the phone number taken from the intent extras, then
					// closes the screen whatever the outcome.
					intentUtil.sendSmsAndBody(telphone,message);
				 	finish();
			}
		}
	} ;	
}
