/*
 * Static helpers that build and show the app's modal dialogs: confirm and description prompts, a
 * two-option picker sheet, a privacy consent prompt, a quantity input, two priced prompts that
 * show the signed-in user beside another person, and progress spinners. Most helpers create an
 * AlertDialog, show it, swap in a custom layout from R.layout, look up its views and wire click
 * listeners, falling back to a plain dismiss when a listener is null. The AlertDialog most
 * recently shown by most helpers and the last progress dialog are kept in two static fields, so
 * each call replaces them and the dismiss helpers reach only the newest one. The calls touch views
 * and create a Handler, so they belong on a thread with a Looper, normally the UI thread.
 */
package com.zendavel.qm666888.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.login.UserPolicyWebAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.PrivacyPDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.PrivacyPModel;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;

/**
 * Every member is static, and the only shared state is the two static dialog fields below.
 */
public class DialogUtils {

    /**
     * Holds the AlertDialog most recently shown by the confirm, description, choose and
     * priced-prompt helpers; each of those calls overwrites it, and their default click handlers
     * dismiss whatever it refers to at click time.
     */
    public static AlertDialog myDialog;
    /**
     * Holds the last spinner created by showProgressWithContent or showSecProgressWithContent;
     * both disProgress overloads dismiss only this one, so a spinner replaced by a newer call can
     * no longer be closed through this class.
     */
    public static MyProgressDialog progressDialog;

