/*
 * Lists the school areas of one school and returns the picked one to the caller. init reads the
 * school id from the launching extras and asks SchoolAreaAPI for that school's areas. The API
 * answers through receivedSchoolArea or receivedSchoolAreaFail. On success the areas fill the
 * list, and tapping a row sets a result with MyInfoActivity.RESULT_SCHOOLAREA and finishes.
 */
package com.bellazo.obnorio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.SchoolLivingAdapter;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.user.api.SchoolAreaAPI;
import org.obnorio.client.user.receiver.ISchoolAreaResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.SchoolArea;

public class MyInfoChoiceSchoolAreaActivity extends MainBaseActivity
		implements ISchoolAreaResponseReceiver {

	private Intent intent;
	private Bundle bundle;

	private int schoolId;

	private SchoolAreaAPI schoolAreaAPI;

	private List<SchoolArea> schoolAreas = new ArrayList<SchoolArea>();

	// UI
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceschoolliving);
		init();
	}

	private void init() {
		intent = getIntent();
		bundle = intent.getExtras();
		// The launching intent must carry extras; a missing key yields 0 from getInt.
		schoolId = bundle.getInt("bundle_schoolId");

		listView = (ListView) findViewById(R.id.listView_choiceschooolliving);

		schoolAreaAPI = new SchoolAreaAPI(this);

		// Passes 0 and Integer.MAX_VALUE as the range arguments, the widest range an int allows.
		schoolAreaAPI.getShcoolAreaList(schoolId, 0, Integer.MAX_VALUE);
	}

	@Override
	public void receivedSchoolArea(ServiceResponse<SchoolArea> response) {
		if (response.getStatus().equals("ok")) {
			schoolAreas.addAll(response.getResults());
			listView.setAdapter(new SchoolLivingAdapter(this, schoolAreas));

			// The click listener is attached only after data arrives, and the adapter is built
			// from schoolAreas, so a row position is also that area's index in the list.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent = new Intent();
					// The area's id travels under the key schoolId and its name under schoolName.
					intent.putExtra("schoolId",
							schoolAreas.get(position).getId());
					intent.putExtra("schoolName",
							schoolAreas.get(position).getName());
					setResult(MyInfoActivity.RESULT_SCHOOLAREA, intent);
					finish();

				}
			});

		} else {
			Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void receivedSchoolAreaFail(Throwable exception) {
		Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();

	}

}
