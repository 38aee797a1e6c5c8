/*
 * Shows the group's administrator list as a full-width dialog and reports the user's choice
 * through IOnClickActionListener. The caller passes the admin contacts, an admin id and the
 * listener into the three-argument constructor, and onCreateView binds the views, hands the list
 * to MemsListAdapter and wires two exits. Tapping a row dismisses the dialog and sends "CLICK"
 * with that contact's oid. Tapping the cancel icon sends "CANCEL" with null, then dismisses. The
 * back key and outside touches do not close it, so those two paths are the only ways out.
 */
package com.zendavel.qm666888.act.chat.adminview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.adminview.MemsListAdapter.OnItemOnClickListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.contacts.Contact;

import java.util.List;

/*
 * 管理员列表弹窗
 * 
 * */
@SuppressLint("ValidFragment")
public class MemsFrament extends DialogFragment implements OnClickListener {
	public Context mContext;
	public MyApp mApp;
	@BindView(R.id.lv_list)
	RecyclerView lv_list;
	@BindView(R.id.iv_cancel)
	ImageView iv_cancel;

	private MemsListAdapter mAdapter;
	private IOnClickActionListener onClickActionListener;
	private List<Contact> admins;
	private String adminId;
    private LinearLayoutManager mLayoutManager;

    /**
     * This constructor is the only place the list, admin id and listener are set; the no-argument
     * constructor leaves all three null.
     */
    public MemsFrament(List<Contact> admins, String adminId, IOnClickActionListener onClickAcionListence){
		super();
		onClickActionListener = onClickAcionListence;
		this.admins = admins;
		this.adminId = adminId;
	}

	public MemsFrament() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system after a rotation or a restore: its admins and listener are gone,
		// so it closes.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.fmt_chat_mems, container);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width becomes the full screen width in pixels, while the height keeps the window's
		// current value.
		getDialog().getWindow().setLayout(dm.widthPixels,
				getDialog().getWindow().getAttributes().height);
		// A colour of 0 is fully transparent, so only the inflated layout's own background is
		// drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCanceledOnTouchOutside(false);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Returning true consumes the back key, so the dialog cannot be closed with it;
				// every other key is passed on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});

		mContext = getContext();
		if (mApp == null)
			mApp = (MyApp) getActivity().getApplication();
		// Binding must come before the adapter setup below, because it fills lv_list and
		// iv_cancel.
		ButterKnife.bind(this, view);

        mLayoutManager = new LinearLayoutManager(mContext);
        lv_list.setLayoutManager(mLayoutManager);
		mAdapter = new MemsListAdapter(mContext, admins, adminId);
		lv_list.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new OnItemOnClickListener() {
			@Override
			public void onItemOnClick(View view, String oid) {
				// The dialog is dismissed before the callback runs, so the listener sees it
				// already closing.
				hideFrament();
				onClickActionListener.onClick("CLICK", oid);
			}
		});
		iv_cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			onClickActionListener.onClick("CANCEL", null);
			this.dismiss();
			break;

		default:
			break;
		}
	}

	private void hideFrament() {
		this.dismiss();
	}


	// 回调接口
	public interface IOnClickActionListener {
		void onClick(String type, String val);
	}
}
