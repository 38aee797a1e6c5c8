/*
 * Adapts a list of Contact objects to ListView rows, choosing the row kind from each contact's
 * dType. 1 is a new-friend entry with a count badge, 2 is a groups entry, 3 is a contact row, and
 * any other value is a contact row with a letter header shown above the first row of each letter.
 * All kinds inflate the same layout, and each keeps its own holder class in the row's tag.
 * Sections are the first character of sortLetters taken as a char code. getPositionForSection
 * finds the first row carrying that character. One isClicking flag, cleared a second later by
 * cancelClick, ignores taps on any row until then.
 */
package com.zendavel.qm666888.act.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.contact.mygroup.MyGroupAct;
import com.zendavel.qm666888.act.contact.newfriend.NewFriendAct;
import com.zendavel.qm666888.act.view.BadgeView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<Contact> list = null;

    private Context mContext;

    LoginUser user;

    private ImageLoader mLoader;

    private DisplayImageOptions img__options;
    private DisplayImageOptions head_options;

    private String myOpenId="";
    public ContactAdapter(MyApp app, ContactsAct pActivity, List<Contact> list, String myOpenId) {
        // Both fields hold the same activity; mContext is the one used for inflating, strings and
        // starting screens.
        this.mContext = this.fmt = pActivity;
        this.list = list;
        mLoader = ImageLoader.getInstance();
        head_options = ImageUtil.getHeadFOptionsInstance();
        img__options = ImageUtil.getHeadFOptionsInstance();

        this.myOpenId = myOpenId;
        // The logged-in user is read from the app database once, when the adapter is built.
        user = UserProfileDao.getLoginUserInfo(app.db);
    }

    private ContactsAct fmt;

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
        // The item id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs getItemViewType to stay between 0 and 3 with this count, so every
        // contact's dType must fall in that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are recycled only within their view type, so a recycled view always carries the
        // holder class that its own branch below created, and the casts from getTag hold.
        return list.get(position).getdType();
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final Contact mContent = list.get(position);
        View view1 = null;
        // Type 1 is the new-friend entry with a fixed icon, no letter header and a badge for
        // pending requests.
        if(1 == mContent.getdType()){
            ViewHolder1 viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder1();
                view1 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_my_contacts, null);
                viewHolder.tv_first_char = (TextView) view1.findViewById(R.id.tv_first_char);
                viewHolder.tv_name = (TextView) view1.findViewById(R.id.tv_name);
                viewHolder.iv_head = (ImageView) view1.findViewById(R.id.iv_head);
                viewHolder.ll_contact_info = (LinearLayout) view1.findViewById(R.id.ll_contact_info);
                viewHolder.view_line = view1.findViewById(R.id.view_line);
                viewHolder.tv_new_friend_cnt = (BadgeView)view1.findViewById(R.id.tv_new_friend_cnt);
                viewHolder.ll_rwd_nf_id = (LinearLayout)view1.findViewById(R.id.ll_rwd_nf_id);
                viewHolder.iv_rwd_nf_txt = (TextView) view1.findViewById(R.id.iv_rwd_nf_txt);
                viewHolder.iv_rwd_nf_id = (ImageView) view1.findViewById(R.id.iv_rwd_nf_id);
                view1.setTag(viewHolder);
            } else {
                view1 = view;
                viewHolder = (ViewHolder1) view1.getTag();
            }
            // Every visibility and bold flag is reset first, because a recycled row keeps whatever
            // the previous bind left.
            viewHolder.tv_new_friend_cnt.setVisibility(View.INVISIBLE);
            viewHolder.ll_rwd_nf_id.setVisibility(View.GONE);
            viewHolder.tv_name.getPaint().setFakeBoldText(false);
            if (!StringUtils.isEmpty(mContent.getTip1())) {
                viewHolder.ll_rwd_nf_id.setVisibility(View.GONE);
                viewHolder.iv_rwd_nf_txt.setText(mContent.getTip1());
                mLoader.displayImage(mContent.getIcon(), viewHolder.iv_rwd_nf_id, img__options);
            }
            // A positive count shows the badge with that number; zero or less replaces the
            // INVISIBLE set above with GONE, so it takes no space.
            if (mContent.getnCnt()>0) {
                viewHolder.tv_new_friend_cnt.setVisibility(View.VISIBLE);
                viewHolder.tv_new_friend_cnt.setText(String.valueOf(mContent.getnCnt()));
            } else {
                viewHolder.tv_new_friend_cnt.setVisibility(View.GONE);
            }
            viewHolder.tv_first_char.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(mContent.getNm());
            viewHolder.iv_head.setImageResource(R.drawable.icon_new_friend);
            viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Every row type shares the isClicking flag, so a tap on any row blocks taps
                    // on all rows until cancelClick clears it.
                    if (isClicking) {
                        return;
                    }else{
                        isClicking=true;
                    }
                    cancelClick();
                    Intent intent = new Intent(mContext, NewFriendAct.class);
                    mContext.startActivity(intent);
                }
            });
        }else if(2 == mContent.getdType()){
            // Type 2 is the groups entry; it has a fixed icon and name and never shows a badge or
            // header, and a tap opens MyGroupAct.
            ViewHolder2 viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder2();
                view1 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_my_contacts, null);
                viewHolder.tv_first_char = (TextView) view1.findViewById(R.id.tv_first_char);
                viewHolder.tv_name = (TextView) view1.findViewById(R.id.tv_name);
                viewHolder.iv_head = (ImageView) view1.findViewById(R.id.iv_head);
                viewHolder.ll_contact_info = (LinearLayout) view1.findViewById(R.id.ll_contact_info);
                viewHolder.view_line = view1.findViewById(R.id.view_line);
                viewHolder.tv_new_friend_cnt = (BadgeView)view1.findViewById(R.id.tv_new_friend_cnt);
                viewHolder.ll_rwd_nf_id = (LinearLayout)view1.findViewById(R.id.ll_rwd_nf_id);
                viewHolder.iv_rwd_nf_txt = (TextView) view1.findViewById(R.id.iv_rwd_nf_txt);
                viewHolder.iv_rwd_nf_id = (ImageView) view1.findViewById(R.id.iv_rwd_nf_id);
                view1.setTag(viewHolder);
            } else {
                view1 = view;
                viewHolder = (ViewHolder2) view1.getTag();
            }
            viewHolder.tv_new_friend_cnt.setVisibility(View.INVISIBLE);
            viewHolder.ll_rwd_nf_id.setVisibility(View.GONE);
            viewHolder.tv_name.getPaint().setFakeBoldText(false);
            viewHolder.tv_new_friend_cnt.setVisibility(View.GONE);
            viewHolder.tv_first_char.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(mContent.getNm());
            viewHolder.iv_head.setImageResource(R.drawable.icon_my_groups);

            viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (isClicking) {
                        return;
                    }else{
                        isClicking=true;
                    }
                    cancelClick();
                    Intent intent = new Intent(mContext, MyGroupAct.class);
                    mContext.startActivity(intent);
                }
            });
        }else if(3 == mContent.getdType()){
            // ViewHolder3 only looks up six views, so its reward fields stay null and this branch
            // must not use them.
            ViewHolder3 viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder3();
                view1 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_my_contacts, null);
                viewHolder.tv_first_char = (TextView) view1.findViewById(R.id.tv_first_char);
                viewHolder.tv_name = (TextView) view1.findViewById(R.id.tv_name);
                viewHolder.iv_head = (ImageView) view1.findViewById(R.id.iv_head);
                viewHolder.ll_contact_info = (LinearLayout) view1.findViewById(R.id.ll_contact_info);
                viewHolder.view_line = view1.findViewById(R.id.view_line);
                viewHolder.tv_new_friend_cnt = (BadgeView)view1.findViewById(R.id.tv_new_friend_cnt);
                view1.setTag(viewHolder);
            } else {
                view1 = view;
                viewHolder = (ViewHolder3) view1.getTag();
            }
            // The header view is made visible here, but its text is never set in this branch.
            viewHolder.tv_first_char.setVisibility(View.VISIBLE);
            viewHolder.tv_new_friend_cnt.setVisibility(View.GONE);
            viewHolder.tv_name.getPaint().setFakeBoldText(false);
            // For the user's own row, where oid equals myOpenId, the name gets the lb_me string
            // appended and is drawn bold. Otherwise a note replaces the name. With no name the
            // phone number is used the same way, and with neither the text is empty.
            if (!StringUtils.isEmpty(mContent.getNm())) {
                if(myOpenId!=null&& myOpenId.equals(mContent.getOid())){
                    viewHolder.tv_name.setText(mContent.getNm()+mContext.getString(R.string.lb_me));
                    viewHolder.tv_name.getPaint().setFakeBoldText(true);
                }else if (!StringUtils.isEmpty(mContent.getNote())) {
                    viewHolder.tv_name.setText(mContent.getNote());
                } else {
                    viewHolder.tv_name.setText(mContent.getNm());
                }
            } else {
                if (!StringUtils.isEmpty(mContent.getTel())) {
                    if(myOpenId!=null&& myOpenId.equals(mContent.getOid())){
                        viewHolder.tv_name.setText(mContent.getTel()+mContext.getString(R.string.lb_me));
                        viewHolder.tv_name.getPaint().setFakeBoldText(true);
                    }else {
                        viewHolder.tv_name.setText(mContent.getTel());
                    }
                } else {
                    viewHolder.tv_name.setText("");
                }
            }
            // With no image URL, any pending load for this recycled ImageView is cancelled first,
            // so a late download for an earlier contact cannot replace the placeholder.
            if (!StringUtils.isEmpty(mContent.getImg())) {
                mLoader.displayImage(mContent.getImg(), viewHolder.iv_head, head_options);
            } else {
                mLoader.cancelDisplayTask(viewHolder.iv_head);
                viewHolder.iv_head.setImageResource(R.drawable.head_no);
            }
            // The contact is stored on the clickable layout so the listener can read it back from
            // the tapped view.
            viewHolder.ll_contact_info.setTag(mContent);
            viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (isClicking) {
                        return;
                    }else{
                        isClicking=true;
                    }
                    cancelClick();
                    Contact tag = (Contact) v.getTag();
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    // The oid comes from the captured mContent, while "cnt" carries the tagged
                    // Contact; both refer to the contact bound in this call.
                    intent.putExtra("oid",mContent.getOid());
                    intent.putExtra("cnt", tag);
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Any other dType is a contact row with letter headers and note-over-name display, and
            // the same image and click handling as type 3.
            ViewHolder  viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view1 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_my_contacts, null);
                viewHolder.tv_first_char = (TextView) view1.findViewById(R.id.tv_first_char);
                viewHolder.tv_name = (TextView) view1.findViewById(R.id.tv_name);
                viewHolder.iv_head = (ImageView) view1.findViewById(R.id.iv_head);
                viewHolder.ll_contact_info = (LinearLayout) view1.findViewById(R.id.ll_contact_info);
                viewHolder.view_line = view1.findViewById(R.id.view_line);
                viewHolder.tv_new_friend_cnt = (BadgeView)view1.findViewById(R.id.tv_new_friend_cnt);
                viewHolder.ll_rwd_nf_id = (LinearLayout)view1.findViewById(R.id.ll_rwd_nf_id);
                viewHolder.iv_rwd_nf_txt = (TextView) view1.findViewById(R.id.iv_rwd_nf_txt);
                viewHolder.iv_rwd_nf_id = (ImageView) view1.findViewById(R.id.iv_rwd_nf_id);
                view1.setTag(viewHolder);
            } else {
                view1 = view;
                viewHolder = (ViewHolder) view1.getTag();
            }
            viewHolder.tv_new_friend_cnt.setVisibility(View.INVISIBLE);
            viewHolder.ll_rwd_nf_id.setVisibility(View.GONE);
            viewHolder.tv_name.getPaint().setFakeBoldText(false);
            if (!StringUtils.isEmpty(mContent.getNote())) {
                viewHolder.tv_name.setText(mContent.getNote());
            } else {
                viewHolder.tv_name.setText(mContent.getNm());
            }
            viewHolder.iv_head.setImageResource(R.drawable.icon_my_groups);
            // "[(A-Z)]" is a one-character class matching A to Z, '(' or ')', and matches() needs
            // the whole string to be that one character. So "a", "AB" and "#" fail. When it fails
            // and the row is not the user's own, sortLetters is changed to "#" in the list item
            // itself.
            if(!mContent.getSortLetters().matches("[(A-Z)]")){
                if(myOpenId!=null&& !myOpenId.equals(mContent.getOid())){
                    mContent.setSortLetters("#");
                }
            }
            // 根据position获取分类的首字母的Char ascii值，
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (!StringUtils.isEmpty(mContent.getSortLetters())&& position == getPositionForSection(getSectionForPosition(position))) {
                viewHolder.tv_first_char.setVisibility(View.VISIBLE);
                viewHolder.tv_first_char.setText(mContent.getSortLetters());
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.tv_first_char.setVisibility(View.GONE);
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(mContent.getImg())) {
                mLoader.displayImage(mContent.getImg(), viewHolder.iv_head, head_options);
            } else {
                mLoader.cancelDisplayTask(viewHolder.iv_head);
                viewHolder.iv_head.setImageResource(R.drawable.head_no);
            }
            viewHolder.ll_contact_info.setTag(mContent);
            viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (isClicking) {
                        return;
                    }else{
                        isClicking=true;
                    }
                    cancelClick();
                    Contact tag = (Contact) v.getTag();
                    // Tapping a contact whose isPublic is "Y" opens nothing, although the
                    // one-second tap block has already started.
                    if(tag!=null && "Y".equals(tag.getIsPublic())){
                        return;
                    }
                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                    intent.putExtra("oid", mContent.getOid());
                    intent.putExtra("cnt", tag);
                    mContext.startActivity(intent);
                }
            });
        }
        return view1;

    }

    /**
     * Set by the first tap and cleared by cancelClick; this is the only guard against starting two
     * screens from quick taps.
     */
    public boolean isClicking=false;//防止重复点击
    public void cancelClick() {
        // The Handler is tied to the calling thread's looper, the UI thread for clicks, so the
        // flag is cleared 1000 ms later on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }


    /**
     * The holder classes have the same fields; each branch of getView uses its own class so that
     * the cast of a recycled row's tag matches the branch that created it.
     */
    static final class ViewHolder {
        // 首字母显示，性能优化，有化有隐
        TextView tv_first_char;
        // 联系人名称
        TextView tv_name;
        // 联系人头像
        ImageView iv_head;

        LinearLayout ll_contact_info;
        View view_line;

        // 新的朋友数量
        BadgeView tv_new_friend_cnt;

        LinearLayout ll_rwd_nf_id;

        TextView iv_rwd_nf_txt;

        ImageView iv_rwd_nf_id;
    }

    static final class ViewHolder1 {
        // 首字母显示，性能优化，有化有隐
        TextView tv_first_char;
        // 联系人名称
        TextView tv_name;
        // 联系人头像
        ImageView iv_head;

        LinearLayout ll_contact_info;
        View view_line;

        // 新的朋友数量
        BadgeView tv_new_friend_cnt;

        LinearLayout ll_rwd_nf_id;

        TextView iv_rwd_nf_txt;

        ImageView iv_rwd_nf_id;
    }
    static final class ViewHolder2 {
        // 首字母显示，性能优化，有化有隐
        TextView tv_first_char;
        // 联系人名称
        TextView tv_name;
        // 联系人头像
        ImageView iv_head;

        LinearLayout ll_contact_info;
        View view_line;

        // 新的朋友数量
        BadgeView tv_new_friend_cnt;

        LinearLayout ll_rwd_nf_id;

        TextView iv_rwd_nf_txt;

        ImageView iv_rwd_nf_id;
    }

    static final class ViewHolder3 {
        // 首字母显示，性能优化，有化有隐
        TextView tv_first_char;
        // 联系人名称
        TextView tv_name;
        // 联系人头像
        ImageView iv_head;

        LinearLayout ll_contact_info;
        View view_line;

        // 新的朋友数量
        BadgeView tv_new_friend_cnt;

        LinearLayout ll_rwd_nf_id;

        TextView iv_rwd_nf_txt;

        ImageView iv_rwd_nf_id;
    }

    static final class ViewHolder4 {
        // 首字母显示，性能优化，有化有隐
        TextView tv_first_char;
        // 联系人名称
        TextView tv_name;
        // 联系人头像
        ImageView iv_head;

        LinearLayout ll_contact_info;
        View view_line;

        // 新的朋友数量
        BadgeView tv_new_friend_cnt;

        LinearLayout ll_rwd_nf_id;

        TextView iv_rwd_nf_txt;

        ImageView iv_rwd_nf_id;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character's code, not an index into getSections; for example "B" gives
        // 66. No upper-casing is done here.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied, so a fast-scroll overlay has nothing to show.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // This is a linear scan of the whole list, so each header check in getView costs one pass
        // over all contacts. It returns -1 when no row starts with the character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if(sortStr != null && sortStr.length() > 0) {
                // 转大写
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

}
