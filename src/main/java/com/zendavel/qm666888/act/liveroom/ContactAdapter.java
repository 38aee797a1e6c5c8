/*
 * Backs the contact-selection list. Each row shows a contact's name and avatar, a checkbox drawn
 * from the owning CreateLrChatAct's imgMap, and a letter header on the first row of each
 * sort-letter group. Tapping a row hands the contact to the activity's changeFriend, which toggles
 * the selection and redraws this adapter. getPositionForSection also serves the activity's side
 * bar, mapping a touched letter to the row to scroll to. The activity sorts the list with its
 * pinyin comparator before building this adapter.
 */
package com.zendavel.qm666888.act.liveroom;

import android.content.Context;
import android.content.Intent;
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
import com.zendavel.qm666888.act.contact.searchcontact.SearchContactAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<Contact> list = null;
    private Context mContext;
    /**
     * Owning activity: getView reads its imgMap, and row clicks call its changeFriend.
     */
    private CreateLrChatAct act;

    private ImageLoader mLoader;
    DisplayImageOptions head_options;
    Intent intent;

    public ContactAdapter(MyApp app, CreateLrChatAct act, List<Contact> list) {
        this.act = act;
        this.mContext = act;
        this.list = list;
        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();
        intent = new Intent(mContext, SearchContactAct.class);
    }

    /**
     * @function 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<Contact> list) {
        // Swaps in the given list reference rather than copying it.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final Contact mContent = list.get(position);
        // Child views are looked up only for a fresh row; recycled rows reuse the holder stored in
        // the view's tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_select, null);
            viewHolder.tv_first_char = (TextView) view.findViewById(R.id.tv_first_char);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            viewHolder.ll_contact_info = (LinearLayout) view.findViewById(R.id.ll_contact_info);
            viewHolder.view_line = view.findViewById(R.id.view_line);
            viewHolder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A header appears only on the first row whose sort letter starts with the same character.
        // With sort letters A, A, B: row 1 has section 65, and getPositionForSection(65) returns
        // 0, so row 1 hides its header and shows the divider line instead. Row 2 has section 66,
        // first found at 2, so it shows "B". Rows with empty sort letters never get a header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section) && !StringUtils.isEmpty(mContent.getSortLetters())) {
            viewHolder.tv_first_char.setVisibility(View.VISIBLE);
            viewHolder.tv_first_char.setText(mContent.getSortLetters());
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_first_char.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }//第一个字符开头的显示，以便导航
        // Rows are recycled, so the name, avatar and checkbox are set on every bind rather than
        // left over from an earlier contact.
        if (!StringUtils.isEmpty(mContent.getNm())) {
            viewHolder.tv_name.setText(mContent.getNm());
        } else {
            viewHolder.tv_name.setText("");
        }
        if (!StringUtils.isEmpty(mContent.getImg())) {
            mLoader.displayImage(mContent.getImg(), viewHolder.iv_head, head_options);
        } else {
            viewHolder.iv_head.setImageResource(R.drawable.head_no);
        }

        // The contact is stored on the view, so the click listener reads the row's current contact
        // from its tag.
        viewHolder.ll_contact_info.setTag(mContent);
        viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact contact = (Contact) v.getTag();
                act.changeFriend(contact);
            }
        });

        // Checked state comes from the activity's selection map, keyed by contact oid, so it
        // survives recycling and follows changeFriend.
        if (act.imgMap.containsKey(mContent.getOid())) {
            viewHolder.iv_selected.setImageResource(R.drawable.icon_checkbox_active);
        } else {
            viewHolder.iv_selected.setImageResource(R.drawable.icon_checkbox);
        }
        return view;

    }

    final static class ViewHolder {
        TextView tv_first_char;
        LinearLayout ll_contact_info;
        TextView tv_name;
        ImageView iv_head;
        ImageView iv_selected;
        View view_line;
    }


    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, for example 'B' becomes 66. Null
        // or empty sort letters count as "#".
        String sortStr = list.get(position).getSortLetters();
        if (sortStr == null || sortStr.length() == 0) {
            return '#';
        }
        return sortStr.charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first sort character equals
        // section, counting empty sort letters as '#'. It returns -1 when nothing matches, and the
        // side bar handler ignores that value.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr == null || sortStr.length() == 0) {
                sortStr = "#";
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
