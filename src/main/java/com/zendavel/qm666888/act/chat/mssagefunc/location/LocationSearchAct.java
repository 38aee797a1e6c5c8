/*
 * Lets the user pick a place and returns it to the caller. It locates the device with AMap, runs a
 * POI search within 10 000 m of the fix, and lists the results with the first one preselected. It
 * finishes with RESULT_OK, returning the chosen PoiItem and the distance text. Tapping the search
 * bar opens SearchLocationAct; a keyword result from there finishes this activity at once with the
 * item it names. poiItems and currentItem are shared by the list click handler, the search
 * callback and both finishing paths, so currentItem is whichever item was last preselected or
 * tapped.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAct extends BaseAct  implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    public static final String TAG =LocationSearchAct.class.getSimpleName();
    EditText et_rps_d;
    ImageView iv_right,iv_left;
    TextView tv_title,tv_right;
    ListView list_location;
    private InputMethodManager inputMethodManager;
    private boolean locationPermission;
    private CreateLocationAdapter adapter;
    LinearLayout rl_rps_count,ll_bg,ll_search;
    private String defaultRedDistance;
    private String hideDistance;	// Y/隐藏红包区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_s_location);
        // Used only as the input's hint text, never as prefilled text.
        defaultRedDistance= (String)getIntent().getSerializableExtra("defaultRedDistance");
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        poiItems = new ArrayList<PoiItem>();
        hideDistance=(String)getIntent().getSerializableExtra("hideDistance");
        initView();
    }

    private void initView() {
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");

        // With hideDistance "Y", the title changes and the distance row is hidden below.
        super.initView("Y".equals(hideDistance) ? "位置" : "限定区域范围", tv_title,
                iv_left,null, this, ll_bg);
        if(defaultRedDistance!=null){
            et_rps_d.setHint("默认"+defaultRedDistance);
        }
        if("Y".equals(hideDistance)){
            rl_rps_count.setVisibility(View.GONE);
        }
        // Returns currentItem, which is null if no search result has arrived yet. The distance
        // field's text goes with it and is empty when nothing was typed.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("PoiItem", currentItem);
                if(et_rps_d.getText().toString()!=null){
                    intent.putExtra("defaultRedDistance", et_rps_d.getText().toString());
                }
                intent.putExtras(bundle);
                LocationSearchAct.this.setResult(RESULT_OK, intent);
                LocationSearchAct.this.finish();
            }
        });

        // Without permission, locating and searching wait for onRequestPermissionsResult, which
        // calls initLocate when access is granted.
        if(LocatedFromAmapService.checkLocationPermission(this)){
            initLocate();
        }else{
            locationPermission=true;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                //调用这段代码申请对应的权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},  8);
            }else{
                this.toPermissionSettingDialog(mContext,getString(R.string.lb_permission_location));
            }
        }
        // The tapped position indexes poiItems directly. This matches the rows because
        // onPoiSearched builds the adapter from the same list.
        list_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                currentItem = poiItems.get(position);
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLocation();
            }
        });
    }
    /**
     * Debounce flag, set on the first tap and cleared 1000 ms later by cancelClick. Taps within
     * that second are ignored, so only one SearchLocationAct opens.
     */
    public boolean isClicking;
    public void cancelClick(){
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
    void searchLocation(){
        if(isClicking){
            return;
        }else {
            isClicking = true;
        }
        this.cancelClick();
        // Request code 1 is matched in onActivityResult.
        Intent intent = new Intent( mContext, SearchLocationAct.class);
        intent.putExtra("city", "");
        intent.putExtra("redDistance", "Y");
        intent.putExtra("hideDistance","Y");
        startActivityForResult(intent, 1);

    }
    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String str,LatLonPoint center) {
            // query is shared with onLocationChanged. Whichever method creates it first fixes its
            // keyword and page size for every later search. Results arrive in onPoiSearched.
            if (query == null) {
                query = new PoiSearch.Query(str, "", "");
                query.setPageSize(40);// 设置每页最多返回多少条poiitem
            }
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.getLatitude(),center.getLongitude()), 10000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索

    }

    private List<PoiItem> poiItems;
    private PoiSearch.Query query;
    private PoiItem currentItem;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "index" string picks the item. Integer.parseInt throws on a missing or
        // non-numeric index, and get throws if the index is outside the returned list. The
        // returned redpDistance takes priority over the local field's text.
        if(resultCode == RESULT_OK && requestCode == 1){
            ArrayList<PoiItem> po = data.getParcelableArrayListExtra("PoiItem");
            if(po!=null&&po.size()>0){
                poiItems.clear();
                poiItems.addAll(po);
                data.getStringExtra("str");
                String index = data.getStringExtra("index");
                String redDistance = data.getStringExtra("redpDistance");

                int selectIndex = Integer.parseInt(index);
                currentItem = poiItems.get(selectIndex);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("PoiItem", currentItem);
                if(redDistance!=null){
                    intent.putExtra("defaultRedDistance", redDistance);
                }else if(et_rps_d.getText().toString()!=null){
                    intent.putExtra("defaultRedDistance", et_rps_d.getText().toString());
                }else{
                    intent.putExtra("defaultRedDistance", defaultRedDistance);
                }
                intent.putExtras(bundle);
                LocationSearchAct.this.setResult(RESULT_OK, intent);
                LocationSearchAct.this.finish();
            }
        }
    }
    public AMapLocationClient mlocationClient = null;
    /**
     * Each call creates a new client, which keeps reporting until stopLocation runs; onPoiSearched
     * calls it after the first non-empty result.
     */
    private void initLocate(){
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        ////设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();//启动定位
    }


    //停止定位
    void stopLocation(){
        // Nulling the client after destroying it turns later calls, such as onDestroy after
        // onPoiSearched, into no-ops.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each successful fix starts a POI search within 10 000 m of that point. A fix that
        // arrives before onPoiSearched stops the client starts another search. Failed fixes are
        // only logged.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析aMapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                aMapLocation.getAccuracy();//获取精度信息

                if (query == null) {
                    query = new PoiSearch.Query("", "", "");
                    query.setPageSize(40);// 设置每页最多返回多少条poiitem
                }
                PoiSearch poiSearch = new PoiSearch(this, query);
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 10000));
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();// 异步搜索
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A null result shows the no-data message; rCode is not checked, so a non-null result goes
        // on to the list check.
        if (result == null) {
            DialogUtils.showMessage(mContext,getString(R.string.lb_no_search_data));
            return;
        }
        result.getQuery();
        // The result's list replaces poiItems, so the adapter and the click handler index the same
        // list. The adapter is rebuilt with row 0 selected, and currentItem is set to match.
        poiItems = result.getPois();  //取得poiitem数据
        if(poiItems != null&&poiItems.size()>0){
            adapter = new CreateLocationAdapter(poiItems, mContext);
            list_location.setAdapter(adapter);
            adapter.setSelectItem(0);
            if (poiItems.size()>0){
                currentItem = poiItems.get(0);
            }
            stopLocation();
        } else{
            DialogUtils.showMessage(mContext,getString(R.string.lb_no_search_data));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, coarse location, is checked. On grant, initLocate starts the
        // fix-then-search chain.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 8:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        this.toPermissionSettingDialog(mContext,getString(R.string.lb_permission_location));
                        return;
                    }else{
                        locationPermission=false;
                        initLocate();
                    }
            }
        }
    }
}
