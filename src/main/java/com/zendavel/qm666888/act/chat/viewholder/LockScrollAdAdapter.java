/*
 * Shows a list of door locks in a RecyclerView and turns a tap on a row into the matching open
 * action. Each row is bound by LockScrollAdAdapterView. The click handler rereads the DoorModel
 * and checks, in order, the password flag, the auth flag and whether the entry holds sub-locks,
 * before treating it as a plain lock. Plain locks pick the next stored ad for the group and open
 * through DOpenUtils, or open without an ad when the group has none. Taps on password and auth
 * locks share the isClicking flag, which cancelClick clears one second later.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.bubble.BubbleView;
import com.zendavel.qm666888.act.chat.dredp.CreateDoorPwAct;
import com.zendavel.qm666888.act.chat.dredp.OpenDoorUtils;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.AuthFragment;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.AuthModel;
import com.zendavel.qm666888.act.chat.utils.DOpenUtils;
import com.zendavel.qm666888.act.follow.dopen.db.AdIndexDao;
import com.zendavel.qm666888.act.follow.dopen.model.AdIndexModel;
import com.zendavel.qm666888.db.DoorBpAdDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//门锁列表的adapter
public class LockScrollAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemOnClickListener addOnItemOnClickListener;

    /**
     * Backing list read by getItemCount and by every click. It must be non-null before the adapter
     * is attached, since getItemCount calls size() on it directly.
     */
    private List<DoorModel> list = null;

    private Context mContext;

    /**
     * Shared by all rows. Once a password or auth lock tap sets it, further taps on either kind
     * are ignored until cancelClick resets it.
     */
    public boolean isClicking;
    /**
     * The same object as mContext, kept typed as ChatAct to reach its isOpenDooring flag and its
     * fragment manager.
     */
    private ChatAct act;
    /**
     * Passed to BubbleView.createPopupWindow when a parent lock's sub-lock menu is shown.
     */
    private RecyclerView rc_content;
    /**
     * Group whose gno keys the ad index and ad list lookups for plain locks; it is also forwarded
     * to the password screen and to DOpenUtils.
     */
    private SyLR gp;

    public LockScrollAdAdapter(ChatAct mContext, List<DoorModel> list, SyLR gp, RecyclerView rc_content) {
        super();
        this.mContext = mContext;
        this.act = mContext;
        this.list = list;
        this.gp = gp;
        this.rc_content = rc_content;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so onCreateViewHolder can always inflate the same row layout.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates LockScrollAdAdapterView
        // instances.
        final LockScrollAdAdapterView holder = (LockScrollAdAdapterView) viewHolder;
        holder.fillData(mContext, list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is looked up at tap time, using the position captured when the row was
                // bound.
                final DoorModel model = list.get(position);
                // Cleared on every tap, so any open flow started from this list runs with
                // fromPicAct false.
                OpenDoorUtils.fromPicAct = false;
                // Order matters: a model with both isPwLock and isAuthLock equal to "Y" takes the
                // password branch. The sub-lock and plain branches run only when neither flag is
                // "Y".
                if ("Y".equals(model.getIsPwLock())) {
                    //开门密码锁
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    // The reset is scheduled at once, so the one-second throttle starts at the
                    // tap, not when the password screen closes.
                    cancelClick();
                    Intent it = new Intent(mContext, CreateDoorPwAct.class);
                    it.putExtra("doorModel", model);
                    if (gp != null) {
                        it.putExtra("gp", gp);
                    }
                    mContext.startActivity(it);
                } else if ("Y".equals(model.getIsAuthLock())) {
                    if (isClicking) {
                        return;
                    }
                    isClicking = true;
                    cancelClick();
                    // The broadcast carries no extras, so the tapped model is not passed along
                    // with it.
                    Intent intent = new Intent("ACTION_OPEN_AUTH_LOCK");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else if (model.getlId() == null
                        && model.getSubKeys() != null) {
                    // subKeys holds a JSON array. Gson reads each element as a Map, which is
                    // written back to JSON and parsed by DoorModel.fromJson into a typed sub-lock.
                    List<Map> ll = DataGson.getInstance().fromJson(model.getSubKeys(), List.class);
                    List<DoorModel> subList = new ArrayList<>();
                    for (Map m : ll) {
                        DoorModel subM = DoorModel.fromJson(DataGson.getInstance().toJson(m));
                        subList.add(subM);
                    }
                    Log.d("=====", DataGson.getInstance().toJson(subList));
                    //父锁，选择开哪把门
                    showMenu(act, holder.itemView.getRight() - holder.itemView.getWidth(), subList, gp);
                } else {
                    //普通锁
                    DoorBpAdModel adModel = null;
                    // Ad rotation example: with three ads and a stored index of "1", the ad at 2
                    // is chosen. With "2", 2 + 1 = 3 reaches the size and wraps to the ad at 0. A
                    // missing record or an empty index also picks the ad at 0. A non-numeric index
                    // makes Integer.parseInt throw.
                    AdIndexModel ai = AdIndexDao.findItemList(ViewHolderUtils.getDb(), gp.getGno());
                    List<DoorBpAdModel> alist = DoorBpAdDao.findAllAdList(ViewHolderUtils.getDb(), gp.getGno(), "msa");
                    if (alist != null && alist.size() > 0) {
                        if (ai == null || StringUtils.isEmpty(ai.getIndex())) {
                            adModel = alist.get(0);
                        } else {
                            if (Integer.parseInt(ai.getIndex()) + 1 >= alist.size()) {
                                adModel = alist.get(0);
                            } else {
                                adModel = alist.get(Integer.parseInt(ai.getIndex()) + 1);
                            }
                        }
                    }
                    // While act.isOpenDooring is true, taps on plain locks that have an ad do
                    // nothing; this adapter only ever sets it to true.
                    if (adModel != null) {
                        if (!act.isOpenDooring) {
                            act.isOpenDooring = true;
                            DOpenUtils.toOpenDoor(mContext, gp, adModel, model);
                        }
                    } else {
                        // With no ads for the group, the lock is opened directly with no ad model.
                        DOpenUtils.openAllDoor(mContext, gp, model, null, false, 2);
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    /**
     * Handler() binds to the calling thread's Looper. Since it is called from click handlers, that
     * is the main thread, so the flag is reset on the thread that reads it.
     */
    public void cancelClick() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * Shows an AuthFragment for the given model in act's fragment manager, under the tag
     * "AuthFragment".
     */
    private void showAuth(ChatAct act, AuthModel model) {
        AuthFragment af = new AuthFragment(model, new AuthFragmentActionListener());
        af.show(act.getSupportFragmentManager(), "AuthFragment");
    }

    private class AuthFragmentActionListener implements AuthFragment.IOnClickActionListener {

        @Override
        public void onClick(String actionType, String model) {
            "GETRED".equals(actionType);
        }
    }

    /**
     * Shows the sub-lock list in the BubbleView instance and shifts it so its left edge matches
     * the tapped row. leftMargin arrives as getRight() - getWidth(), which is the row's left
     * coordinate.
     */
    private void showMenu(ChatAct act, int leftMargin, List<DoorModel> subList, SyLR gp) {
        BubbleView bb = BubbleView.getInstance(act, new BubbleView.OnListCkickListence() {

            @Override
            public void selectItem(int index) {

            }
        });
        bb.createPopupWindow(act, rc_content, subList, gp);
        // This cast needs bb.layout's parent to be a FrameLayout; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bb.layout.getLayoutParams();
        lp.leftMargin = leftMargin;
        bb.layout.setLayoutParams(lp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.act_chat_lock_scroll_view, parent, false);
        return new LockScrollAdAdapterView(itemView);
    }

    /**
     * 自定义接口，用于回调按钮点击事件到Activity
     */
    public interface OnItemOnClickListener {
        public void onItemOnClick(View view, int postion);

        public void onItemLongOnClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }

}
