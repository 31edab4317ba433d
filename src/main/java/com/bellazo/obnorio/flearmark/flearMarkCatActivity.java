/*
 * Shows a list of four goods categories and, when one is tapped, starts writeGoodsActivity with
 * that category's code in the extras under FLEARCAT_BUNDLE. The display labels and the codes sit
 * in two parallel arrays matched by index. onCreate turns the labels into single-entry maps for a
 * SimpleAdapter, and the tap handler uses the row position to pick the code. Tapping the back
 * image closes the screen.
 */
package com.bellazo.obnorio.flearmark;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class flearMarkCatActivity extends MainBaseActivity {

    //listview
    private ListView listView;
    /**
     * Row labels; these must keep the same length and order as catTypes, since a tapped row's
     * position indexes that array.
     */
    private static final String[] catString = {"书籍","数码","生活","其他"};
    private List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();

    //imageView
    private ImageView backImageView;

    //Bundle传送的数据
    public static final String FLEARCAT_BUNDLE = "catName";
    private String[] catTypes  = new String[]{"book","digital","live","other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flearmark_cat);

        //设置backImageView
        backImageView = (ImageView)findViewById(R.id.imageView_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置选择物品类别的listview
        listView = (ListView)findViewById(R.id.listview_flearMarkCat);
        // Each map carries one label under the same key that the adapter's from array reads, so
        // the text lands in textview_schoolName.
        for (int i = 0; i < catString.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("类别",catString[i]);
            data.add(map);
        }
        ListAdapter adapter = new SimpleAdapter(this,data,R.layout.listview_schoolname,new String[]{"类别"},new int[]{R.id.textview_schoolName});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //通过Bundle方式，把类别名传递给下一个activity
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Position maps straight onto catTypes: tapping the second row (position 1) sends
                // "digital".
                bundle.putString(FLEARCAT_BUNDLE,catTypes[position]);
                intent.putExtras(bundle);

                intent.setClass(flearMarkCatActivity.this,writeGoodsActivity.class);
                startActivity(intent);
            }
        });
    }
}
