/*
 * Shows a shared location from the PicModel passed in by building its address text and its
 * distance from the device's last stored location. When no location is stored, it asks for
 * location permission or starts LocatedFromAmapService, and LocalReceive redraws the distance once
 * an ACTION_LOCATED_CHINA broadcast arrives. hadLocation is set when initView starts the service
 * and cleared in onPause, which keeps the onResume right after creation from starting it a second
 * time. Tapping the location opens LocationDetailAct for the user's own or a contact's location,
 * and otherwise offers to open FriendInfoAct.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 位置详情
 * 
 */
public class TwLocationDetailAct extends BaseAct {
	public static final String TAG = "TwLocationDetailAct";

	private TextView tv_title,tv_des,tv_distance;
	private RelativeLayout rl_loc;
	private TextView tv_str;

	private PicModel ts;
	private String gpName,gpType;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv_right;

	private LocationData locationData;

	// 定位相关
	private final static double EARTH_RADIUS = 6378137.0;

	private AlertDialog addDialog;
	private TextView tv_content;
	private TextView tv_cancel;
	private TextView tv_sure;

	private boolean hadLocation = false;
	private LocalReceive receive;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tripshare_location_detail);
		ts = (PicModel) getIntent().getSerializableExtra("ts");
		gpName = getIntent().getStringExtra("name");
		gpType = getIntent().getStringExtra("gpType");
		initView();
	}

	void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView)findViewById(R.id.iv_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
		super.initView(getString(R.string.lb_location_detail), tv_title, iv_left, null,
				this, null);
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		tv_des = (TextView)findViewById(R.id.tv_desc);
		tv_str = (TextView)findViewById(R.id.tv_str);
		rl_loc = (RelativeLayout) findViewById(R.id.rl_location);
		tv_distance = (TextView)findViewById(R.id.tv_distance);
		locationData = LocationDataDao.getLatestLocation(mApp.db);
		if (ts != null) {
			// Taking getSta, getDist and getCt as S, D and C, tv_str shows S+D when C is empty or
			// already inside S, and S+C+D otherwise; e.g. S="ab", C="b", D="x" gives "abx". When
			// getSta is empty neither text view is set.
			if (!StringUtils.isEmpty(ts.getSta())) {
				if (!StringUtils.isEmpty(ts.getDist())) {
					if (!StringUtils.isEmpty(ts.getCt())){
						if (ts.getSta().contains(ts.getCt())){
							tv_str.setText(ts.getSta()+ts.getDist());
						}else{
							tv_str.setText(ts.getSta()+ts.getCt()+ts.getDist());
						}
					}else{
						tv_str.setText(ts.getSta()+ts.getDist());
					}
					// tv_des shows getDes unless it already contains getDist, in which case it
					// shows getSta+getDist; an empty getDes shows getDist alone.
					if (!StringUtils.isEmpty(ts.getDes())){
						if (ts.getDes().contains(ts.getDist())){
							tv_des.setText(ts.getSta()+ts.getDist());
						}else{
							tv_des.setText(ts.getDes());
						}

					}else{
						tv_des.setText(ts.getDist());
					}
				} else {
					tv_des.setText(ts.getSta());
					tv_str.setText(ts.getSta());
				}
			}
			rl_loc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens when the owner oid is empty or no logged-in user with an oid
					// is stored.
					if (!StringUtils.isEmpty(ts.getOid())) {
						LoginUser user = UserProfileDao
								.getLoginUserInfo(mApp.db);
						Contact contact = ContactDao.getContactByOid(mApp.db,
								ts.getOid());
						if (user != null
								&& !StringUtils.isEmpty(user.getUoid())) {
							// The user's own location or a contact's opens the detail screen;
							// anyone else gets the add-friend confirmation.
							if (ts.getOid().equals(user.getUoid())
									|| contact != null) {
								// 跳入位置详情
								Intent intent = new Intent(
										TwLocationDetailAct.this,
										LocationDetailAct.class);
								intent.putExtra("ts", ts);
								startActivity(intent);
							} else {
								showConfirmDialog(ts.getOid());
							}
						}

					}
				}
			});

			if (locationData != null) {
				showDistinDesc();
			}else{
				// The distance stays hidden until LocalReceive finds a stored location.
				tv_distance.setVisibility(View.INVISIBLE);
				if (!LocatedFromAmapService.checkLocationPermission(mContext)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// Request code 8 is the one onRequestPermissionsResult checks. Before API
						// 23 permissions cannot be requested at runtime, so the settings dialog is
						// shown instead.
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION}, 8);
					} else {
						toPermissionSettingDialog(mContext,
								getString(R.string.lb_permission_location));
					}
				} else {
					// Marks that the service was just started, so the onResume following onCreate
					// does not start it again.
					hadLocation = true;
					startService(new Intent(mContext,
							LocatedFromAmapService.class));
				}
			}

		}
		// The receiver is registered even when ts is null, which keeps the unregister in onDestroy
		// matched.
		receive = new LocalReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOCATED_CHINA");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receive,
				filter);
	}

	private void showDistinDesc() {
		double curLatitude = 0;
		double curLongitude = 0;
		if (locationData != null) {
			curLatitude = locationData.getLat();
			curLongitude = locationData.getLng();
		}
		// getDistance takes longitude before latitude for both points.
		double distance = getDistance(ts.getLng(), ts.getLat(), curLongitude,
				curLatitude);
		BigDecimal bg = new BigDecimal(distance / 1000);
		String str;
		// Under 1 km a fixed string is shown; otherwise the distance is shown in kilometres to one
		// decimal, e.g. 12340 m gives 12.34 and then 12.3 km.
		if (distance < 1000) {
			str = getString(R.string.lb_distance_detail);
		} else {
			str = getString(R.string.lb_distance)
					+ bg.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue()
					+ getString(R.string.lb_kilometre);
		}
		tv_distance.setText(str);
		tv_distance.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first entry is checked, and a grant is not acted on here, so starting the
		// service is left to onResume's permission check.
		if (grantResults.length > 0) {
			if (requestCode == 8
					&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				toPermissionSettingDialog(mContext,
						getString(R.string.lb_permission_location));
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (LocatedFromAmapService.checkLocationPermission(mContext)) {
			LocationData locationData = LocationDataDao
					.getLatestLocation(mApp.db);
			// Starts the service when permission is held, no location is stored, and the service
			// was not started since the last pause.
			if (locationData == null && !hadLocation) {
				startService(new Intent(mContext, LocatedFromAmapService.class));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receive);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this lets the next onResume start the service again if still no location is
		// stored.
		hadLocation = false;
	}

	private void showConfirmDialog(final String oid) {
		addDialog = new AlertDialog.Builder(mContext).create();
		addDialog.show();
		addDialog.getWindow().setContentView(R.layout.dialog_confirm);
		addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		tv_content = (TextView) addDialog.findViewById(R.id.tv_content);
		tv_cancel = (TextView) addDialog.getWindow().findViewById(R.id.tv_cancel);
		tv_sure = (TextView) addDialog.getWindow().findViewById(R.id.tv_sure);
		tv_sure.setText(R.string.lb_location_add_friend_confirm);
		tv_content.setText(R.string.lb_location_add_friend);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addDialog.dismiss();
			}
		});
		// The oid rides on the button's tag and is read back in the click handler.
		tv_sure.setTag(oid);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String oidStr = (String) view.getTag();
				addDialog.dismiss();
				Intent intent = new Intent(TwLocationDetailAct.this,
						FriendInfoAct.class);
				intent.putExtra("oid", oidStr);
				intent.putExtra("name", gpName);
				intent.putExtra("gpType", gpType);
				startActivity(intent);
			}
		});
	}

	protected class LocalReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_LOCATED_CHINA".equals(action)) {
				// Re-reads the latest stored location rather than reading anything from the
				// broadcast's extras.
				locationData = LocationDataDao.getLatestLocation(mApp.db);
				if (locationData != null) {
					showDistinDesc();
				}
			}
		}
	}

	/**
	 * 转换为弧度(rad)
	 * */
	private static double rad(double d) {
		// Converts degrees to radians, e.g. 180 gives π.
		return d * Math.PI / 180.0;
	}

	/**
	 * 计算两经纬度之间的距离(米) G_LngA经度A G_LatA纬度A G_LngB经度B
	 * G_LatB纬度B
	 * */
	public static double getDistance(double G_LngA, double G_LatA,
			double G_LngB, double G_LatB) {
		double radLat1 = rad(G_LatA);
		double radLat2 = rad(G_LatB);
		double a = radLat1 - radLat2;
		double b = rad(G_LngA) - rad(G_LngB);
		// Haversine formula: gives the central angle between the points in radians, which the next
		// line scales by the radius to metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, so dividing by the long 10000 keeps whole metres; e.g. one
		// degree of latitude along a meridian is about 111319.49 m and returns 111319.
		s = Math.round(s * 10000) / 10000;
		return s;
	}



}
