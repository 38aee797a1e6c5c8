package com.zendavel.qm666888.act.chat.mssagefunc.football;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.utils.GameViewUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.ShakeModel;

/**
 * The six target cells of the goal, positions "1" to "6" (3 columns, 2 rows of 85dp, as
 * GameViewUtils.getFootballSuprisePos places them). A tap shoots at the cell when the player
 * kicks (isShot "Y") and dives to it otherwise.
 */
public class FootballGridAdapter extends BaseAdapter {

    private static final int CELL_COUNT = 6;
    private ChatAct context;
    private GameViewUtils game;

    public FootballGridAdapter(ChatAct context, GameViewUtils game) {
        this.context = context;
        this.game = game;
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return String.valueOf(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = new View(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, game.dip2px(85)));
        }
        final String pos = String.valueOf(position + 1);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game.catching || game.movingBall || game.shakeModel == null) {
                    return;
                }
                if ("Y".equals(game.isShot)) {
                    shoot(pos);
                } else {
                    catchBall(pos);
                }
            }
        });
        return cell;
    }

    private void shoot(String pos) {
        game.movingBall = true;
        LoadChatDataUtils.shot(context, game.shakeModel, pos, new ActionCallbackListener<ShakeModel>() {
            @Override
            public void onSuccess(ShakeModel data) {
                game.movingBall = false;
                game.stopFootballLongAni();
                game.hideFootballView();
                game.footballTipView(context, "shot_w");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                game.movingBall = false;
            }
        });
    }

    private void catchBall(final String pos) {
        game.catching = true;
        game.catchPos = pos;
        LoadChatDataUtils.catchFootball(context, pos, game.shakeModel, new ActionCallbackListener<ShakeModel>() {
            @Override
            public void onSuccess(ShakeModel data) {
                game.stopFootballLongAni();
                game.aniSuperise(data, pos);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                game.catching = false;
            }
        });
    }
}
