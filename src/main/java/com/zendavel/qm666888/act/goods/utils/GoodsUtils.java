/*
 * Helpers for promotion products: a bottom sheet listing products, two text-input dialogs, three
 * form POSTs through HttpUtil, and a supplier picker popup. The sheet's views, adapter and two
 * flags live in static fields, so reloadData and hideView act on whichever sheet showGoodsView
 * built last. reloadData therefore needs an earlier showGoodsView call, or bottomView and adapter
 * are null. Each network helper checks connectivity first, then parses the JSON reply in a Handler
 * and reports through an ActionCallbackListener, where an error field of "0" means success.
 */
package com.zendavel.qm666888.act.goods.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.dview.PManagementView;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.HomeAdapter;
import com.zendavel.qm666888.act.goods.GoodsView;
import com.zendavel.qm666888.act.goods.GoodsViewAdapter;
import com.zendavel.qm666888.act.goods.model.SuplierModel;
import com.zendavel.qm666888.act.goods.view.SuplierAdapter;
import com.zendavel.qm666888.act.my.MineUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.CreateProdOptionsResp;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.OnDismissListener;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class GoodsUtils {

    /**
     * The most recent sheet. Each showGoodsView call replaces it and every view field below, so
     * only the latest sheet can be reloaded or given a dismiss listener.
     */
    public static GoodsView bottomView;
    private static LayoutInflater mInflater;
    /**
     * Set true when a sheet is shown; the only reset is the dismiss listener that hideView
     * installs.
     */
    public static boolean showGoodsView;
    /**
     * Guard so that repeated taps on the publish or add button open the web page or start a
     * profile reload only once; reset on reload failure, in reloadData and on dismiss.
     */
    public static boolean isShowOtherAct;
    /**
     * Views of the latest sheet, kept static so reloadData can change their visibility and the
     * click handlers can read the search text after this method returns.
     */
    public static RecyclerView lvGoods;
    public static TextView tv_publish;
    public static TextView tv_choose;
    public static TextView tv_add;
    public static TextView tv_comfirm;
    public static GoodsViewAdapter adapter;
    public static LinearLayout ll_search;
    public static EditText et_search;
    public static TextView do_search;


    //显示派发的商品列表
    public static void showGoodsView(final Context context, final List<ProdsModel> list, boolean showHead, boolean showCheckbox, String prodId, String shareOpenId, final String from, boolean showSearch, final DoorBpAdModel doorBpAdModel, String categoryId, String brand, final ActionCallbackListener<List<ProdsModel>> listener) {

        //标示正在显示商品列表中
        showGoodsView = true;
        // Clear the guard for the new sheet so its publish and add buttons respond on the first
        // tap.
        isShowOtherAct = false;
        // Building a new sheet overwrites all static view references; the earlier sheet's views
        // are no longer reachable through this class.
        bottomView = new GoodsView(context, R.layout.layout_goods_view);
        bottomView.setCancelable(true);
        lvGoods = bottomView.findViewById(R.id.lv_goods);
        TextView tvCnt = bottomView.findViewById(R.id.tv_cnt);
        ImageView tvReq = bottomView.findViewById(R.id.tv_req);
        TextView tvTip = bottomView.findViewById(R.id.tv_tip);
        tv_publish = bottomView.findViewById(R.id.tv_publish);
        tv_choose = bottomView.findViewById(R.id.tv_choose);
        tv_comfirm = bottomView.findViewById(R.id.tv_comfirm);
        tv_add = bottomView.findViewById(R.id.tv_add);
        ll_search = bottomView.findViewById(R.id.ll_search);
        et_search = bottomView.findViewById(R.id.et_search);
        do_search = bottomView.findViewById(R.id.do_search);
        // With a null list the count label keeps whatever text the layout gives it.
        if (list != null) {
            tvCnt.setText("共 " + list.size() + " 件促销品");
        }
        //列表
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        lvGoods.setLayoutManager(gridLayoutManager);
        //设置适配器
        adapter = new GoodsViewAdapter(context, list, showHead, showCheckbox, prodId, shareOpenId, categoryId, brand);
        lvGoods.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tvReq.setVisibility(View.GONE);
        // The search row is shown only when the caller asks for it; its button works either way.
        if (showSearch) {
            ll_search.setVisibility(View.VISIBLE);
        } else {
            ll_search.setVisibility(View.GONE);
        }
        // Fetched once and captured by the search click handler below.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        do_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                // Only the length is checked: exactly 11 characters passes, so a 10-character
                // entry is rejected with "please enter a correct phone number", and non-digits are
                // not caught here.
                if (et_search.getText().toString().length() != 11) {
                    DialogUtils.showMessage(context, "请输入正确的手机号码");
                    return;
                }
                // The search goes out as a local broadcast carrying the number as "mobile"; only
                // receivers registered in this process for "ACTION_DO_SEARCHPROD" get it.
                Intent intent = new Intent("ACTION_DO_SEARCHPROD");
                intent.putExtra("mobile", et_search.getText().toString());//主动传递手机号码
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        adapter.setOnItemClickListener(new GoodsViewAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnClick(int position) {
                //记录商品(发圈单品门廊)点击行为
                if (doorBpAdModel != null) {
                    Intent intent = new Intent(context, ClickActionTraceService.class);
                    intent.putExtra("act", "C_PD_BAR");
                    String adData = doorBpAdModel.getMid() + "##" + doorBpAdModel.getGno();
                    intent.putExtra("ext", adData);
                    context.startService(intent);
                }

                // Runs on every item tap, whether or not an ad model was given.
                hideView();
            }
        });

        //自己发布的促销品列表
        if (showHead) {
            if (list != null && list.size() > 0) {
                tvTip.setVisibility(View.GONE);
                tv_publish.setVisibility(View.GONE);
                tv_comfirm.setVisibility(View.VISIBLE);
                tv_choose.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.VISIBLE);
                tv_publish.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.VISIBLE);
                tv_comfirm.setVisibility(View.VISIBLE);
                tv_choose.setVisibility(View.GONE);
            }
        } else {
            tv_choose.setVisibility(View.GONE);
            tv_publish.setVisibility(View.GONE);
        }
        // Publish and add run the same code. If the cached login user has no promotion URL, the
        // profile is fetched first; otherwise the login token is appended directly to the URL, so
        // URL "U" and token "T" open "UT".
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowOtherAct) {
                    isShowOtherAct = true;
                    LoginUser user = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
                    if (StringUtils.isEmpty(user.getPromotionProdUrl())) {
                        reloadUserData(context, from);
                    } else {
                        LinkUtils.toGoodsWeb(context, user.getPromotionProdUrl() + LoginDao.getToken(ViewHolderUtils.getDb()), from);
                    }
                }
            }
        });
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choose-all marks every item the sheet shows, the adapter's list, which reloadData
                // refills. The button is only made visible when that list is non-empty.
                for (int i = 0; i < adapter.list.size(); i++) {
                    adapter.list.get(i).setChoose(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the chosen items in list order, e.g. five items with the first and
                // third chosen give a list of two; a null adapter list gives an empty result.
                List<ProdsModel> l = new ArrayList<>();
                for (int i = 0; adapter.list != null && i < adapter.list.size(); i++) {
                    ProdsModel goodsModel = adapter.list.get(i);
                    if (goodsModel.isChoose()) {
                        l.add(goodsModel);
                    }
                }
                // With a selection the sheet's dismiss handling is set up before the caller gets
                // the items; with none, a "please choose a promotion product" message is shown and
                // the sheet stays.
                if (l.size() > 0) {
                    hideView();
                    listener.onSuccess(l);
                } else {
                    DialogUtils.showMessage(context, "请选择促销品");
                }
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowOtherAct) {
                    isShowOtherAct = true;
                    LoginUser user = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
                    if (StringUtils.isEmpty(user.getPromotionProdUrl())) {
                        reloadUserData(context, from);
                    } else {
                        LinkUtils.toGoodsWeb(context, user.getPromotionProdUrl() + LoginDao.getToken(ViewHolderUtils.getDb()), from);
                    }
                }
            }
        });
        // Shown only after every view and listener is wired.
        bottomView.show();
    }

    /**
     * Fetches the profile through MineUtils, stores it, updates the contact's head image and name,
     * then opens the promotion page. On a null profile or a failure the guard is cleared so the
     * button can be tapped again; on success the guard stays set until reloadData or dismiss
     * clears it.
     */
    private static void reloadUserData(final Context context, final String from) {
        DialogUtils.showProgress("", context, "", false);
        MineUtils.loadUsrInfo(context, new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser data) {
                if (data != null) {
                    if (!StringUtils.isEmpty(data.getBkImg())) {
                        data.setBkImg(data.getBkImg());
                    }
                    // The URL comes from the user the DAO returns after saving, not from the
                    // fetched object.
                    LoginUser loginUser = UserProfileDao.saveLoginUserInfo(ViewHolderUtils.getDb(), data);
                    ContactDao.setUserHeadImgAndName(ViewHolderUtils.getDb(), data.getUoid(), data.getImg(), data.getNm());
                    LinkUtils.toGoodsWeb(context, loginUser.getPromotionProdUrl() + LoginDao.getToken(ViewHolderUtils.getDb()), from);
                } else {
                    isShowOtherAct = false;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                isShowOtherAct = false;
            }
        });
    }


    /**
     * Precondition: showGoodsView has run, so bottomView and adapter are set. For a list of 4 it
     * sets the count to 4 and replaces the rows with those 4 items. The tip and publish are always
     * hidden, but confirm, choose-all and add are only made visible for a non-empty list; an empty
     * list leaves them as they were.
     */
    public static void reloadData(List<ProdsModel> list) {
        TextView tvCnt = bottomView.findViewById(R.id.tv_cnt);
        TextView tvTip = bottomView.findViewById(R.id.tv_tip);
        if (list != null) {
            tvCnt.setText("共 " + list.size() + " 件促销品");
        }
        tvTip.setVisibility(View.GONE);
        if (tv_publish != null) {
            tv_publish.setVisibility(View.GONE);
        }
        if (list != null && list.size() > 0) {
            if (tv_comfirm != null) {
                tv_comfirm.setVisibility(View.VISIBLE);
            }
            if (tv_choose != null) {
                tv_choose.setVisibility(View.VISIBLE);
            }
            if (tv_add != null) {
                tv_add.setVisibility(View.VISIBLE);
            }
        }
        // Clearing the guard here re-enables publish and add after the list is refreshed.
        isShowOtherAct = false;
        // The rows are replaced inside the adapter's own list object, creating it if absent, so
        // the adapter needs only a notify rather than a new list.
        if (adapter.list == null) {
            adapter.list = new ArrayList<>();
        }
        adapter.list.clear();
        // A null list empties the rows but, as above, leaves the count label unchanged.
        if (list != null) {
            adapter.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless a sheet exists and is flagged as showing. Otherwise it installs a
     * listener that clears both flags when the sheet reports a dismiss, so the next showGoodsView
     * or button tap starts from a clean state.
     */
    public static void hideView() {
        if (bottomView != null && showGoodsView) {
            bottomView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object obj) {
                    showGoodsView = false;
                    isShowOtherAct = false;
                }
            });
        }
    }

    /**
     * Builds a modal text dialog: it is not cancelable and the back key is swallowed, so only
     * cancel or confirm close it. Confirm passes the text unchecked, empty included, to the
     * listener before dismissing.
     */
    public static void showInputDialog(final Context context, String hintMsg, String detailVlue, final ActionCallbackListener<String> listener) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        View mAlertView = View.inflate(context, R.layout.dialog_show_input, null);
        mAlertDialog.getWindow().setContentView(mAlertView);
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽后退键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key; any other key returns false and is
                    // handled as usual.
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        ImageView iv_cancel = mAlertDialog.getWindow().findViewById(R.id.iv_cancel);
        final EditText et_content = mAlertDialog.getWindow().findViewById(R.id.et_content);
        TextView tvCancel = mAlertDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvConfirm = mAlertDialog.getWindow().findViewById(R.id.tv_confirm);

        et_content.setHint(hintMsg);
        if (detailVlue != null && detailVlue.length() > 0) {
            et_content.setText(detailVlue);
            // Pre-filled text puts the caret at its end so typing appends.
            et_content.setSelection(et_content.getText().length());//强制光标显示到文字末尾
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                mAlertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                listener.onSuccess(et_content.getText().toString());
                mAlertDialog.dismiss();
            }
        });

        // The same view is also set with zero padding on the dialog, after it was set as the
        // window's content.
        mAlertDialog.setView(mAlertView, 0, 0, 0, 0);
        // Requests the soft keyboard once the dialog is on screen, when the text field can take
        // focus.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mAlertDialog.show();
    }

    /**
     * Same dialog as the overload above, plus a length limit: confirm with more than length
     * characters shows tipsMsg and keeps the dialog open.
     */
    public static void showInputDialog(final Context context, String hintMsg, String detailVlue, final int length, final String tipsMsg, final ActionCallbackListener<String> listener) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        View mAlertView = View.inflate(context, R.layout.dialog_show_input, null);
        mAlertDialog.getWindow().setContentView(mAlertView);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽后退键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        ImageView iv_cancel = mAlertDialog.getWindow().findViewById(R.id.iv_cancel);
        final EditText et_content = mAlertDialog.getWindow().findViewById(R.id.et_content);
        TextView tvCancel = mAlertDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvConfirm = mAlertDialog.getWindow().findViewById(R.id.tv_confirm);

        et_content.setHint(hintMsg);
        if (detailVlue != null && detailVlue.length() > 0) {
            et_content.setText(detailVlue);
            et_content.setSelection(et_content.getText().length());//强制光标显示到文字末尾
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                mAlertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is inclusive: with length 20, a 20-character entry is accepted and a
                // 21-character entry is rejected.
                if (et_content.length() > length) {
                    DialogUtils.showMessage(context, tipsMsg);
                } else {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    listener.onSuccess(et_content.getText().toString());
                    mAlertDialog.dismiss();
                }
            }
        });
        mAlertDialog.setView(mAlertView, 0, 0, 0, 0);
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mAlertDialog.show();
    }


    /**
     * 购买保存订单
     *
     * @param context
     * @param listener
     */
    public static void saveOrder(final Context context, String prodId, String cnt, String tp, String addrId, String rmk, String gno, String originGno, String fromGno, String shareOpenId, final ActionCallbackListener<Payment> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }

        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/order/v2/savePromotionProdOrder");
        if (prodId != null) {
            params.addBodyParameter("prodId", prodId);
        }
        if (cnt != null) {
            params.addBodyParameter("cnt", cnt);
        }
        if (tp != null) {
            params.addBodyParameter("tp", tp);
        }
        if (addrId != null) {
            params.addBodyParameter("addrId", addrId);
        }
        if (rmk != null) {
            params.addBodyParameter("rmk", rmk);
        }
        if (gno != null) {
            params.addBodyParameter("gno", gno);
        }
        if (originGno != null) {
            params.addBodyParameter("originGno", originGno);
        }
        if (fromGno != null) {
            params.addBodyParameter("fromGno", fromGno);
        }
        if (shareOpenId != null) {
            params.addBodyParameter("shareOpenId", shareOpenId);
        }

        // 发送请求
        DialogUtils.showProgress("", context, "", false);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                // A message with a null obj produces no callback at all, though the progress is
                // already closed.
                if (msg.obj != null) {
                    Payment resp = null;
                    switch (msg.what) {
                        // what 0 is a reply: success only when it parses and its error is "0";
                        // otherwise the listener fails and the server's error description, if any,
                        // is shown.
                        case 0:
                            resp = Payment.fromJson(msg.obj.toString());
                            if (resp != null && "0".equals(resp.getError())) {
                                listener.onSuccess(resp);
                            } else {
                                //正常返回，但业务出错了
                                listener.onFailure(null, null);
                                LoadFuncUtils.showNetTip(context, resp != null ? resp.getError_description() : null);
                            }
                            break;
                        // what 1 fails the listener and passes the message to the shared handler;
                        // any other code just fails the listener.
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * Posts a new promotion product. Nine fields are always added; redeemRule and supplierId only
     * when non-null, and firstOrderCon only when non-empty. No progress is shown here, and the
     * handler closes progress only on failure paths, leaving it to the caller on success.
     */
    public static void saveGoods(final Context context, String pic, String nm, String cnt, String price, String tp,
                                 String types, String oPrice, String redeemRule, String maxLimit, String chance,
                                 String supplierId, String firstOrderCon, final ActionCallbackListener<Payment> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/addProd");
        params.addBodyParameter("pic", pic);
        params.addBodyParameter("nm", nm);
        params.addBodyParameter("cnt", cnt);
        params.addBodyParameter("price", price);
        params.addBodyParameter("tp", tp);
        params.addBodyParameter("types", types);
        params.addBodyParameter("oPrice", oPrice);
        params.addBodyParameter("maxLimit", maxLimit);
        params.addBodyParameter("chance", chance);
        if (redeemRule != null) {
            params.addBodyParameter("redeemRule", redeemRule);
        }
        if (supplierId != null) {
            params.addBodyParameter("supplierId", supplierId);
        }
        if (firstOrderCon != null) {
            if (!StringUtils.isEmpty(firstOrderCon)) {
                params.addBodyParameter("firstOrderCon", firstOrderCon);
            }
        }
        // 发送请求
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    Payment resp = null;
                    switch (msg.what) {
                        case 0:
                            resp = Payment.fromJson(msg.obj.toString());
                            if (resp != null && "0".equals(resp.getError())) {
                                listener.onSuccess(resp);
                            } else {
                                //正常返回，但业务出错了
                                DialogUtils.disProgress("");
                                listener.onFailure(null, null);
                                // Unlike saveOrder, the tip gets no server description.
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Posts with no body parameters to fetch the options for creating a product; offline it fails
     * at once. Replies are handled like saveOrder's, with a generic tip on a business error.
     */
    public static void getCreateProdOptions(final Context context, final ActionCallbackListener<CreateProdOptionsResp> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        // 发送请求
        DialogUtils.showProgress("", context, "", false);
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/promotion/getCreateProdOptions");
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    CreateProdOptionsResp resp = null;
                    switch (msg.what) {
                        case 0:
                            resp = CreateProdOptionsResp.fromJson(msg.obj.toString());
                            if (resp != null && "0".equals(resp.getError())) {
                                listener.onSuccess(resp);
                            } else {
                                //正常返回，但业务出错了
                                DialogUtils.disProgress("");
                                listener.onFailure(null, null);
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        case 1:
                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            break;
                        default:
                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * A null or empty list returns without showing anything. Picking a row reports that supplier
     * to the listener.
     */
    public static void showSuplierView(Context context,final List<SuplierModel> list,final ActionCallbackListener<SuplierModel> listener){
        if(list==null||list.size()==0)
            return;

       // Kept final so the row and cancel handlers can reach the popup.
       final  PManagementView popView = new PManagementView(context, R.layout.layout_suplier_pop);
       RecyclerView lvSuplier = popView.findViewById(R.id.lv_suplier);
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        //设置布局管理器
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        lvSuplier.setLayoutManager(gridLayoutManager);
        //设置适配器
        SuplierAdapter adapter = new SuplierAdapter(context, list);
        lvSuplier.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int position) {
               // The position indexes the same list that was given to the adapter.
               SuplierModel suplierModel =list.get(position);
                listener.onSuccess(suplierModel);
                // After reporting the pick, the popup gets a dismiss listener that does nothing.
                popView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object obj) {
                    }
                });
            }

            @Override
            public void onItemLongOnClick(View view, int postion) {

            }
        });
        // The cancel button only installs an empty dismiss listener; the listener is not called.
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popView.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(Object obj) {

                    }
                });
            }
        });
        // Cancelable, so the popup can also be closed outside these buttons, without any callback.
        popView.setCancelable(true);
        popView.show();
    }
}
