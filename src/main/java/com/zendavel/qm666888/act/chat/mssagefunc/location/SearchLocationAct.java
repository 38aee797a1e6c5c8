/*
 * Lets the user type a keyword, runs an AMap POI search limited to the city passed in, lists the
 * hits, and returns a tapped hit to the caller. Every text change that leaves non-blank text calls
 * doSearchQuery, which replaces the shared query and starts an async search. onPoiSearched only
 * shows results whose query equals the latest one, and it rebuilds the adapter. A tapped item goes
 * back at once with the whole list and its index, or, when redDistance is set and hideDistance is
 * not, after a dialog asks for a distance.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置搜索Activity
 */
public class SearchLocationAct extends BaseAct implements
		PoiSearch.OnPoiSearchListener {

	private MapView mapView;
	private TextView tv_cancle;
	private EditText et_search;
	private ListView lv_address;

	private CreateLocationAdapter adapter;

	/**
	 * Read from the launching intent: a null city disables searching, and redDistance and
	 * hideDistance choose how a tapped item is returned.
	 */
	private String city,redDistance,hideDistance;
	private List<PoiItem> poiItems;// poi数据
	private PoiItem chooseItem;
	private AMap aMap;

	private PoiSearch poiSearch;
	private PoiSearch.Query query;// Poi查询条件类

	private int currentPage = 0;// 当前页面，从0开始计数

	private AlertDialog myRedpDialog;
	InputMethodManager imm ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_location_search);
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.mv_map);

		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);
		city = (String) getIntent().getSerializableExtra("city");
		redDistance = (String) getIntent().getSerializableExtra("redDistance");
		hideDistance = (String) getIntent().getSerializableExtra("hideDistance");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();

	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only result code 1000 counts as success; any other code, or a null result or query,
		// shows the no-data message.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results from a search started before the latest keystroke no longer equal query
				// and are dropped, so a slow earlier response cannot overwrite newer hits.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					adapter = new CreateLocationAdapter(poiItems, mContext);
					lv_address.setAdapter(adapter);
					adapter.setSelectItem(0);
				}
			} else {
				DialogUtils.showMessage(mContext,
						getString(R.string.lb_no_search_data));
			}
		} else {
			DialogUtils.showMessage(mContext,
					getString(R.string.lb_no_search_data));
		}
	}



	/**
	 * 地图生命周期需同步调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		Log.i("DATA", "Map onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}


	/**
	 * 初始化控件及AMap对象
	 */
	void initView(){
		et_search = (EditText) findViewById(R.id.et_search);
		tv_cancle = (TextView) findViewById(R.id.tv_cancel);
		lv_address = (ListView) findViewById(R.id.lv_address);
		// The keyboard request is deferred 200 ms so it runs after the layout has been set up.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}

		}, 200);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String newText = s.toString().trim();
				// Clearing the field or typing only spaces starts no search and leaves the
				// previous list in place.
				if (newText.length() > 0) {
					doSearchQuery(newText);
				}
			}
		});
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
				// poiItems and adapter come from the last accepted search, so position indexes the
				// same list the adapter shows.
				PoiItem item = poiItems.get(position);
				Intent i;
				if (item != null){
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					// With redDistance set and hideDistance absent, the item is kept in chooseItem
					// and returned only from the distance dialog.
					if (redDistance != null && hideDistance == null){
						chooseItem = item;
						showRedPDistanceDialog();
					}else{
						i = new Intent();
						i.setAction("ACTION_LOCATION_SEARCH_SELETE");
						Bundle bundle = new Bundle();
						// The caller gets the full hit list, the typed text and the tapped
						// position as a decimal string rather than an int.
						bundle.putParcelableArrayList("PoiItem", (ArrayList) poiItems);
						bundle.putString("str",et_search.getText().toString());
						bundle.putString("index",""+position);
						i.putExtras(bundle);
						setResult(RESULT_OK, i);
						finish();
					}

				}
			}
		});
	}

	public void showRedPDistanceDialog(){
		myRedpDialog = new AlertDialog.Builder(mContext).create();
		// show() must come before setContentView on the window, because showing an AlertDialog
		// built by create() installs its own layout, which would replace this one.
		myRedpDialog.show();
		myRedpDialog.getWindow()
				.setContentView(R.layout.dialog_redp_input_distance);
		myRedpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// AlertDialog sets this flag when its own content has no text field, which keeps the
		// keyboard away; clearing it lets et_distance take input.
		myRedpDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView cancelView = (TextView) myRedpDialog.getWindow().findViewById(
				R.id.tv_cancel);
		TextView sureView = (TextView) myRedpDialog.getWindow().findViewById(
				R.id.tv_sure);
		final TextView editText = (EditText) myRedpDialog.getWindow().findViewById(
				R.id.et_distance);

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
				myRedpDialog.dismiss();
				myRedpDialog = null;
			}
		});
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
				// The dialog is closed before the input is checked, so after an empty distance
				// shows the message the user must tap a list item again to reopen it.
				myRedpDialog.dismiss();
				myRedpDialog = null;
				if (editText.getText().toString().length()>0){
					Intent i = new Intent();
					i.setAction("ACTION_LOCATION_SEARCH_SELETE");
					Bundle bundle = new Bundle();
					// Unlike the direct path, only the chosen item is returned, together with the
					// search text under kw and the typed distance under redpDistance.
					bundle.putParcelable("PoiItem", chooseItem);
					i.putExtras(bundle);
					if (et_search.getText().toString() != null){
						i.putExtra("kw",et_search.getText().toString());
					}
					i.putExtra("redpDistance",editText.getText().toString());
					setResult(RESULT_OK, i);
					finish();
				}else{
					DialogUtils.showMessage(mContext,"请输入限定区域范围");
				}

			}
		});
	}
	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery(String key) {


		// Without a city no query is built, so typing does nothing.
		if (city != null) {
			currentPage = 0;
			// Each call builds a fresh query and PoiSearch for page 0 with at most 20 hits
			// restricted to the city; the new query is the only one onPoiSearched will accept.
			query = new PoiSearch.Query(key, "", city);
			query.setPageSize(20);
			query.setPageNum(currentPage);// 设置查第一页
			query.setCityLimit(true);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

}
