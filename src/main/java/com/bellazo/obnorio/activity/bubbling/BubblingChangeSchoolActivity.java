/*
 * Lets the user pick a school from the full list that SchoolIOUtil loads, narrowing it as they
 * type, and returns the choice to the calling activity. Each text change rebuilds NowList and sets
 * a new adapter over it. A click reads the same NowList by position, puts schoolId and schoolName
 * into the result intent and finishes. An optional "hint" extra from the starting intent replaces
 * the search field's hint in onStart.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.BubblingChoiceSchoolAdapter;
import com.bellazo.obnorio.domain.SchoolDomain;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BubblingChangeSchoolActivity extends MainBaseActivity {

	private BubblingChoiceSchoolAdapter adapter;
	private ListView mListView;
	private List<SchoolDomain> list;
	/**
	 * Current filtered results; the list view's positions index into this list, so it must match
	 * the adapter in use.
	 */
	private List<SchoolDomain> NowList = new ArrayList<SchoolDomain>();
	private EditText editText_ChoiceSchool;
	private TextView warnTextView;
	public static final String ENCODING = "UTF-8";
	private String hintText;

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// position is valid for NowList because the adapter on screen was built over NowList.
			intent.putExtra("schoolId", NowList.get(position).getSchoolId());
			intent.putExtra("schoolName", NowList.get(position).getschoolName());
			setResult(BubbleActivity.REQUESTCODE_BUBBLINGCHANGESCHOOL, intent);
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceschool);
		hintText = getIntent().getStringExtra("hint");
		mListView = (ListView) findViewById(R.id.choiceschool_listview);
		warnTextView = (TextView) findViewById(R.id.choiceschool_warning);
		warnTextView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(listener);
		list = SchoolIOUtil.readAllSchool(this);
		editText_ChoiceSchool = (EditText) findViewById(R.id.edittext_choiceSchool);
		editText_ChoiceSchool.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String inputString = editText_ChoiceSchool.getText().toString();
				// Inputs of zero or one character skip filtering, leaving the previous results and
				// adapter on screen.
				if (inputString.length() > 1) {
					NowList.clear();
					// Matches school names containing the typed characters in order
					StringBuilder sb = new StringBuilder(".*");
					for (int i = 0; i < inputString.length(); i++) {
						sb.append(Pattern.quote(inputString.substring(i, i + 1)));
						sb.append(".*");
					}
					String matchString = sb.toString();
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getschoolName().matches(matchString)) {
							NowList.add(list.get(j));
						}
					}
					adapter = new BubblingChoiceSchoolAdapter(BubblingChangeSchoolActivity.this, NowList);
					mListView.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Applied in onStart, so the hint from the intent is set again each time the screen
		// becomes visible.
		if (hintText != null) {
			editText_ChoiceSchool.setHint(hintText);
		}
	}

}
