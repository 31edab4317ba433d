/*
 * Shows a pull-to-refresh list of recommended goods for the user's school, fetched page by page
 * from WellGoodsAPI. query() requests LIMIT items starting at offset. Results come back through
 * the receiver callbacks, which pass them to a ServiceResponseTemplateHandle; header and footer
 * pulls go to a PullToRefreshTemplateHandle. The two handles share this activity's state through
 * their accessors: wellGoodsList, which the adapter reads, plus offset and allDataLoaded.
 */
package com.bellazo.obnorio.activity.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pull_to_refresh_view.PullToRefreshView;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.goodGoodsAdapter;
import com.bellazo.obnorio.image.imageTools;
import com.bellazo.obnorio.util.PullToRefreshTemplateHandle;
import com.bellazo.obnorio.util.ServiceResponseTemplateHandle;
import com.bellazo.obnorio.widget.MyListView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.vallatec.xiaolin.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.found.api.WellGoodsAPI;
import org.obnorio.client.found.receiver.IWellGoodsResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.food.entity.WellGoods;

/**
 * 好物推荐
 */
public class WellGoodsActivity extends MainBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, IWellGoodsResponseReceiver{
    /**
     * Page size, sent as the request limit in query() and reported by getLimit to the response
     * handle.
     */
    private static final int LIMIT = 15;
    
    /**
     * Backing list for the adapter. setDataList refills it in place, so the adapter keeps reading
     * the same list object.
     */
    private List<WellGoods> wellGoodsList = new ArrayList<WellGoods>();
    
    private WellGoodsAPI api;
    private MyListView wellGoodsListView;
    private PullToRefreshView pullToRefreshView;
    
    /**
     * Start index of the next request. It is changed only through the pull handle's setOffset and
     * is read by query().
     */
    private int offset = 0;
    /**
     * Set by the response handle and read by the pull handle through isAllDataLoaded.
     */
    private boolean allDataLoaded;
    
    private BaseAdapter wellGoodsListViewAdapter;
    
    private ImageView backImageView;
    
