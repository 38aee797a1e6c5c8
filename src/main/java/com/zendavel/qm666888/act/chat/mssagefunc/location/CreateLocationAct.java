/*
 * Lets the user pick a place on a map and post it to a group chat as a location message. The
 * device is located once, and a nearby point-of-interest search runs around the camera centre or a
 * tapped point. Its results fill the list, and the selected entry becomes currentItem. A separate
 * search activity can replace that list. Sending takes a map screenshot, resizes it into a temp
 * file, uploads it to object storage on an executor thread, then posts the message fields with the
 * uploaded file name to the server; on success the reply is saved locally and broadcast, and the
 * activity closes. isUploading keeps a second send from starting while one runs, and the failure
 * branches along that chain reset it.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own location source, location listener, map click and camera listener, POI
 * search listener, screenshot listener and HTTP callback, so every asynchronous step of the flow
 * returns to this instance.
 */
public class CreateLocationAct extends BaseAct implements
        LocationSource,
        AMapLocationListener,
        AMap.OnMapClickListener,
        AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener,
        AMap.OnMapScreenShotListener,
        HttpUtil.HttpCallBack{
    public static final String TAG = "CreateLocationAct";
    public static final int PayForMsgeSerive = 20003;
    private AMap aMap;
    MapView mapView;
    private int currentPage=0;
    /**
     * The list shown in lvAddress; list positions index into it. It is replaced by each matching
     * nearby search result or by the list returned from the search activity.
     */
    private List<PoiItem> poiItems;
    private PoiResult poiResult;
    /**
     * The latest nearby query; onPoiSearched drops results whose query is not equal to it, so a
     * slower, older search cannot overwrite newer results.
     */
    private PoiSearch.Query query;
    /**
     * Null until a place is chosen in the search activity; afterwards it is passed as the region
     * of every nearby query.
     */
    private String city;
    private PoiSearch poiSearch;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * First successful location fix. While it is null, sendLocation, searchLocation and
     * showMyLocation do nothing.
     */
    private AMapLocation amapLocat;
    private ProgressDialog progDialog = null;
    private LatLng latLng;
    /**
     * Centre of the 5000 m search bound, kept in step with latLng; doSearchQuery searches nothing
     * while it is null.
     */
    private LatLonPoint lp;
    private LatLng localatLng;
    private MarkerOptions markerOption;
    /**
     * Set before the camera is moved to a chosen POI, so the following onCameraChangeFinish skips
     * a fresh search that would replace the list the user chose from.
     */
    private boolean isSearch;

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.ll_bg) LinearLayout ll_bg;
    @BindView(R.id.iv_left) ImageView iv_left;
    @BindView(R.id.iv_location) ImageView iv_location;
    @BindView(R.id.tv_right) TextView tv_right;
    @BindView(R.id.lb_map_position) ImageView iv_right;
    @BindView(R.id.ll_search) LinearLayout ll_search;
    @BindView(R.id.lv_address_list) ListView lvAddress;
    @BindView(R.id.et_content) EditText et_content;

    private String imgUrl;
    private InputMethodManager inputMethodManager;
    /**
     * The POI whose name, city, coordinates and snippet are posted; upLoadData refuses to send
     * without it.
     */
    private PoiItem currentItem;
    private CreateLocationAdapter adapter;
    /**
     * Taken from the "gp" extra only when the group and its number are non-null, so a non-null gno
     * also means gp is non-null.
     */
    private String gno;
    private SyLR gp;
    /**
     * One-second debounce for the search button; cancelClick clears it.
     */
    public boolean isClicking;
    private String addStatus;
    private String addStatusTip;
    private File mCropPhotoFile;
    /**
     * True from the start of a send until its chain ends in success or an error branch.
     */
    private boolean isUploading;
    /**
     * True while the location permission request is pending, so onResume can finish map setup once
     * the permission has been granted, for example from system settings.
     */
    private boolean locationPermission=false;
    private String tempMark;

    /**
     * Both handlers are created on the main thread with the activity, so messages sent from the
     * upload callback thread run on the main thread.
     */
    public Handler ossSuccessHandler = new OssSucessHandler();
    public Handler ossErrorHandler = new OssErrorHandler();
    OSSAsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_amap_location);
        ButterKnife.bind(this,this);
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        addStatus=getIntent().getStringExtra("addStatus");
        addStatusTip =getIntent().getStringExtra("addStatusTip");
        if(gp!=null&&gp.getGno()!=null){
            gno=gp.getGno();
        }
        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive onCreate before initView calls getMap on it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();

    }
    private void initView() {
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发送");
        super.initView(getResources().getString(R.string.lb_title_location), tv_title, iv_left, null, CreateLocationAct.this, ll_bg);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        // Map setup needs location permission. Without it, setup is deferred until the grant
        // callback for request 8 or a later onResume, while locationPermission is set.
        if (aMap == null) {
            aMap = mapView.getMap();
            if(LocatedFromAmapService.checkLocationPermission(this)) {
                setUpMap();
            }else{
                locationPermission=true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},8);
                }else {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }
            }
        }
        // Selecting a row marks it in the adapter, makes it currentItem and moves the marker and
        // camera there.
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addMarkersToMap moves the camera, which fires onCameraChangeFinish; this flag
                // makes that callback skip a nearby search that would replace the list the user is
                // picking from.
                isSearch=true;
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                currentItem=poiItems.get(position);
                LatLonPoint llp = currentItem.getLatLonPoint();
                latLng=new LatLng(llp.getLatitude(),llp.getLongitude());
                lp=new LatLonPoint(latLng.latitude,latLng.longitude);
                // Clearing first leaves only the newly selected marker on the map.
                aMap.clear();
                addMarkersToMap(latLng);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLocation();
            }
        });
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyLocation();
            }
        });
    }

    /**
     * Setting this activity as the location source and enabling the my-location layer makes the
     * map call activate, which starts the one-shot location client.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f));
        aMap.getUiSettings().setScaleControlsEnabled(true);
        // On the first call lp is still null, so this only builds the query. Nearby searching
        // starts once the camera settles or the map is tapped.
        doSearchQuery("");
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        progDialog = new ProgressDialog(this);
    }
    /**
     * 定位我的位置
     */
    private void showMyLocation() {
        // Moving the camera here fires onCameraChangeFinish, which, with isSearch false, searches
        // around the device position.
        if(amapLocat!=null ) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocat.getLatitude(),amapLocat.getLongitude())));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f));
        }
    }
    /**
     * 发送位置
     */
    void sendLocation(){
        // When addStatus is "R", the tip from the intent is shown and nothing is sent.
        if("R".equals(addStatus)){
            DialogUtils.showMessage(mContext,addStatusTip);
            return;
        }
        if(amapLocat==null)
            return ;
        if (!NetUtils.isNetworkConnected(mContext))
        {
            DialogUtils.showMessage(mContext,getString(R.string.msg_err_1000));
            return;
        }
        // Storage permission is requested with code 2. Granting it does not resume the send, so
        // the user taps send again.
        if(!PermissionUtils.checkReadPermissions(mContext)) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }else{
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }
        // Checks before this point return without setting isUploading, so they need no reset; from
        // here on, every exit path must clear it.
        if(isUploading) {
            return;
        }else {
            this.isUploading=true;
        }

            if(LocatedFromAmapService.checkLocationPermission(this)) {
                if (BaseAct.mApp.isNetworkConnected()) {//网络是否可用
                    // The progress dialog stays up across the screenshot, resize, upload and post
                    // steps until one of them calls disProgress.
                    DialogUtils.showProgressWithContent("", mContext, "", false);
                    // Asynchronous: the image arrives in onMapScreenShot(Bitmap), which continues
                    // the chain.
                    getMapScreenShot();
                } else {
                    this.isUploading = false;
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                }
            }else{
                isUploading=false;
            }
    }
    /**
     * 上传数据
     */
    void upLoadData(){
        // imgUrl is set by potoHanlder after the screenshot is saved; currentItem comes from the
        // POI list.
        if(this.imgUrl==null || this.currentItem==null) {
            DialogUtils.disProgress("");
            this.isUploading=false;
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            return;
        }
        String serviceUrl = getString(R.string.http_ssl_service_url);
        RequestParams params = new RequestParams(serviceUrl + "/god/groupMsg/855591");
        if (this.et_content.getText().length()>0){
            params.addBodyParameter("des",this.et_content.getText().toString());
        }
        if(this.gno==null) {
            DialogUtils.disProgress("");
            isUploading=false;
            return;
        }
        params.addBodyParameter("gno",this.gno);
        params.addBodyParameter("tp","10");
        // Only the file name is sent because sendOSSRunnable stores the image under that same name
        // as its object key, so the server can find the upload by it.
        params.addBodyParameter("img",new File(this.imgUrl).getName());
        params.addBodyParameter("nm",this.currentItem.getAdName());
        params.addBodyParameter("ct",this.currentItem.getCityName());
        params.addBodyParameter("sta",this.getString(R.string.lb_china));
        // Coordinates come from currentItem, not latLng, so the posted point is the selected POI
        // rather than the marker or camera centre.
        params.addBodyParameter("lat",""+this.currentItem.getLatLonPoint().getLatitude());
        params.addBodyParameter("lng",""+this.currentItem.getLatLonPoint().getLongitude());
        params.addBodyParameter("str",this.currentItem.getSnippet());
        params.addBodyParameter("mark",this.tempMark);
        // The reply is delivered to uploadHandler; this activity also receives the HttpUtil
        // success and failure callbacks.
        HttpUtil.getInstance().HttpPost(params, uploadHandler, null, this);
    }
    public void cancelClick(){
        // The Handler is created on the main thread, so the flag is cleared there one second (1000
        // ms) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CreateLocationAct.this.isClicking=false;
            }
        }, 1 * 1000l);
    }
    /**
     * 搜索
     */
    void searchLocation(){
        if(this.isClicking) return;
        // The flag is set even when no fix exists yet, so taps during the next second are ignored
        // either way.
        isClicking=true;
        cancelClick();
        if(this.amapLocat!=null){
            Intent mIntent=new Intent(mContext,SearchLocationAct.class);
            // An empty city is passed; the chosen list comes back under request code 1.
            mIntent.putExtra("city","");
            startActivityForResult(mIntent,1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode==RESULT_OK&&requestCode==1) {
            if(requestCode==PayForMsgeSerive){
                if(LocatedFromAmapService.checkLocationPermission(this)) {
                    if (mApp.isNetworkConnected()) {
                        getMapScreenShot();
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                    }
                }
            }else {
                // The search activity returns its whole result list plus the chosen position as a
                // string extra "index".
                ArrayList<PoiItem> mPois = intent.getParcelableArrayListExtra("PoiItem");
                if (mPois != null && mPois.size() > 0) {
                    // Prevents the camera move from addMarkersToMap triggering a nearby search
                    // that would overwrite the returned list.
                    isSearch=true;
                    // poiItems is created here if no nearby search filled it; the returned list
                    // replaces its contents.
                    if (poiItems == null) poiItems = new ArrayList<PoiItem>();
                    poiItems.clear();
                    poiItems.addAll(mPois);
                    intent.getStringExtra("str");
                    String indexStr = intent.getStringExtra("index");
                    // A missing or non-numeric index makes parseInt throw. For example, "2"
                    // selects the third returned item: its point becomes latLng and lp, its row is
                    // marked, and it becomes currentItem.
                    int index = Integer.parseInt(indexStr);
                    PoiItem item=poiItems.get(index);
                    LatLonPoint llp = item.getLatLonPoint();
                    // Later nearby queries use this POI's city as their search region.
                    this.city=item.getCityName();
                    latLng = new LatLng(llp.getLatitude(), llp.getLongitude());
                    lp = new LatLonPoint(latLng.latitude, latLng.longitude);
                    aMap.clear();
                    addMarkersToMap(latLng);
                    adapter = new CreateLocationAdapter(poiItems, mContext);
                    lvAddress.setAdapter(adapter);
                    adapter.setSelectItem(Integer.parseInt(indexStr));
                    if (poiItems.size() > index) {
                        currentItem = poiItems.get(index);
                    }
                }
            }
        }
    }

    /** 方法必须重写 */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Completes setup deferred by the permission request, typically after the user enabled
        // location in settings.
        if(locationPermission){
            if(LocatedFromAmapService.checkLocationPermission(this)) {
                setUpMap();
            }
        }
    }
    /** 方法必须重写 */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Hides the soft keyboard opened for the description field when the screen is left.
        et_content.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }
    /** 方法必须重写 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /** 方法必须重写 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocat) {
        // mListener is null after stopLocation, so fixes arriving after the first result are
        // ignored.
        if (mListener != null&&amapLocat != null) {
            // The code treats error code 0 as a successful fix; only then is amapLocat stored,
            // which unlocks sending and searching.
            if (amapLocat != null&& amapLocat.getErrorCode() == 0) {
                tv_right.setVisibility(View.VISIBLE);
                this.amapLocat=amapLocat;
                mListener.onLocationChanged(amapLocat);// 显示系统小蓝点
                localatLng=new LatLng(amapLocat.getLatitude(),amapLocat.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f));
            } else {
                DialogUtils.showMessage(mContext,getString(R.string.lb_get_location_fail));
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setTextColor(getResources().getColor(R.color.color_3d4245));
            }
            // The location is one-shot: the client stops after the first result, success or
            // failure, and amapLocat keeps that first fix.
            stopLocation();
        }
    }
    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener mListener) {
        this.mListener = mListener;
        // A client is built only when none exists; stopLocation nulls it, so a later activate
        // builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    /**
     * 停止定位
     */
    void stopLocation(){
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // Releases the client's resources; the field is nulled next so it is never reused.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        stopLocation();
    }
    /**
     * 地图变化
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
        Log.i("DATA","Map Location change" );
    }
    /**
     * 地图移动停止
     */
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        Log.i("DATA","Map Location changeFinish " );
        // The camera target becomes the selected point, and lp follows so the next search centres
        // on it.
        latLng=arg0.target;
        lp=new LatLonPoint(latLng.latitude,latLng.longitude);
        aMap.clear();//清理之前添加图标
        // addMarker only builds options and does not move the camera, so drawing here does not
        // start another camera change.
        aMap.addMarker(addMarker(latLng) );

        // For example, tapping a list row sets isSearch, so the camera-change callback only clears
        // it. Dragging the map leaves it false, so a search runs around the new centre, replacing
        // the list and resetting currentItem to the first result.
        if(isSearch){
            isSearch=false;
        }else{
            doSearchQuery("");
            isSearch=false;
        }

    }
    /**
     * 发生点击地图
     * @param arg0
     */
    @Override
    public void onMapClick(LatLng arg0) {
        latLng=arg0;
        lp=new LatLonPoint(latLng.latitude,latLng.longitude);
        aMap.clear();
        // addMarkersToMap also recentres the camera, so onCameraChangeFinish runs after this with
        // isSearch false.
        addMarkersToMap(arg0);// 往地图上添加marker
        doSearchQuery("");
    }
    /**
     * 添加图标
     * @param arg0
     * @return
     */
    private MarkerOptions addMarker(LatLng arg0) {
        MarkerOptions m = new MarkerOptions();
        m.position(arg0);

        m.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.glow_marker2));

        return m;
    }
    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(LatLng arg0) {
        markerOption = new MarkerOptions();
        markerOption.position(arg0);
        markerOption.draggable(true);//设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.glow_marker2));
        aMap.addMarker(markerOption);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(arg0,15.5f));
    }
    /**
     * 本地定位小蓝点
     */
    private void addLocaMarkers() {
        // Reads amapLocat directly, so it may only be called after a successful fix.
        LatLng arg0 = new LatLng(amapLocat.getLatitude(), amapLocat.getLongitude());//位置
        markerOption = new MarkerOptions();
        markerOption.position(arg0);
        markerOption.draggable(true);//设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//图片资源
        aMap.addMarker(markerOption);
    }
    /**
     * 开始搜索
     */
    protected void doSearchQuery(String str) {
        // Each query starts at page 0 and returns at most 20 items.
        this.currentPage=0;
        query = new PoiSearch.Query(str, "", city);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);//设置查第一页
        // The query is still stored in query when lp is null, but no search is sent.
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置搜索区域为以lp点为圆心，其周围5000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }
    private Handler uploadHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; the progress dialog and upload flag are reset before the
            // reply is examined, whatever its outcome.
            DialogUtils.disProgress(CreateLocationAct.TAG);
            isUploading=false;
            if (null != msg.obj) {
                switch (msg.what) {
                    // Case 0 carries the server's JSON reply; an error field of "0" counts as
                    // success.
                    case 0:
                        GMsg gbMsg=GMsg.fromJson(msg.obj.toString());
                        if(gbMsg!=null && "0".equals(gbMsg.getError())){
                            // gp is non-null here because gno is only set from gp, and upLoadData
                            // returns early without gno.
                            LoadChatDataUtils.updateGmsgType(gbMsg,gp.getTp());
                            // Marks the message as committed before it is saved to the local
                            // message table.
                            gbMsg.setIsCommitting(null);
                            gbMsg.setSt("Y");
                            SyLR gpTmp= GpDao.getSyGp(ViewHolderUtils.getDb(),gno);
                            if(gpTmp!=null)
                                GetMsgUtils.setMsgUrsIco(gpTmp, gbMsg);
                            MsgDao.saveGmsg(x.getDb(MyApp.daoConfig), gbMsg);
                            FollowUtils.updateGpLastMsg(mContext,gno);
                            // Local broadcasts let other chat screens reload messages and the
                            // group view refresh.
                            Intent updateIntent =new Intent("ACTION_CHAT_GET_NEW_MSG");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateIntent);
                            Intent uiIntent =new Intent("ACTION_GP_UPDATE_FINISH");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(uiIntent);
                            // The activity closes only on success, so after a failure the user
                            // stays on this screen and can send again.
                            finish();
                        }else{
                            DialogUtils.showMessage(mContext,getString(R.string.lb_submit_fail));
                        }
                        break;
                    case 1:
                        DialogUtils.showMessage(mContext,getString(R.string.lb_submit_fail));
                        break;
                }
            }
        }
    };
    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only result code 1000 is handled; any other code is silently ignored.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if(poiItems!=null&&poiItems.size()>0) {
                        adapter=new CreateLocationAdapter(poiItems,mContext);
                        lvAddress.setAdapter(adapter);
                        // The first result is preselected and becomes currentItem, so every new
                        // search discards the earlier choice.
                        adapter.setSelectItem(0);
                        if(poiItems.size()>0){
                            currentItem=poiItems.get(0);
                        }
                    }else{
                        DialogUtils.showMessage(mContext,getString(R.string.lb_no_search_data));
                    }
                }
            } else {
                DialogUtils.showMessage(mContext,getString(R.string.lb_no_search_data));
            }
        }
    }
    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }
    /**
     * 获取地图截图
     */
    public void getMapScreenShot() {
        // The bitmap is delivered to onMapScreenShot(Bitmap), which saves it and continues the
        // send.
        aMap.getMapScreenShot(this);
    }
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
    }
    /**
     * 保存图片
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // When storage is short the send stops without a message, after closing the dialog and
        // clearing the flag.
        if(!FileUitl.spaceEnough(mContext)){
            DialogUtils.disProgress("");
            isUploading=false;
            return;
        }
        if (bitmap != null) {
            // The screenshot is written to the temp directory under a generated file name, which
            // later becomes the upload's object key.
            mCropPhotoFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
            CameraUtil.saveBitmap(mCropPhotoFile.getAbsolutePath(), bitmap);
            potoHanlder();
        }else{
            saveFail();
        }
    }
    /**
     * 保存图片
     */
    void potoHanlder() {
        if(mCropPhotoFile!=null) {
            // The saved screenshot is read back, resized with a limit of 800 and rotated, then
            // written over the same file.
            Bitmap bp = BitmapUtil.resizeAndRotateImage(mCropPhotoFile.getAbsolutePath(), 800);
            if (bp != null) {
                if (mCropPhotoFile != null) {
                    CameraUtil.saveBitmap(mCropPhotoFile.getAbsolutePath(), bp);
                    imgUrl = mCropPhotoFile.getAbsolutePath();
                    // Cleared so a later send cannot reuse this file; imgUrl now holds its path.
                    mCropPhotoFile = null;
                    if (bp != null && !bp.isRecycled()) {
                        // Recycled once saved, since only the file is used from here on.
                        bp.recycle();
                    }

                    //上传图片
                    File file=new File(imgUrl);
                    if (BaseAct.mApp.isNetworkConnected()) {//网络是否可用
                        // The upload runs on HttpUtil's executor so the main thread is not
                        // blocked.
                        HttpUtil.getInstance().getExecutorService().execute(new sendOSSRunnable(file));
                    } else {
                        DialogUtils.disProgress("");
                        isUploading=false;
                        DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                    }
                }
            } else {
                DialogUtils.disProgress("");
                isUploading=false;
            }
        }else{
            DialogUtils.disProgress("");
            isUploading=false;
        }
    }
    private void saveFail() {
        DialogUtils.disProgress("");
        isUploading=false;
        DialogUtils.showMessage(this,getString(R.string.msg_bmp_saved_failed));
    }
    /**
     * 启动Oss上传图片任务
     */
    class sendOSSRunnable implements Runnable {
        File file;
        public sendOSSRunnable(File file) {this.file=file;}
        @Override
        public void run()
        {
            // Gives this executor thread a Looper. loop() below runs until an upload callback
            // quits it, so the runnable keeps its executor thread until the upload ends.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            final Looper looper = Looper.myLooper();
            // The bucket name comes from resources; the object key is the file name that
            // upLoadData sends as "img".
            PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), file.getName(), file.getAbsolutePath());
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("DATA", "currentSize: " + currentSize + "=totalSize: " + totalSize);
                }
            });
            task=BaseAct.mApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The message is handled by OssSucessHandler on the main thread, which calls
                    // upLoadData.
                    ossSuccessHandler.obtainMessage().sendToTarget();
                    looper.quit();
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    ossErrorHandler.obtainMessage(0, request).sendToTarget();
                    // This runs on the callback thread, and OssErrorHandler repeats the same reset
                    // on the main thread.
                    DialogUtils.disProgress("");
                    isUploading=false;
                    looper.quit();
                }
            });
            // Blocks here until onSuccess or onFailure calls quit.
            Looper.loop();
        }
    }
    /**
     * oss上传成功
     */
    class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            upLoadData();
        }
    }
    /**
     * oss上传失败
     */
    class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            DialogUtils.disProgress("");
            isUploading=false;
            // The failure callback always passes the request as obj, so the dialog is shown for
            // every upload failure.
            if (null != msg.obj) {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; for request 8 that is coarse location.
        if(grantResults.length>0 ) {
            if( requestCode==8){
                if(grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }else {
                    // Clearing the flag before setup keeps onResume from running setUpMap a second
                    // time.
                    locationPermission=false;
                    setUpMap();
                }
            }else if(requestCode==2){
                if(grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            }
        }
    }
    @Override
    public void getHttp(Callback.Cancelable cancelable) {

    }
    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData msgData) {
        // The request goes back to HttpPost with the same params, handler and response data. The
        // send flow relies on the final reply reaching uploadHandler, which closes the dialog and
        // clears isUploading.
        HttpUtil.getInstance().HttpPost(params, handler, msgData, this);
    }
    @Override
    public void onFail(RequestParams params, Handler handler, RespData msgData) {
        // An HTTP failure ends the send: the dialog closes, the flag clears and an error message
        // is shown.
        DialogUtils.disProgress("");
        isUploading=false;
        DialogUtils.showMessage(mContext,getString(R.string.lb_submit_fail));
    }
}
