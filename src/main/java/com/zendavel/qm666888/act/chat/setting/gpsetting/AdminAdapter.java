/*
 * Shows group admins as avatar cells in the group settings screen. getView has two modes. When
 * isGpMater is false, every entry is an avatar, or blank if it has no picture. When it is true,
 * null entries at the end of the list become add and remove buttons. Tapping an avatar opens
 * FriendInfoAct. The add and remove buttons both start AdminHandlerAct for result with request
 * code GpSettingAct.EDIT_ADMIN, passing the activity's admins and gp fields and an edit_type flag.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.setting.admin.AdminHandlerAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 管理员头像适配器
 * 
 */
public class AdminAdapter extends BaseAdapter {
	/**
	 * Values sent as the "edit_type" extra: addAdmin sends EditType_Add and subAdmin sends
	 * EditType_sub.
	 */
	public static final String EditType_Add="EditType_Add";
	public static final String EditType_sub="EditType_sub";
	/**
	 * When true, null entries near the end of admins are drawn as add/remove buttons instead of
	 * blank avatars.
	 */
	boolean isGpMater=false;
	Context mContext;
	DisplayImageOptions options;
	/**
	 * The list is held by reference, not copied; in owner mode null elements are placeholder slots
	 * for the buttons.
	 */
	List<Contact> admins;
	/**
	 * The same object as mContext, kept with its concrete type so addAdmin/subAdmin can read its
	 * admins and gp fields and call startActivityForResult on it.
	 */
	GpSettingAct act;
	private LayoutInflater mInflater;
	private ImageLoader mLoader = ImageLoader.getInstance();

	public AdminAdapter(GpSettingAct context, List<Contact> admins,
			DisplayImageOptions options,boolean isGpMater) {
		super();
		this.mContext = context;
		this.options = options;
		this.admins = admins;
		this.isGpMater=isGpMater;
		this.act=context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count includes the null placeholder slots, so button cells are ordinary positions.
		return admins.size();
	}

	@Override
	public Object getItem(int position) {
		return admins.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; ids are not stable across list changes.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as a tag, so views are looked up only when
		// a row is first inflated.
		if(convertView==null){
			holder = new ViewHolder();
			view = mInflater
					.inflate(R.layout.item_admin_img, null);
			holder.iv_img=(ImageView)view.findViewById(R.id.iv_img);
			holder.iv_no=(ImageView)view.findViewById(R.id.iv_no);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
			view=convertView;
		}
		final Contact contact=admins.get(position);
		if(!isGpMater){
			//不是群主头像
			if(contact==null||contact.getPic()==null||StringUtils.isEmpty(contact.getPic())) {
				// Cancelling the pending load keeps an image still loading for an earlier row from
				// landing on this cleared, reused view.
				mLoader.cancelDisplayTask(holder.iv_img);
				holder.iv_img.setImageDrawable(null);
				holder.iv_img.setOnClickListener(null);
			}else{
				mLoader.displayImage(contact.getPic(), holder.iv_img, options);
				holder.iv_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						friendInfo(contact);
					}
				});
			}
		}else{
		// Order matters: for admins = [null] the single slot has position 0 == size-1, so this
		// check must come first to show add rather than remove. For [A, B, null, null], position 2
		// shows add and position 3 shows remove.
		if(contact==null&&admins.size()==1){
			holder.iv_img.setVisibility(View.GONE);
			holder.iv_no.setVisibility(View.VISIBLE);
			holder.iv_no.setImageResource(R.drawable.icon_admin_add);
			holder.iv_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					addAdmin();
				}
			});
		}else if(contact==null&&position==admins.size()-1){
			holder.iv_img.setVisibility(View.GONE);
			holder.iv_no.setVisibility(View.VISIBLE);
			holder.iv_no.setImageResource(R.drawable.icon_admin_sub);
			holder.iv_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					subAdmin();
				}
			});
		}else if(contact==null&&position==admins.size()-2){
			holder.iv_img.setVisibility(View.GONE);
			holder.iv_no.setVisibility(View.VISIBLE);
			holder.iv_no.setImageResource(R.drawable.icon_admin_add);
			holder.iv_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					addAdmin();
				}
			});
		}else if(contact==null||StringUtils.isEmpty(contact.getPic())) {
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.iv_no.setVisibility(View.GONE);
			mLoader.cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageDrawable(null);
			holder.iv_img.setOnClickListener(null);
		}else{
			// Both visibilities are reset because a recycled view may previously have been a
			// button cell with iv_img hidden.
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.iv_no.setVisibility(View.GONE);
			mLoader.displayImage(contact.getPic(), holder.iv_img, options);
			holder.iv_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					friendInfo(contact);
				}
			});
		}
			}
		return view;
	}
	static class ViewHolder {
		public ImageView iv_img;
		public ImageView iv_no;
	}
	/**
	 * The cast requires act.admins to be a Serializable List implementation, or a
	 * ClassCastException is thrown here.
	 */
	private void addAdmin(){
		Intent intent=new Intent(act,AdminHandlerAct.class);
		intent.putExtra("edit_type",EditType_Add );
		intent.putExtra("admins", (Serializable)act.admins);
		intent.putExtra("gp",act.gp);
	    // The outcome comes back to act's onActivityResult under request code EDIT_ADMIN.
	    act.startActivityForResult(intent, GpSettingAct.EDIT_ADMIN);
	}
	private void subAdmin(){
		Intent intent=new Intent(act,AdminHandlerAct.class);
		intent.putExtra("edit_type",EditType_sub );
		intent.putExtra("admins", (Serializable)act.admins);
		intent.putExtra("gp",act.gp);
	    act.startActivityForResult(intent, GpSettingAct.EDIT_ADMIN);
	}

	/**
	 * 好友基本信息
	 */
	private void friendInfo(Contact contact) {
		// Placeholder null slots and contacts without an oid do nothing; otherwise FriendInfoAct
		// is opened with the contact's oid.
		if (contact == null) {
			return;
		}
		if (contact.getOid() != null && !StringUtils.isEmpty(contact.getOid())) {
			Intent intent = new Intent(mContext, FriendInfoAct.class);
			intent.putExtra("oid", contact.getOid());
			act.startActivity(intent);
		}
	}
	
}
