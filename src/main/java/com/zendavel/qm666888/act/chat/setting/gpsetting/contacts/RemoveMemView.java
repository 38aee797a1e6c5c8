/*
 * Binds one group member into a row of the member-removal list and wires up the row's clicks.
 * fillData chooses the display name, the owner or deputy label, the tag chips, the mark and the
 * avatar. It then installs listeners that read the member back from the view tags. A tap opens the
 * mark URL in WebAct, sends a chance-member broadcast and opens GroupChatAct, or opens the
 * member's FriendInfoAct; a long press asks RemoveMemListAct to confirm removal. The tap handlers
 * share isClicking, which cancelClick clears one second later, so further taps within that second
 * are ignored.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

public class RemoveMemView extends RecyclerView.ViewHolder {
    // Views are bound by RemoveMemView_ViewBinding
    TextView tv_name;
    ImageView iv_head;
    LinearLayout ll_contact_info;
    ImageView iv_mark;
    View view_line;
    TextView tv_admin;
    TextView tv_tag1;
    TextView tv_tag2;
    /**
     * Set by any tap handler on this holder and cleared by cancelClick; while it is true, taps on
     * the mark or the row do nothing.
     */
    public boolean isClicking;

    public RemoveMemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * Runs on every bind. Holders are recycled, so every visibility is set in both branches and
     * every listener is replaced; otherwise a previous member's state or callback would stay on
     * this row. bcType picks the tap action, isMaster and user gate removal, and group identifies
     * the owner.
     */
    public void fillData(final RemoveMemListAct context, final Contact mem, final int position, final boolean isMaster, final LoginUser user, String bcType, SyLR group) {


        if (position == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        // The name falls back from nm to note to tel. When all three are empty the text is set to
        // blank, so a recycled row doesn't keep the old name.
        if (!StringUtils.isEmpty(mem.getNm())) {
            tv_name.setText(mem.getNm());
        } else {
            if (!StringUtils.isEmpty(mem.getNote())) {
                tv_name.setText(mem.getNote());
            } else {
                if (!StringUtils.isEmpty(mem.getTel())) {
                    tv_name.setText(mem.getTel());
                } else {
                    tv_name.setText("");
                }
            }
        }

        if (mem.getMarkImg() != null && mem.getMarkImg().length() > 0) {
            ImageLoader.getInstance().displayImage(mem.getMarkImg(), iv_mark, ImageUtil.getFOptionsInstance());
            iv_mark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout doesn't shift
            // between members with and without a mark.
            iv_mark.setVisibility(View.INVISIBLE);
        }

        // The owner check runs first, so an owner whose pushSt is also "Y" still gets the owner
        // label.
        if (group != null && group.getOid().equals(mem.getOid())) {
            tv_admin.setVisibility(View.VISIBLE);
            tv_admin.setText("群主");
        } else if ("Y".equals(mem.getPushSt())) {
            tv_admin.setVisibility(View.VISIBLE);
            tv_admin.setText("副群主");
        } else {
            tv_admin.setVisibility(View.GONE);
        }

        // Only the first two "##" parts are shown. "a##b##c" shows a and b. "##b" splits to ["",
        // "b"] and shows an empty first chip. "a##" splits to ["a"] because String.split drops
        // trailing empty strings, so the whole "a##" goes to tv_tag2.
        if (mem.getIdentityLabelName() != null) {


            if (mem.getIdentityLabelName().contains("##")) {
                String[] tags = mem.getIdentityLabelName().split("##");
                if (tags != null && tags.length > 1) {
                    tv_tag1.setText(tags[0]);
                    tv_tag2.setText(tags[1]);
                    tv_tag1.setVisibility(View.VISIBLE);
                    tv_tag2.setVisibility(View.VISIBLE);
                } else {
                    tv_tag2.setText(mem.getIdentityLabelName());
                    tv_tag1.setVisibility(View.GONE);
                    tv_tag2.setVisibility(View.VISIBLE);
                }
            } else {
                tv_tag2.setText(mem.getIdentityLabelName());
                tv_tag1.setVisibility(View.GONE);
                tv_tag2.setVisibility(View.VISIBLE);
            }

        } else {
            tv_tag1.setVisibility(View.GONE);
            tv_tag2.setVisibility(View.GONE);
        }

        // The member travels in the view tag, so the listener reads the contact from the latest
        // bind.
        iv_mark.setTag(mem);
        iv_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is armed before the tag check, so a tap on a mark with no URL still
                // blocks taps for one second.
                if (isClicking) {
                    return;
                } else {
                    isClicking = true;
                    cancelClick();
                }
                Contact contact = (Contact) v.getTag();
                if (contact != null && contact.getMarkImg() != null) {
                    Intent intent = new Intent(context, WebAct.class);
                    intent.putExtra("url", contact.getMarkImg());
                    context.startActivity(intent);
                }
            }
        });

        if (!StringUtils.isEmpty(mem.getImg())) {
            ImageLoader.getInstance().displayImage(mem.getImg(), iv_head, ImageUtil.getHeadFOptionsInstance());
        } else {
            iv_head.setImageResource(R.drawable.head_no);
        }

        ll_contact_info.setTag(mem);

        // The contact goes out through LocalBroadcastManager, so only receivers registered there
        // see "ACTION_CHAT_CHANCE_MEMNER"; GroupChatAct is started right after the broadcast is
        // sent.
        if (bcType != null && bcType.equals("ACTION_CHAT_CHANCE_MEMNER")) {


            ll_contact_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }

                    Intent rIntent = new Intent("ACTION_CHAT_CHANCE_MEMNER");
                    Contact contact = (Contact) v.getTag();

                    rIntent.putExtra("contact", contact);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(rIntent);

                    Intent intent = new Intent(context, GroupChatAct.class);
                    context.startActivity(intent);


                }


            });

        } else {


            ll_contact_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking) {
                        return;
                    } else {
                        isClicking = true;
                        cancelClick();
                    }
                    // In a group of type "25", when the activity's addUserStatus is non-empty and
                    // not "Y" and the viewer is not an admin, the tap is swallowed without opening
                    // a profile, yet the click guard stays armed.
                    if (context.gp != null && "25".equals(context.gp.getTp()) && !StringUtils.isEmpty(context.addUserStatus) && !context.addUserStatus.equals("Y") && !context.isAntorOrAdmin) {
                        return;
                    }
                    Contact contact = (Contact) v.getTag();
                    Intent intent = new Intent(context, FriendInfoAct.class);
                    intent.putExtra("oid", contact.getOid());
                    context.startActivity(intent);

                }


            });


        }


        ll_contact_info.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Contact contact = (Contact) v.getTag();
                // Removal is offered only to the master, and never for a member without an oid or
                // for the logged-in user. Returning true in every case consumes the long press.
                if (isMaster && !StringUtils.isEmpty(mem.getOid()) && !mem.getOid().equals(user.getUoid())) {
                    context.showDelMemDialog(contact);
                }
                return true;
            }


        });
    }

    /**
     * new Handler() uses the calling thread's Looper. The tap listeners call this on the main
     * thread, so isClicking is reset there after 1000 ms.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

}