    private ServiceResponseTemplateHandle<WellGoods> serviceResponseTemplateHandle;
    private PullToRefreshTemplateHandle pullToRefreshTemplateHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_well_goods);
        
        wellGoodsListView = (MyListView)findViewById(R.id.listView_goodGoods);
        wellGoodsListViewAdapter = new BaseAdapter() {
            
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                goodGoodsAdapter.ListItemView mItemView = new goodGoodsAdapter.ListItemView();
                //加载复用的布局
                if (convertView == null){
                    mItemView = new goodGoodsAdapter.ListItemView();
                    convertView = View.inflate(WellGoodsActivity.this, R.layout.listview_find_wellgoods, null);
                    mItemView.imgImageView= (ImageView)convertView.findViewById(R.id.imageView_goodgoods);
                    mItemView.contentTextView= (TextView)convertView.findViewById(R.id.textView_content); 
                    mItemView.priceTextView= (TextView)convertView.findViewById(R.id.textview_price);
                    mItemView.buyButton=(Button)convertView.findViewById(R.id.buyButton);
                    convertView.setTag(mItemView);
                }else{
                    mItemView = (goodGoodsAdapter.ListItemView)convertView.getTag();
                }
                
                // Binds the picture, description, price and buy link of the item at position;
                // otherwise it shows a no-data toast.
                if(wellGoodsList.size() > 0){
                    UrlImageViewHelper.setUrlDrawable(mItemView.imgImageView, wellGoodsList.get(position).getPictureUrl(), new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView, Bitmap loadedBitmap,String url,boolean loadedFromCache) {     
                            // Measuring with UNSPECIFIED specs lets the view report the size it
                            // wants without a parent limit. Those dimensions become the target
                            // size when zoomBitmap scales the downloaded bitmap.
                            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            imageView.measure(w, h);
                            int height =imageView.getMeasuredHeight();
                            int width =imageView.getMeasuredWidth();
                            imageTools mImageTools = new imageTools(WellGoodsActivity.this);
                            imageView.setImageBitmap(mImageTools.zoomBitmap(loadedBitmap,width,height));
                        }     
                    });
                    // The description is parsed as HTML, so its tags are rendered rather than
                    // shown as text.
                    mItemView.contentTextView.setText(Html.fromHtml(wellGoodsList.get(position).getDescription()));  
                    mItemView.priceTextView.setText(wellGoodsList.get(position).getPrice() + "元"); 
                    
                    // The listener is set again on every bind, so a recycled button always opens
                    // the link of the item now at this position.
                    mItemView.buyButton.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // A null link shows a toast. A link that cannot be opened, for example
                            // when no app handles the URI, is caught and reported with a
                            // link-error toast.
                            if (wellGoodsList.get(position).getHref() != null) {
                                try {
                                    Uri uri = Uri.parse(wellGoodsList.get(position).getHref());  
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);  
                                    startActivity(it);
                                } catch (Exception e) {
                                    Toast.makeText(WellGoodsActivity.this, "链接错误", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(WellGoodsActivity.this, "商家没有提供链接地址", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    Toast.makeText(WellGoodsActivity.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
                return convertView;
            }
            
            @Override
            public long getItemId(int position) {
                // The entity id is narrowed to int, then widened to the long return value.
                return wellGoodsList.get(position).getId().intValue();
            }
            
            @Override
            public Object getItem(int position) {
                return wellGoodsList.get(position);
            }
            
            @Override
            public int getCount() {
                return wellGoodsList.size();
            }
        };
        wellGoodsListView.setAdapter(wellGoodsListViewAdapter);
        
        backImageView = (ImageView) findViewById(R.id.imagView_back);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WellGoodsActivity.this.finish();
            }
        });
        
        // This activity listens for both header and footer pulls and forwards each one to
        // pullToRefreshTemplateHandle.
        this.pullToRefreshView = ((PullToRefreshView)findViewById(R.id.main_pull_refresh_view));
        this.pullToRefreshView.setOnHeaderRefreshListener(this);
        this.pullToRefreshView.setOnFooterRefreshListener(this);
        
        api = new WellGoodsAPI(this);
        
        // The first page is requested as soon as the API exists, with offset still at its initial
        // 0.
        query();
        
        // Gives the response template access to the list, adapter, limit and context. No progress
        // bar is supplied.
        serviceResponseTemplateHandle = new ServiceResponseTemplateHandle<WellGoods>() {
            
            @Override
            public void setDataList(List<WellGoods> dataList) {
                wellGoodsList.clear();
                wellGoodsList.addAll(dataList);
            }
            
            @Override
            public void setAllDataLoaded(boolean isAllDataLoaded) {
                allDataLoaded = isAllDataLoaded;
            }
            
            @Override
            public ProgressBar getProgressBar() {
                return null;
            }
            
            @Override
            public int getLimit() {
                return LIMIT;
            }
            
            @Override
            public List<WellGoods> getDataList() {
                return wellGoodsList;
            }
            
            @Override
            public Context getContext() {
                return WellGoodsActivity.this;
            }
            
            @Override
            public BaseAdapter getBaseAdapter() {
                return wellGoodsListViewAdapter;
            }
        };
        
        // Lets the pull template set offset, check allDataLoaded and read the list. doQuery is how
        // a pull turns into a new query() request.
        pullToRefreshTemplateHandle = new PullToRefreshTemplateHandle() {
            
            @Override
            public void setOffset(int offset) {
                WellGoodsActivity.this.offset = offset;
            }
            
            @Override
            public boolean isAllDataLoaded() {
                return allDataLoaded;
            }
            
            @Override
            public PullToRefreshView getPullToRefreshView() {
                return pullToRefreshView;
            }
            
            @Override
            public List<?> getDataList() {
                return wellGoodsList;
            }
            
            @Override
            public Context getContext() {
                return WellGoodsActivity.this;
            }
            
            @Override
            public void doQuery() {
                query();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing starts here and ends in onPause, keyed by this class's name, so the
        // two calls must stay paired.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pullToRefreshTemplateHandle.onFooterRefresh(view);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pullToRefreshTemplateHandle.onHeaderRefresh(view);
    }

    @Override
    public void receivedWellGoods(ServiceResponse<WellGoods> response) {
        // API callbacks are handed unchanged to the response handle.
        serviceResponseTemplateHandle.receivedSuccessResponse(response);
    }

    @Override
    public void receivedWellGoodsFail(Throwable e) {
        serviceResponseTemplateHandle.receivedFailResponse(e);
    }
    
    /**
     * Resolves the school id first. If getQuerySchoolId throws, completeUser is called and no
     * request is sent, so the list keeps its current contents.
     */
    private void query() {
        int schoolId = -1;
        try {
            schoolId = getQuerySchoolId(this);
        } catch (Exception e) {
            completeUser(this);
            return;
        }
        api.getWellGoodsBySchoolId(schoolId, offset, LIMIT);
    }
}
