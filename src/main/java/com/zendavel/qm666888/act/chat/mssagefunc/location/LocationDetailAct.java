/*
 * Shows one shared location on an AMap map and can hand it to an external navigation app. onCreate
 * reads the target from one of several intent extras into msgLo, picModel or twContentResp.
 * initView, showLocation and the dialog listener all check these sources in that same order. When
 * location permission is held, setUpMap makes this activity the map's LocationSource, so the map
 * calls activate, which starts a high-accuracy client. The client's first callback is stored in
 * amapLocat as the navigation start point, and then the client is stopped. The activity forwards
 * its lifecycle callbacks to the MapView.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.MsgLocation;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.MapUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;

/**
 * Plays two roles: the map's LocationSource and the listener of its own location client. The two
 * roles meet in mListener, which hands client fixes to the map.
 */
public class LocationDetailAct extends BaseAct implements LocationSource,
        AMapLocationListener {
    private AMapLocationClientOption mLocationOption;
    private MapView mv_map;
    /**
     * Callback supplied by the map in activate. It is set only between activate and deactivate or
     * stopLocation, and onLocationChanged forwards fixes only while it is set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMap aMap;
    private GMsg msg;
    private MsgLocation msgLocation;
    private PicModel picModel;
    private TextView tv_area,tv_area_sub;
    TwContentResp twContentResp;
    private ImageView iv_back,iv_nav;
    private AlertDialog myDialog;
    TextView tv_amap,tv_baidu,tv_back;
    /**
     * Last successful fix, used by the second navigation option as its start point and city. It
     * stays null if no fix arrived before the user taps that option.
     */
    AMapLocation amapLocat;

    /**
     * Resolved target: parsed from msg's payload if that extra exists, otherwise the msgLocation
     * extra. When it is null, every lookup falls through to picModel and then to twContentResp.
     */
    private MsgLocation msgLo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取地图控件引用
        setContentView(R.layout.act_amap_location_detail);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        mv_map =  findViewById(R.id.mv_map);
        // The MapView must receive onCreate before initView calls getMap.
        mv_map.onCreate(savedInstanceState);
        msg=(GMsg)getIntent().getSerializableExtra("msg");
        msgLocation=(MsgLocation)getIntent().getSerializableExtra("msgLocation");
        twContentResp=(TwContentResp)getIntent().getSerializableExtra("twContentResp");
        picModel=(PicModel)getIntent().getSerializableExtra("ts");

        // msg wins over msgLocation when both extras are present.
        if(msg!=null){
            msgLo= MsgLocation.fromJson(msg.getMsg());
        }else if(msgLocation!=null){
            msgLo=msgLocation;
        }
        picModel=(PicModel)getIntent().getSerializableExtra("ts");
        initView();
    }

    void initView(){
        // The map is fetched only once. Without permission the target marker is still drawn by
        // showLocation, but the map gets no LocationSource until a granted permission result calls
        // setUpMap.
        if (aMap == null) {
            aMap = mv_map.getMap();
            if(LocatedFromAmapService.checkLocationPermission(this)){
                setUpMap();
            }else{
                showLocation();
                // Runtime permission requests exist from API 23; older versions go straight to the
                // settings dialog. Request code 8 is matched in onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    //调用这段代码申请对应的权限
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},  8);
                }else{
                    this.toPermissionSettingDialog(mContext,getString(R.string.lb_permission_location));
                }
            }
        }
        iv_back=(ImageView) findViewById(R.id.iv_back);
        iv_nav=(ImageView) findViewById(R.id.iv_nav);
        tv_area=(TextView) findViewById(R.id.tv_area);
        tv_area_sub=(TextView) findViewById(R.id.tv_area_sub);
        if(msgLo!=null){
            if(!StringUtils.isEmpty(msgLo.getNm())) {
                tv_area.setText(msgLo.getNm());
            }
            if(!StringUtils.isEmpty(msgLo.getStr())){
                tv_area_sub.setText(msgLo.getStr());
            }
        }
        else if(picModel != null){
            // The title is sta followed by dist when dist is present, so sta "A" and dist "B" give
            // "AB". The subtitle falls back to sta. If sta is empty, both labels keep their layout
            // text.
            if(!StringUtils.isEmpty(picModel.getSta())) {
                if(!StringUtils.isEmpty(picModel.getDist())){
                    tv_area.setText(picModel.getSta()+picModel.getDist());
                }else{
                    tv_area.setText(picModel.getSta());
                }

                if(!StringUtils.isEmpty(picModel.getStr())){
                    tv_area_sub.setText(picModel.getStr());
                }else{
                    tv_area_sub.setText(picModel.getSta());
                }
            }
        } else if (twContentResp != null && twContentResp.getExt() != null) {
            if (!StringUtils.isEmpty(twContentResp.getExt().getLocateNm())) {
                tv_area.setText(twContentResp.getExt().getLocateNm());
            }
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });


    }
    /**
     * Registering this activity as the location source is what makes the map call activate.
     * showLocation runs last, so its zoom-15 camera move onto the target takes over from the plain
     * zoom set just before.
     */
    private void setUpMap() {
        //自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.WHITE);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(15, 0, 108, 255));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        //设置定位监听
        aMap.setLocationSource(this);
        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // 隐藏定位按钮，显示比例尺
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        showLocation();
    }

    /**
     * Uses the same source order as initView. msgLo holds coordinates as strings, parsed with
     * Double.parseDouble, which throws NumberFormatException on non-numeric text; the other two
     * sources give numbers directly. With no source it returns without drawing anything. Otherwise
     * each call adds a marker at the target and centers the camera there at zoom 15.
     */
    private void showLocation(){
        LatLng latlng = null;
        if( msgLo != null){
            latlng =  new LatLng(Double.parseDouble(msgLo.getLat()),
                    Double.parseDouble(msgLo.getLng()));
        }else if(picModel != null){
            latlng =  new LatLng(picModel.getLat(),
                    picModel.getLng());
        }else if(twContentResp != null && twContentResp.getExt() != null){
            latlng =  new LatLng(twContentResp.getExt().getLat(),
                    twContentResp.getExt().getLng());
        }
        if(latlng == null){
            return;
        }
        MarkerOptions otMarker = new MarkerOptions();
        otMarker.position(latlng);
        otMarker.draggable(true);
        otMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.glow_marker2));
        aMap.addMarker(otMarker);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
    }


    //定位监听
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix goes to the map only while mListener is set, and a non-zero error code is logged
        // instead. Either way the client is stopped afterwards, so only the first callback counts.
        // showLocation then moves the camera back to the target rather than the user's position.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                amapLocat=aMapLocation;
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
        stopLocation();
        showLocation();
    }
    //激活定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created and started only when none exists. A repeated activate while a
        // client runs only replaces the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }


    //停止定位
    @Override
    public void deactivate() {
        // Same teardown as stopLocation, invoked by the map when it no longer wants updates.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mv_map.onResume();
        Log.i("DATA","Map onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client before the MapView is destroyed.
        stopLocation();
        mv_map.onDestroy();
    }

    /**
     * Also clears mListener, so a callback arriving after the stop is ignored by
     * onLocationChanged. The null check and the final reset mean a repeated call only clears the
     * fields again.
     */
    void stopLocation(){
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Builds a new dialog on every tap and reuses a layout whose first two rows are relabelled
     * with the two map app names. show is called before the window's content is replaced, so the
     * custom layout is not overwritten when the dialog installs its own.
     */
    private void showAlertDialog(){
        myDialog = new AlertDialog.Builder(this.mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_photograph);
        // Color 0 is fully transparent in ARGB, so only the custom layout's own background is
        // visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
        tv_amap= myDialog.getWindow().findViewById(R.id.tv_photograph);           //高德地图
        tv_baidu = myDialog.getWindow().findViewById(R.id.tv_album);               //百度地图
        tv_back = myDialog.getWindow().findViewById(R.id.tv_return);                           //取消
        tv_amap.setText(getString(R.string.lb_amap_map));
        tv_baidu.setText(getString(R.string.lb_baidu_map));
        tv_amap.setOnClickListener(new AlertDialogOnClickListener());
        tv_baidu.setOnClickListener(new AlertDialogOnClickListener());
        tv_back.setOnClickListener(new AlertDialogOnClickListener());
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which for request 8 is coarse location. On denial the
        // settings dialog appears and the map keeps just the target marker.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 8:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        this.toPermissionSettingDialog(mContext,getString(R.string.lb_permission_location));
                        return;
                    }else{
                        setUpMap();
                    }
            }
        }
    }

    /**
     * One listener serves all three dialog rows, told apart by view id. Each row dismisses the
     * dialog before acting.
     */
    public class AlertDialogOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch ( v.getId()){
                case R.id.tv_photograph:
                    if(myDialog!=null) {
                        myDialog.dismiss();                                           //选好后隐藏dialog
                    }
                    // Requires the first navigation app's package to be installed. Coordinates
                    // come from the same source order as showLocation, and an error message is
                    // shown when no source exists.
                    if(MapUtil.isInstallByRead("com.autonavi.minimap")){
                        if(msgLo != null){
                            MapUtil.goToNaviActivity(mContext, getString(R.string.app_name), null, String.valueOf(msgLo.getLat()), String.valueOf(msgLo.getLng()), "1", "2");
                        } else if(picModel != null){
                            MapUtil.goToNaviActivity(mContext, getString(R.string.app_name), null, String.valueOf(picModel.getLat()), String.valueOf(picModel.getLng()), "1", "2");
                        }else if(twContentResp !=null && twContentResp.getExt() != null){
                            MapUtil.goToNaviActivity(mContext, getString(R.string.app_name), null, String.valueOf(twContentResp.getExt().getLat()), String.valueOf(twContentResp.getExt().getLng()), "1", "2");
                        } else {
                            DialogUtils.showMessage(mContext,getString(R.string.lb_data_error));
                        }
                    }else{
                        DialogUtils.showMessage(mContext,getString(R.string.lb_install_amap));
                    }
                    break;
                case R.id.tv_album:
                    if(myDialog!=null) {
                        myDialog.dismiss();                                           //选好后隐藏dialog
                    }
                    if(MapUtil.isInstallByRead("com.baidu.BaiduMap")){
                        String city = null;
                        String startpoint = null;
                        // The start point is the last fix as "lat,lng", for example 31.2 and 121.4
                        // give "31.2,121.4", and the city also comes from that fix. Without a fix
                        // both stay null and only the end point is known.
                        if(amapLocat!=null){
                            startpoint = amapLocat.getLatitude() + "," + amapLocat.getLongitude();
                            city =  amapLocat.getCity();
                        }
                        if(msgLo != null){
                            String endpoint = msgLo.getLat() + "," + msgLo.getLng();
                            MapUtil.goToBaiduActivity(mContext, startpoint, endpoint, "driving", "", city, "", "", "", getString(R.string.app_name));
                        } else if(picModel != null){
                            String endpoint = picModel.getLat() + "," + picModel.getLng();
                            MapUtil.goToBaiduActivity(mContext, startpoint, endpoint, "driving", "", city, "", "", "", getString(R.string.app_name));
                        }else if(twContentResp != null && twContentResp.getExt() != null){
                            String endpoint = twContentResp.getExt().getLat() + "," + twContentResp.getExt().getLng();
                            MapUtil.goToBaiduActivity(mContext, startpoint, endpoint, "driving", "", city, "", "", "", getString(R.string.app_name));
                        } else {
                            DialogUtils.showMessage(mContext,getString(R.string.lb_data_error));
                        }
                    }else {
                        DialogUtils.showMessage(mContext,getString(R.string.lb_install_baidu_map));
                    }
                    break;
                case R.id.tv_return:
                    if(myDialog!=null) {
                        myDialog.dismiss();                                           //选好后隐藏dialog
                    }
                    break;
            }
        }
    }

}
