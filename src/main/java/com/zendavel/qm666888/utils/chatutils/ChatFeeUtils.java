/*
 * Shows a full-width payment prompt over a chat screen. The dialog and its four views are kept in
 * static fields, so each call replaces the previous prompt and later code can reach the current
 * views. Only GroupChatAct or ChatAct contexts get a dialog; any other context returns before
 * anything is created. What the two buttons do is left entirely to the caller's listeners.
 */
package com.zendavel.qm666888.utils.chatutils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.ChatAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.StringUtils;

public class ChatFeeUtils {
    public static AlertDialog myDialog;

    public static TextView tv_payment_title;
    public static TextView tv_payment_action;
    public static LinearLayout ll_payment_exit;
    public static TextView tv_payment_exit;

    public static void showAlertDialog(Context mContext, SyLR info, String nedpayFee,
                                       View.OnClickListener actionListener, View.OnClickListener exitListener) {
        // Dismissing and clearing the old dialog first means at most one prompt from this class is
        // open at a time.
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            myDialog = null;
        }


        // The window manager supplies the display width. Other contexts return here after the old
        // dialog has been cleared, so myDialog stays null while the static view fields still point
        // at the previous dialog's views.
        WindowManager wm = null;
        if (mContext instanceof GroupChatAct) {
            wm = ((GroupChatAct) mContext).getWindowManager();
        } else if (mContext instanceof ChatAct) {
            wm = ((ChatAct) mContext).getWindowManager();
        } else {
            return;
        }

        myDialog = new AlertDialog.Builder(mContext, R.style.activityDimDialog)
                .create();
        // The dialog is shown before its window is sized and given content, because AlertDialog
        // installs its own layout when first shown and would replace a custom one set earlier.
        myDialog.show();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width while keeping the window's other
        // attributes.
        p.width = d.getWidth();
        myDialog.getWindow().setAttributes(p);

        myDialog.getWindow().setContentView(R.layout.act_group_chat_payment_dialog);
        tv_payment_title = (TextView) myDialog.getWindow().findViewById(R.id.tv_payment_title);
        tv_payment_action = (TextView) myDialog.getWindow().findViewById(R.id.tv_payment_action);
        ll_payment_exit = (LinearLayout) myDialog.getWindow().findViewById(R.id.ll_payment_exit);
        tv_payment_exit = (TextView) myDialog.getWindow().findViewById(R.id.tv_payment_exit);

        // The title keeps its layout text unless a group info object is given and the fee string
        // is non-empty.
        if (info != null && !StringUtils.isEmpty(nedpayFee)) {
            tv_payment_title.setText(nedpayFee);
        }

        tv_payment_action.setText(mContext.getString(R.string.lb_setting_choose_pay));
        tv_payment_exit.setText(mContext.getString(R.string.lb_donot_pay));

        // Neither the back key nor an outside tap closes the prompt, so it stays open until one of
        // the caller's listeners dismisses myDialog.
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        tv_payment_action.setOnClickListener(actionListener);

        // The exit listener goes on the whole row container, so a tap anywhere in the row triggers
        // it, not only on its text.
        ll_payment_exit.setOnClickListener(exitListener);
    }
}
