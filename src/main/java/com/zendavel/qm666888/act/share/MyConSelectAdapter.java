/*
 * Feeds the contact picker list: each row shows a contact's name (or phone number when the name is
 * empty), an avatar and, on the first row of each sort-letter group, a letter header. The adapter
 * reads the list it was given directly, so the owning activity fills that list and then calls
 * notifyDataSetChanged. Section lookups go through the first character of each contact's sort
 * letters, which lets a side index jump to a group. A tap on a row's info area is reported to the
 * listener with the row position.
 */
package com.zendavel.qm666888.act.share;

import android.content.Context;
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
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class MyConSelectAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * The caller's list is kept as is, not copied, and getView may rewrite a contact's sort
	 * letters in place.
	 */
	private List<Contact> list;
	private Context mContext;

	private MyContactSelectAct.MyContactSelectListener myContactSelectListener;

	private ImageLoader mLoader;
	private DisplayImageOptions head_options;

	public MyConSelectAdapter(Context mContext, List<Contact> list, MyContactSelectAct.MyContactSelectListener myContactSelectListener) {
		this.list = null;
		this.list = list;
		this.mContext = mContext;

		mLoader = ImageLoader.getInstance();
		head_options = ImageUtil.getHeadOptionsInstance();

		this.myContactSelectListener = myContactSelectListener;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder vh;
		final Contact model = list.get(position);
		if (null == view) {
			vh = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(R.layout.act_my_contact_select_item, null);
			vh.tv_first_char = (TextView) view
					.findViewById(R.id.tv_first_char);
			vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
			vh.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			vh.ll_contact_info = (LinearLayout) view.findViewById(R.id.ll_contact_info);
			vh.view_line = view.findViewById(R.id.view_line);
			// The holder is stored as the view's tag so recycled rows skip the findViewById
			// lookups.
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		vh.tv_name.getPaint().setFakeBoldText(false);
		vh.position = position;

		// Sort letters that do not match this one-character class are replaced by "#" on the
		// Contact object itself, so later section lookups for this row also see "#".
		if (!list.get(position).getSortLetters().matches("[(A-Z)]")) {
			model.setSortLetters("#");
		}

		// The header shows only on the first row carrying its letter. Example: sort letters A, A,
		// B at positions 0 to 2; position 1 gives section 65, getPositionForSection(65) returns 0,
		// so row 1 hides the header and shows the divider line instead.
		if (!StringUtils.isEmpty(list.get(position).getSortLetters()) && position == getPositionForSection(getSectionForPosition(position))) {
			vh.tv_first_char.setVisibility(View.VISIBLE);
			vh.tv_first_char.setText(list.get(position).getSortLetters());
			vh.view_line.setVisibility(View.GONE);
		} else {
			vh.tv_first_char.setVisibility(View.GONE);
			vh.view_line.setVisibility(View.VISIBLE);
		}

		// 设置显示名称
		if (!StringUtils.isEmpty(model.getNm())) {
			vh.tv_name.setText(model.getNm());
		} else if (!StringUtils.isEmpty(model.getTel())) {
			vh.tv_name.setText(model.getTel());
		} else {
			vh.tv_name.setText("");
		}

		// 设置显示头像
		if (!StringUtils.isEmpty(model.getImg())) {
			mLoader.displayImage(model.getImg(), vh.iv_head, head_options);
		} else {
			// Cancelling first stops a pending load started for this recycled view from later
			// overwriting the placeholder.
			mLoader.cancelDisplayTask(vh.iv_head);
			vh.iv_head.setImageResource(R.drawable.head_no);
		}

		// A new listener is set on every bind because the position it reports is captured here and
		// changes when the view is recycled.
		vh.ll_contact_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myContactSelectListener.onItemClick(position, "FORWARD");
			}
		});

		return view;
	}

	final static class ViewHolder {
		TextView tv_first_char;
		TextView tv_name;
		ImageView iv_head;
		LinearLayout ll_contact_info;
		View view_line;
		int position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, not upper-cased, while
		// getPositionForSection compares against upper-cased first letters.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first index whose upper-cased first sort letter equals the
		// section; rows with null or empty sort letters are skipped, and -1 means no match.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public interface IMyContactSelectListener {
		//item 点击响应
		void onItemClick(int position, String TYPE);
	}
}
