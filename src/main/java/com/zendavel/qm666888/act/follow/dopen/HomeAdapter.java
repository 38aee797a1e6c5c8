package com.zendavel.qm666888.act.follow.dopen;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.GpType;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;

import java.util.List;

/**
 * The home list. Rows are drawn by gpTp: "60" door groups as LockItemView, "90" section headers
 * as HomeSecView, "80" single chats as HomeSingleChatView, "70" and "100" groups as HomeItemView,
 * anything else as an empty NoneItemView. Taps report the adapter position.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_NONE = 0;
    protected static final int TYPE_LOCK = 1;
    protected static final int TYPE_SEC = 2;
    protected static final int TYPE_SINGLE = 3;
    protected static final int TYPE_ITEM = 4;

    private MyApp mApp;
    private Activity mContext;
    protected List<SyLR> list;
    private OnItemOnClickListener onItemOnClickListener;

    public HomeAdapter(MyApp mApp, Activity context, List<SyLR> list) {
        this.mApp = mApp;
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemOnClickListener listener) {
        this.onItemOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        String gpTp = list.get(position).getGpTp();
        if (GpType.GP_TYPE_DOOR.equals(gpTp)) return TYPE_LOCK;
        if (GpType.GP_TYPE_SECTION.equals(gpTp)) return TYPE_SEC;
        if (GpType.GP_TYPE_SINGLE_CHAT.equals(gpTp)) return TYPE_SINGLE;
        if (GpType.GP_TYPE_CHAT.equals(gpTp) || GpType.GP_TYPE_RECOMMENT.equals(gpTp)) return TYPE_ITEM;
        return TYPE_NONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_LOCK:
                return new LockItemView(inflater.inflate(R.layout.item_home_lock, parent, false));
            case TYPE_SEC:
                return new HomeSecView(inflater.inflate(R.layout.item_home_sec, parent, false));
            case TYPE_SINGLE:
                return new HomeSingleChatView(inflater.inflate(R.layout.item_home_single_chat, parent, false));
            case TYPE_ITEM:
                return new HomeItemView(inflater.inflate(R.layout.item_home_gp, parent, false));
            default:
                return new NoneItemView(inflater.inflate(R.layout.item_home_none, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SyLR lr = list.get(position);
        LoginUser user = UserProfileDao.getLoginUserInfo(mApp.db);
        if (holder instanceof LockItemView) {
            ((LockItemView) holder).fillData(mContext, lr, position, user);
        } else if (holder instanceof HomeSecView) {
            // A header has data when a group row follows it.
            boolean dataFlag = position + 1 < list.size() && !GpType.GP_TYPE_SECTION.equals(list.get(position + 1).getGpTp());
            ((HomeSecView) holder).fillData(mContext, lr, list.size(), user, dataFlag);
        } else if (holder instanceof HomeSingleChatView) {
            ((HomeSingleChatView) holder).fillData(mContext, lr, position, user);
        } else if (holder instanceof HomeItemView) {
            ((HomeItemView) holder).fillData(mContext, lr, position, user);
        } else {
            ((NoneItemView) holder).fillData(mContext, lr, position, user);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemOnClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemOnClickListener.onItemOnClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemOnClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemOnClickListener.onItemLongOnClick(v, pos);
                }
                return true;
            }
        });
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(View view, int position);

        void onItemLongOnClick(View view, int position);
    }
}