    /**
     *   弹窗显示内容
     *
     *  string : 确定按钮文本：string[0]  取消按钮文本:string[1]
     */
    public static void showConfirmDialog(Context context, String content, boolean ishow, View.OnClickListener conlistener, View.OnClickListener canlistener, String... string) {
        myDialog=new AlertDialog.Builder(context).create();
        myDialog.show();
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would otherwise replace the custom one; the findViewById lookups
        // below only find views after this layout is set.
        myDialog.getWindow().setContentView(R.layout.layout_confirm_dialog);
        // A transparent window background lets only the custom layout's own background show,
        // without the default dialog frame behind it.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        // Together with setCancelable(false) this swallows the Back key: returning true marks it
        // handled, so the dialog closes only through its buttons, while every other key falls
        // through to normal handling.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tv_content= (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel= (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm= (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);
        // ishow true gives a single-button dialog: cancel is set to GONE, so it takes no space and
        // only confirm remains.
        if(ishow){
            tv_cancel.setVisibility(View.GONE);
        }else{
            tv_cancel.setVisibility(View.VISIBLE);
        }
        if(content!=null){
            tv_content.setText(content);
        }
        // Button labels are optional varargs: with none, both buttons keep their layout text; with
        // one, only confirm changes; e.g. ("OK", "No") sets confirm to OK and cancel to No, and
        // any further entries are ignored.
        if(string.length>0){
            tv_confirm.setText(string[0]);
        }
        if(string.length>1){
            tv_cancel.setText(string[1]);
        }
        // A supplied listener replaces the default dismiss entirely, so the caller's handler must
        // dismiss myDialog itself if the dialog should close.
        if(canlistener!=null){
            tv_cancel.setOnClickListener(canlistener);
        }else{
            // The default reads myDialog when clicked; if another helper has shown a dialog in the
            // meantime, that newer dialog is the one dismissed.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        if(conlistener!=null){
            tv_confirm.setOnClickListener(conlistener);
        }else{
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     *   弹窗显示内容
     *
     *  string : 确定按钮文本：string[0]  取消按钮文本:string[1]
     */
    public static void showDescDialog(Context context, String content, String desc,
                                      boolean ishow, View.OnClickListener conlistener, View.OnClickListener canlistener, String... string) {
        myDialog=new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.layout_desc_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else {
                    return false;
                }
            }
        });
        // Same flow as the content-only confirm dialog, on a layout that adds tv_desc; a null desc
        // leaves that view with its layout text.
        TextView tv_content= (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel= (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm= (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);
        TextView tv_desc= (TextView) myDialog.getWindow().findViewById(R.id.tv_desc);
        if(ishow){
            tv_cancel.setVisibility(View.GONE);
        }else{
            tv_cancel.setVisibility(View.VISIBLE);
        }
        if(content!=null){
            tv_content.setText(content);
        }
        if(string.length>0){
            tv_confirm.setText(string[0]);
        }
        if(string.length>1){
            tv_cancel.setText(string[1]);
        }
        if(desc!=null){
            tv_desc.setText(desc);
        }
        if(canlistener!=null){
            tv_cancel.setOnClickListener(canlistener);
        }else{
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        if(conlistener!=null){
            tv_confirm.setOnClickListener(conlistener);
        }else{
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }


    /**
     *   弹窗显示内容
     *
     *  title：标题  content：内容  string[0]：确定按钮文本  string[1]：取消按钮文本
     */
    public static void showConfirmDialog(final Context mContext, String title, String content, boolean ishow, View.OnClickListener conlistener, View.OnClickListener canlistener, String... string) {
        // Uses the same layout as the content-only overload, so that layout must contain tv_title;
        // the content-only overload never touches it and leaves it as the layout defines it.
        myDialog=new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.layout_confirm_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         myDialog.setCanceledOnTouchOutside(false);
         myDialog.setCancelable(false);
         myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

             @Override
             public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                 if (keyCode == KeyEvent.KEYCODE_BACK) {

                     return true;
                 } else {
                     return false;
                 }
             }
         });
        TextView tv_title= (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content= (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel= (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm= (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);
        // A null or empty title, as judged by StringUtils.isEmpty, hides tv_title so the body
        // moves up; otherwise the title is set and made visible.
        if(!StringUtils.isEmpty(title)){
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }else{
            tv_title.setVisibility(View.GONE);
        }
        if(ishow){
            tv_cancel.setVisibility(View.GONE);
        }else{
            tv_cancel.setVisibility(View.VISIBLE);
        }
        if(content!=null){
            tv_content.setText(content);
        }
        if(string.length>0){
            tv_confirm.setText(string[0]);
        }
        if(string.length>1){
            tv_cancel.setText(string[1]);
        }
        if(canlistener!=null){
            tv_cancel.setOnClickListener(canlistener);
        }else{
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        if(conlistener!=null){
            tv_confirm.setOnClickListener(conlistener);
        }else{
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }


    /**
     * 弹出单文本框
     * @param mContext
     * @param content
     */
    public static void showConfirmDialog(Context mContext, String content) {
        // Shortcut for a plain notice: ishow true hides cancel, both listeners are null so confirm
        // just dismisses, and no varargs are passed so the confirm text comes from the layout.
        showConfirmDialog(mContext, content,true, null,null);
    }


    /**
     *加载进度条
     */
    public static MyProgressDialog showProgressWithContent(String title, Context context, String msg, boolean canTouch) {
        // Each call builds a new spinner and overwrites progressDialog, so only the latest can be
        // closed by disProgress.
        progressDialog=new MyProgressDialog(context,msg);
        progressDialog.setCanceledOnTouchOutside(canTouch);
        // On Android, passing true to setCanceledOnTouchOutside also makes a dialog cancelable, so
        // calling setCancelable(false) afterwards decides the final cancelable state; swapping
        // these two lines changes that result.
        progressDialog.setCancelable(false);
        // Back is consumed as in the confirm dialogs, so the spinner cannot be closed with the
        // Back key.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else {
                    return false;
                }
            }
        });
        // A transparent window background leaves only what MyProgressDialog draws itself visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.show();
        return progressDialog;
    }

    /**
     *加载进度条
     */
    public static MyProgressDialog showSecProgressWithContent(String title, Context context, String msg, boolean canTouch) {
        // Unlike showProgressWithContent, this leaves cancelable at the dialog default and adds no
        // key listener, so Back can cancel this spinner; it still overwrites progressDialog.
        progressDialog=new MyProgressDialog(context,msg);
        progressDialog.setCanceledOnTouchOutside(canTouch);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        progressDialog.show();
        return progressDialog;
    }


    /**
     * dismiss progressdialog
     */
    public static void disProgress(String title) {
        // The null check covers calls made before any spinner was created; progressDialog is not
        // cleared afterwards, so it still points at the dismissed dialog.
        if (progressDialog!=null) {
            progressDialog.dismiss();
        }
    }

    public static void disProgress() {
        if (progressDialog!=null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Delegates to showProgressWithContent and drops the returned dialog, which stays reachable
     * through progressDialog.
     */
    public static void showProgress(String title, Context context, String msg, boolean canTouch) {
        showProgressWithContent(title, context, msg, canTouch);
    }

    /**
     * Routes a short message to ToastUtil so dialog code can report errors without building a
     * dialog.
     */
    public static void showMessage(Context context, String msg) {
        ToastUtil.show(context, msg);
    }


    /**
     * 拍照，相册弹层

     */
    public static void showChooseDialog(Context mContext, String string1, String string2, View.OnClickListener listener1, View.OnClickListener listener2) {
        myDialog=new AlertDialog.Builder(mContext).create();
        myDialog.show();
        // No cancelable or key settings are applied, so this sheet stays cancelable and, unlike
        // the confirm dialogs, closes on Back.
        myDialog.getWindow().setContentView(R.layout.dialog_photograph);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_photograph=(TextView)myDialog.getWindow().findViewById(R.id.tv_photograph);
        TextView tv_album=(TextView)myDialog.getWindow().findViewById(R.id.tv_album);
        TextView tv_return=(TextView)myDialog.getWindow().findViewById(R.id.tv_return);
        View v_f=myDialog.getWindow().findViewById(R.id.v_f);
        View v_s=myDialog.getWindow().findViewById(R.id.v_s);
        // A null label hides both that option and its divider (v_f for the first, v_s for the
        // second), so passing null for one label gives a single-option sheet.
        if(string1!=null){
            tv_photograph.setText(string1);
        }else{
            tv_photograph.setVisibility(View.GONE);
            v_f.setVisibility(View.GONE);
        }
        if(string2!=null){
            tv_album.setText(string2);
        }else{
            tv_album.setVisibility(View.GONE);
            v_s.setVisibility(View.GONE);
        }
        // As in the confirm dialogs, a supplied listener replaces the dismiss, so it must close
        // myDialog itself if the sheet should go away.
        if(listener1!=null){
            tv_photograph.setOnClickListener(listener1);
        }else{
            tv_photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        if(listener2!=null){
            tv_album.setOnClickListener(listener2);
        }else{
            tv_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        // The return option always dismisses and cannot be overridden by the caller.
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }



    // 隐私政策及用户协议
    public static void showPrivacyPolicyDialog(final Context context, final ActionCallbackListener<String> listener) {
        // Kept in a local final variable rather than myDialog, so the handlers below close exactly
        // this dialog even if another helper replaces myDialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_show_privacy_policy);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog is not cancelable and has no key listener, so Back does nothing and the two
        // buttons are the only way to close it.
        dialog.setCancelable(false);
        // These lookups go through dialog.findViewById, which searches the custom content set just
        // above.
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_con);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        String  tempStr = context.getString(R.string.lb_privacy_tip);

        int insertIndex = 0;
        // Each title's start index is the length of the text before its first occurrence; e.g. if
        // the tip has 12 characters and then the privacy title, the first split piece has length
        // 12, so insertIndex is 12. If split returns only one piece, the index stays 0.
        String[] classsSplit =  tempStr.split("《隐私权政策》");
        if(classsSplit.length > 1) {
            insertIndex = classsSplit[0].length();
        }
        int insertIndexTwo = 0;
        String[] classsSplitTwo =  tempStr.split("《用户协议》");
        if(classsSplitTwo.length > 1) {
            insertIndexTwo = classsSplitTwo[0].length();
        }

        SpannableStringBuilder stylTwo = new SpannableStringBuilder(tempStr);
        ForegroundColorSpan fcstTwo = new ForegroundColorSpan(context.getResources().getColor(R.color.color_064BC0));
        // The span lengths 7 and 6 are the character counts of the two bracketed titles, brackets
        // included, so each colored and clickable span covers exactly its title; changing either
        // title in lb_privacy_tip or in the split strings means changing these counts too.
        stylTwo.setSpan(fcstTwo, insertIndex, insertIndex +7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clicking the privacy title opens WebAct on the privacy_plicy URL with beShare "N";
        // updateDrawState replaces the default link color with color_064BC0, while super still
        // applies the underline.
        stylTwo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, WebAct.class);
                intent.putExtra("url", context.getString(R.string.privacy_plicy));
                intent.putExtra("beShare", "N");
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_064BC0));
            }
        }, insertIndex, insertIndex +7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcstThree = new ForegroundColorSpan(context.getResources().getColor(R.color.color_064BC0));
        stylTwo.setSpan(fcstThree, insertIndexTwo, insertIndexTwo +6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The agreement title opens UserPolicyWebAct and passes only the url extra.
        stylTwo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, UserPolicyWebAct.class);
                intent.putExtra("url", context.getString(R.string.lb_user_protocol_url));
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_064BC0));
            }
        }, insertIndexTwo, insertIndexTwo +6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for taps to reach the ClickableSpan onClick handlers; the
        // transparent highlight hides the selection box a tap would otherwise draw.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.TRANSPARENT);
        tv_content.setText(stylTwo);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores a consent record marked "Y" through PrivacyPDao, then dismisses
                // and notifies the caller with a null payload.
                PrivacyPModel model = new PrivacyPModel();
                model.setIsConfirm("Y");
                PrivacyPDao.savePrivacyP(ViewHolderUtils.getDb(), model);
                dialog.dismiss();

                listener.onSuccess(null);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and ends the whole process with System.exit(0); the
                // listener is never called on this path.
                dialog.dismiss();
                System.exit(0);
            }
        });

    }



    /***
     *弹层种类数量
     * @param context
     * @param productName
     * @param maxCnt
     * @param listener
     */
    public static void showProdCntDialog(final Context context, String productName, final String maxCnt, final ActionCallbackListener<String> listener) {
        // Kept locally rather than in myDialog, so cancel and confirm dismiss this exact dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_show_pro_cnt);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard attach to et_cnt; while the flag
        // is set, an AlertDialog window does not take input-method focus for its EditText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText et_cnt = (EditText) dialog.findViewById(R.id.et_cnt);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        tv_title.setText(productName);

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Requests the keyboard and toggles it forced on, so it appears with the dialog; cancel
        // and a successful confirm both hide it again with hideSoftInputFromWindow.
        imm.showSoftInput(et_cnt, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        et_cnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the typed number at maxCnt by removing the last character whenever the
                // value exceeds it; e.g. maxCnt "20" and input "25" gives 25 > 20, so the text
                // becomes "2" with the cursor at the end. setText re-enters this watcher, which
                // re-checks the shortened value; an empty field is skipped.
                String actCnt = et_cnt.getText().toString();
                if (actCnt.length() > 0) {
                    if (Integer.parseInt(actCnt) > Integer.parseInt(maxCnt)) {
                        //截取最新输入的一个字符
                        String temps = actCnt.substring(0, actCnt.length() - 1);
                        et_cnt.setText(temps);
                        et_cnt.setSelection(temps.length());
                    }
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open with no message; otherwise the value is
                // checked against maxCnt again, and only a value within the limit is passed as
                // text to listener.onSuccess before the dialog closes.
                String cnt = et_cnt.getText().toString();
                if (cnt.length() > 0) {
                    if (Integer.parseInt(maxCnt) < Integer.parseInt(et_cnt.getText().toString())) {
                        showMessage(context, "不能超过限购数");
                    } else {
                        imm.hideSoftInputFromWindow(et_cnt.getWindowToken(), 0);
                        listener.onSuccess(et_cnt.getText().toString());
                        dialog.dismiss();
                    }
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_cnt.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

    }


    public static void showAddFriDialog(Context mContext, String content, String payFlag, String amount,
                                        GMsg msg, View.OnClickListener conlistener,
                                        View.OnClickListener canlistener) {
        // Builds a two-party confirmation: the signed-in user on one side, the person from msg on
        // the other, a three-part text from content and a price on the confirm button; Back is
        // consumed as in the confirm dialogs.
        myDialog=new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.layout_add_fri_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tv_title= (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content= (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_confirm= (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);
        ImageView iv_cancel= (ImageView) myDialog.getWindow().findViewById(R.id.iv_cancel);
        LinearLayout ll_me = (LinearLayout)  myDialog.getWindow().findViewById(R.id.ll_me);
        final RoundAngleFImageView iv_me = (RoundAngleFImageView)  myDialog.getWindow().findViewById(R.id.iv_me);
        TextView tv_m_nm = (TextView) myDialog.getWindow().findViewById(R.id.tv_m_nm);
        LinearLayout ll_fri = (LinearLayout)  myDialog.getWindow().findViewById(R.id.ll_fri);
        final RoundAngleFImageView iv_fri = (RoundAngleFImageView)  myDialog.getWindow().findViewById(R.id.iv_fri);
        TextView tv_fri_nm = (TextView) myDialog.getWindow().findViewById(R.id.tv_fri_nm);
        TextView tv_tip = (TextView) myDialog.getWindow().findViewById(R.id.tv_tip);
        // One second after showing, ll_me slides 50dp right and ll_fri 50dp left over 1.5 seconds
        // on an accelerating curve, and setFillAfter keeps both at their end positions. The
        // no-argument Handler binds to the calling thread's Looper, so this method needs to run on
        // such a thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //向右边平移50dp
                Animation transAlphaAnimation = new TranslateAnimation(0, DisplayUtil.dip2px(mContext,50), 0, 0);

                transAlphaAnimation.setDuration(1500);    // 动画持续时间
                transAlphaAnimation.setRepeatCount(0);   // 如果重新运行时设置0，不循环

                transAlphaAnimation.setFillAfter(true);  // 如果不想回到原位，为true
                transAlphaAnimation.setFillEnabled(true);

                transAlphaAnimation.setInterpolator(mContext, android.R.anim.accelerate_interpolator );
                ll_me.clearAnimation();
                ll_me.startAnimation(transAlphaAnimation);
                //向左边平移50dp
                Animation transAlphaAnimationRight = new TranslateAnimation(0, DisplayUtil.dip2px(mContext,-50), 0, 0);

                transAlphaAnimationRight.setDuration(1500);    // 动画持续时间
                transAlphaAnimationRight.setRepeatCount(0);   // 如果重新运行时设置0，不循环

                transAlphaAnimationRight.setFillAfter(true);  // 如果不想回到原位，为true
                transAlphaAnimationRight.setFillEnabled(true);

                transAlphaAnimationRight.setInterpolator(mContext, android.R.anim.accelerate_interpolator );
                ll_fri.clearAnimation();
                ll_fri.startAnimation(transAlphaAnimationRight);

            }
        }, 1000);

        // The user's side comes from the locally stored login profile; a null profile, name or
        // image leaves the layout defaults, and Glide shows icon_empty while an image loads.
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if(loginUser!=null) {

            if (loginUser.getNm() != null) {
                tv_m_nm.setText(loginUser.getNm());
            }

            if (loginUser.getImg() != null) {
                Glide.with(mContext).load(loginUser.getImg())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_me);
            }
        }

        // The other side is filled from msg the same way; a null msg leaves that side at its
        // layout defaults.
        if(msg!=null){
            if(msg.getNm()!=null){
                tv_fri_nm.setText(msg.getNm());
            }

            if(msg.getImg()!=null){
                Glide.with(mContext).load(msg.getImg())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_fri);
            }

        }

        // content is split on "##" into title, body and tip; e.g. "A##B##C" fills all three,
        // "A##B" leaves the tip with its layout text, and text without "##" sets only the title.
        if(content!=null){
            String[] str = content.split("##");
            if (str.length > 0) {

                tv_title.setText(str[0]);
            }
            if (str.length > 1) {
                tv_content.setText(str[1]);

            }
            if (str.length > 2) {
                tv_tip.setText(str[2]);

            }

        }

        // payFlag "Y" selects the recharge-and-charge wording, and any other value, null included,
        // selects the charge-from-balance wording; both end with the amount, e.g. amount "30" ends
        // the label with ￥30.
        String strAmout = "Y".equals(payFlag)? "现在去充值并扣费￥"+amount+"":"确认从充值余额扣费￥"+amount;
        tv_confirm.setText(strAmout);

        // Cancel here is the iv_cancel image rather than a text button; a supplied listener
        // replaces the default dismiss as elsewhere.
        if(canlistener!=null){
            iv_cancel.setOnClickListener(canlistener);
        }else{
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        if(conlistener!=null){
            tv_confirm.setOnClickListener(conlistener);
        }else{
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }

    }



    public static void showAddAdminDialog(Context mContext, String content, String fee, GMsg msg, View.OnClickListener conlistener, View.OnClickListener canlistener) {
        // Reuses the layout and the slide, profile and msg steps of showAddFriDialog; it differs
        // in how content fills the texts, in also toggling the v_line divider, and in a fixed
        // payment label built from fee.
        myDialog=new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.layout_add_fri_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tv_title= (TextView) myDialog.getWindow().findViewById(R.id.tv_title);
        TextView tv_content= (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_confirm= (TextView) myDialog.getWindow().findViewById(R.id.tv_confirm);
        ImageView iv_cancel= (ImageView) myDialog.getWindow().findViewById(R.id.iv_cancel);
        LinearLayout ll_me = (LinearLayout)  myDialog.getWindow().findViewById(R.id.ll_me);
        final RoundAngleFImageView iv_me = (RoundAngleFImageView)  myDialog.getWindow().findViewById(R.id.iv_me);
        TextView tv_m_nm = (TextView) myDialog.getWindow().findViewById(R.id.tv_m_nm);
        LinearLayout ll_fri = (LinearLayout)  myDialog.getWindow().findViewById(R.id.ll_fri);
        final RoundAngleFImageView iv_fri = (RoundAngleFImageView)  myDialog.getWindow().findViewById(R.id.iv_fri);
        TextView tv_fri_nm = (TextView) myDialog.getWindow().findViewById(R.id.tv_fri_nm);
        TextView tv_tip = (TextView) myDialog.getWindow().findViewById(R.id.tv_tip);
        View v_line = myDialog.getWindow().findViewById(R.id.v_line);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //向右边平移50dp
                Animation transAlphaAnimation = new TranslateAnimation(0, DisplayUtil.dip2px(mContext,50), 0, 0);

                transAlphaAnimation.setDuration(1500);    // 动画持续时间
                transAlphaAnimation.setRepeatCount(0);   // 如果重新运行时设置0，不循环

                transAlphaAnimation.setFillAfter(true);  // 如果不想回到原位，为true
                transAlphaAnimation.setFillEnabled(true);

                transAlphaAnimation.setInterpolator(mContext, android. R.anim.accelerate_interpolator );
                ll_me.clearAnimation();
                ll_me.startAnimation(transAlphaAnimation);
                //向左边平移50dp
                Animation transAlphaAnimationRight = new TranslateAnimation(0, DisplayUtil.dip2px(mContext,-50), 0, 0);

                transAlphaAnimationRight.setDuration(1500);    // 动画持续时间
                transAlphaAnimationRight.setRepeatCount(0);   // 如果重新运行时设置0，不循环

                transAlphaAnimationRight.setFillAfter(true);  // 如果不想回到原位，为true
                transAlphaAnimationRight.setFillEnabled(true);

                transAlphaAnimationRight.setInterpolator(mContext, android. R.anim.accelerate_interpolator );
                ll_fri.clearAnimation();
                ll_fri.startAnimation(transAlphaAnimationRight);

            }
        }, 1000);

        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if(loginUser!=null) {

            if (loginUser.getNm() != null) {
                tv_m_nm.setText(loginUser.getNm());
            }

            if (loginUser.getImg() != null) {
                Glide.with(mContext).load(loginUser.getImg())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_me);
            }
        }

        if(msg!=null){
            if(msg.getNm()!=null){
                tv_fri_nm.setText(msg.getNm());
            }

            if(msg.getImg()!=null){
                Glide.with(mContext).load(msg.getImg())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.icon_empty)
                        .into(iv_fri);
            }

        }

        if(content!=null){
            // With two or more "##" pieces, title and body are set, and a third piece fills the
            // tip; otherwise the tip is hidden and v_line is shown. E.g. "A##B" gives title A and
            // body B with no tip, while "A" with no separator becomes the title alone, with body
            // and tip hidden.
            String[] str = content.split("##");
            if (str != null && str.length > 1) {
                if (str.length > 0) {

                    tv_title.setText(str[0]);
                }
                if (str.length > 1) {
                    tv_content.setText(str[1]);

                } else {
                    tv_content.setVisibility(View.GONE);
                }
                if (str.length > 2) {
                    tv_tip.setText(str[2]);

                } else {
                    tv_tip.setVisibility(View.GONE);
                    v_line.setVisibility(View.VISIBLE);
                }
            } else {
                tv_title.setText(content);
                tv_content.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
            }

        }

        // The label is a fixed payment prefix followed by fee as given, e.g. fee "5" ends with ￥5.
        String strAmout = "请付费￥"+fee+"";
        tv_confirm.setText(strAmout);

        // As in showAddFriDialog, the iv_cancel image acts as cancel, and any supplied listener
        // replaces the default dismiss of myDialog.
        if(canlistener!=null){
            iv_cancel.setOnClickListener(canlistener);
        }else{
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
        if(conlistener!=null){
            tv_confirm.setOnClickListener(conlistener);
        }else{
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
        }

    }
}
