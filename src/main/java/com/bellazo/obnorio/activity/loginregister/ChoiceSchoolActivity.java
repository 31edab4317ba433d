/*
 * Lets the user pick a school by typing part of its name. The full school list is loaded once when
 * the screen is created. Each edit of the search box then builds a new filtered list and a fresh
 * adapter for the list view. Filtering runs only once at least two characters are typed. The
 * item-click listener field only shows a progress message.
 */
package com.bellazo.obnorio.activity.loginregister;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.SchoolNameListAdapter;
import com.bellazo.obnorio.domain.SchoolDomain;
import com.bellazo.obnorio.util.SchoolIOUtil;
import com.bellazo.obnorio.util.ShowProcess;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChoiceSchoolActivity extends MainBaseActivity {
    public static final String BUNDLE_FROMACTIVITY = "fromActivity";
    private ListView mListView;
    private List<SchoolDomain> list;
    private EditText editText_ChoiceSchool;
    private SchoolNameListAdapter adapter;
    private ShowProcess mshowProcess = new ShowProcess(this);
    protected ListView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only shows the progress message; this handler sends no data and changes no state.
            mshowProcess.showProgress("提示", "正在提交数据");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceschool);
        // Loaded once, so every later filter pass scans this in-memory list instead of reading the
        // schools again.
        list = SchoolIOUtil.readAllSchool(this);
        mListView = (ListView) findViewById(R.id.choiceschool_listview);

        editText_ChoiceSchool = (EditText) findViewById(R.id.edittext_choiceSchool);
        editText_ChoiceSchool.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = editText_ChoiceSchool.getText().toString();
                List<SchoolDomain> NowList = new ArrayList<SchoolDomain>();
                // Inputs of zero or one character skip filtering entirely. The list view then
                // keeps whatever adapter was last set, or none before the first two-character
                // input.
                if (inputString.length() > 1) {
                    // Fuzzy match: the typed characters must appear in order in the school name
                    StringBuilder sb = new StringBuilder(".*");
                    for (int i = 0; i < inputString.length(); i++) {
                        // Each character is quoted so regex metacharacters typed by the user match
                        // literally. For input "ab" the pattern becomes .*\Qa\E.*\Qb\E.*, which
                        // matches "xaybz" but not "bza".
                        sb.append(Pattern.quote(inputString.substring(i, i + 1)));
                        sb.append(".*");
                    }
                    String matchString = sb.toString();
                    for (int j = 0; j < list.size(); j++) {
                        // matches() must cover the whole name, which the leading and trailing .*
                        // allow; every school is tested again on each qualifying keystroke.
                        if (list.get(j).getschoolName().matches(matchString)) {
                            NowList.add(list.get(j));
                        }
                    }
                    // A new adapter replaces the old one on each qualifying edit rather than the
                    // existing one being updated in place.
                    adapter = new SchoolNameListAdapter(ChoiceSchoolActivity.this, NowList);
                    mListView.setAdapter(adapter);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

}
