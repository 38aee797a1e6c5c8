/*
 * Adapter for the searchable list of group members. Each row shows the contact's name, falling
 * back to the phone number, and an avatar. A tap does one of two things, chosen by the "bcType"
 * extra on the hosting activity's intent: it either broadcasts the chosen contact and opens the
 * group chat, or opens the contact's profile. A long press lets the group owner ask to remove
 * another member. Section lookups map each row to the first character of its sort letters.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class RemoveSearchMemAdapter extends BaseAdapter implements SectionIndexer{
	private List<Contact> list = null;
	private Context mContext;
	private RemoveSearchMemAct act;
	public boolean isShowSearch=true;
	private ImageLoader mLoader;
	DisplayImageOptions head_options;
	LoginUser user;
	public boolean isMaster = false;
	/**
	 * Static, so every instance shares it, and each new adapter overwrites it with its own
	 * activity's extra; getView reads it to choose which click listener to attach.
	 */
	private static String bcType;

	public RemoveSearchMemAdapter(MyApp mApp, RemoveSearchMemAct act,
			List<Contact> list,boolean isMaster,LoginUser loginUser) {
		this.act = act;
		this.mContext = act;
		this.list = list;
		mLoader = ImageLoader.getInstance();
		head_options = ImageUtil.getHeadFOptionsInstance();
		user=loginUser;
		this.isMaster = isMaster;
		// Null when the launching intent has no "bcType" extra, which selects the profile-opening
		// click path.
		bcType = act.getIntent().getStringExtra("bcType");
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Contact contact = list.get(position);
		// Rows are recycled: a fresh row is inflated only when none is handed in, and the
		// ViewHolder tag saves repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_remove_mem, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.ll_contact_info = (LinearLayout) convertView.findViewById(R.id.ll_contact_info);
            holder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else holder = (ViewHolder) convertView.getTag();
		// The divider is hidden on the first row only, so no line appears above the list.
		if(position == 0)
            holder.view_line.setVisibility(View.GONE);
		else
            holder.view_line.setVisibility(View.VISIBLE);
		// Name falls back to telephone, then to an empty string; setting "" clears text left over
		// from a recycled row.
		if (!StringUtils.isEmpty(contact.getNm())) {
			holder.tv_name.setText(contact.getNm());
		} else {
			if (!StringUtils.isEmpty(contact.getTel())) {
				holder.tv_name.setText(contact.getTel());
			} else	holder.tv_name.setText("");

		}
		if(!StringUtils.isEmpty(contact.getImg())){
			mLoader.displayImage(contact.getImg(), holder.iv_head,head_options);
		}else{
			// Cancels any pending load started for this recycled ImageView's previous contact, so
			// a late image cannot replace the placeholder.
			mLoader.cancelDisplayTask(holder.iv_head);
			holder.iv_head.setImageResource(R.drawable.head_no);
		}
		// The contact is stored on the row, and the listeners read it back with v.getTag() when
		// they fire.
		holder.ll_contact_info.setTag(contact);

		if(bcType != null && "ACTION_CHAT_CHANCE_MEMNER".equals(bcType)){
			holder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Sends the selected contact over a local broadcast, then opens GroupChatAct
					// and closes this screen.
					Intent intent=new Intent("ACTION_CHAT_CHANCE_MEMNER");
					intent.putExtra("contact", (Contact)v.getTag());
					LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
					Intent intent1 =new Intent(mContext, GroupChatAct.class);
					mContext.startActivity(intent1);
					act.finish();
				}
			});
		}else{
			holder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// For a group whose tp is "25" and whose addUserStatus is not "Y", taps are
					// ignored unless isAntorOrAdmin is set; if gp or gpInfo is null the tap goes
					// ahead.
					if(act.gp!=null && "25".equals(act.gp.getTp())){
						if(act.gpInfo!= null && !"Y".equals(act.gpInfo.getAddUserStatus())){
							if(!act.isAntorOrAdmin){
								return;
							}
						}
					}

					Contact item = (Contact) v.getTag();
					// 跳转到联系人资料详情界面
					Intent intent = new Intent(mContext, FriendInfoAct.class);
					intent.putExtra("oid", item.getOid());
					mContext.startActivity(intent);
					act.finish();
				}
			});
		}


		holder.ll_contact_info.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Contact contact1 = (Contact)v.getTag();
				// Returns true in every case, which consumes the long press even when no dialog is
				// shown.
				if(isMaster && !StringUtils.isEmpty(contact1.getOid()) && !contact1.getOid().equals(user.getUoid())){//不能对自己操作
					act.showDelMemDialog(contact1);
				}
				return true;
			}
		});

		return convertView;
	}

	/**
	 * 返回该位置分类首字母的ASCII值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw char code of the first sort letter, e.g. "B..." gives 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类首字母的ASCII值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// Null or empty sort letters count as '#'. Others are upper-cased, so section 66
			// matches the first row whose letters start with "b" or "B". The scan is linear and
			// returns the first match.
			char firstChar = sortStr == null||sortStr.length() == 0 ? '#' : sortStr.toUpperCase().charAt(0);
			if (firstChar  == section) return i;
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static final class ViewHolder {
		TextView tv_name;
		ImageView iv_head;
		LinearLayout ll_contact_info;
        View view_line;
	}
}
