/*
 * Fragment that lists a group's products and news-style items in a RecyclerView, with click
 * actions for intro, order and share. The caller supplies data through setForbidden and setNewProd
 * and then calls refreshData. A background task turns each news message into a display item, saves
 * the server products to the local database, and reads back every stored product for the group.
 * The merged result replaces the adapter's list on the UI thread. refreshData depends on
 * onCreateView having built the adapter and views first. A local broadcast receiver registered in
 * initView keeps audio play flags, the buyer status flag and the news list in step until
 * onDestroy.
 */
package com.zendavel.qm666888.act.chat.tadgoods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.viewholder.ProdMessageView;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.SyGoodsDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.goods.SyGoodsMap;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.news.NewsMsg;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class ProdFragment extends Fragment {
    public static final String TAG = "ProdFragment";
    public static final String MERCHANT_DETAILS_PAGE = "MERCHANT_DETAILS_PAGE";
    RecyclerView listView;
    TextView tv_tips;
    private int mPage;
    private View rootView;
    private Context mContext;
    private SyLR gp;
    private List<SyGoods> list = new ArrayList<SyGoods>();
    public GroupForbidden forbidden;
    public List<GMsg> newProd;
    public String miaosha;
    private ProdsAdapter syGoodsAdpater;
    private String token_type = null;
    /**
     * Static, so it is shared by every instance; it is set from the activity only on the first
     * onCreateView where it is still null.
     */
    public static MyApp mApp;
    private LoginUser loginUser;
    private AudioReceiver audioReceiver;
    private MyProgressDialog progressDialog;
    private Callback.Cancelable canceable;

    /**
     * Page number and group go into the arguments so that onCreate can restore them after the
     * fragment is recreated.
     */
    public static ProdFragment newInstance(int page, SyLR information) {
        Bundle args = new Bundle();
        args.putInt(MERCHANT_DETAILS_PAGE, page);
        args.putSerializable("gp", information);
        ProdFragment merchantShowOffFrament = new ProdFragment();
        merchantShowOffFrament.setArguments(args);
        return merchantShowOffFrament;
    }

    public void setGp(SyLR gp) {
        this.gp = gp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(MERCHANT_DETAILS_PAGE);
        mContext = getActivity();
        // Overwrites any group given earlier through setGp, so a setGp call only sticks when made
        // after onCreate.
        gp = (SyLR) getArguments().getSerializable("gp");
    }

    public void setMiaosha(String miaosha) {
        this.miaosha = miaosha;
    }

    public void setForbidden(GroupForbidden forbidden) {
        this.forbidden = forbidden;
    }

    public void setNewProd(List<GMsg> newProd) {
        this.newProd = newProd;
    }

    /**
     * When there are no forbidden products and no news items, it clears the list and shows the
     * tips text without starting the task. Otherwise it shows a progress dialog and runs
     * DealGoodsDataTask, passing the news list to the constructor and the products (or null) as
     * params[0].
     */
    public void refreshData() {
        if (forbidden == null || forbidden.getProds() == null || forbidden.getProds().size() <= 0) {
            if (newProd == null || newProd.size() <= 0) {
                list.clear();
                syGoodsAdpater.notifyDataSetChanged();
                tv_tips.setVisibility(View.VISIBLE);
                return;
            }
        }
        progressDialog = DialogUtils.showProgressWithContent(TAG, getActivity(), "", false);
        DealGoodsDataTask dealGoodsDataTask = new DealGoodsDataTask(newProd);
        dealGoodsDataTask.execute(forbidden != null ? forbidden.getProds() : null);
        tv_tips.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so binding, loading login data and initView all run once
        // per fragment instance; later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgment_goods, container, false);
            ButterKnife.bind(this, rootView);
            if (mApp == null)
                mApp = (MyApp) getActivity().getApplication();
            LoginResponse response = LoginDao.getLoginInfo(mApp.db);
            // token_type stays null when no login record exists; the value "anony" later sends
            // order and share taps to the login screen.
            if (response != null && response.getToken_type() != null)
                token_type = response.getToken_type();
            loginUser = UserProfileDao.getLoginUserInfo(mApp.db);
            initView();
        }
        // The cached view may still be attached to its previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initView and removed only here, so it outlives
        // onDestroyView, matching the cached rootView.
        if (audioReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(audioReceiver);
    }

    void initView() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        syGoodsAdpater = new ProdsAdapter(list, this, mContext, new ClickGoodsListListener(), loginUser, gp);
        listView.setAdapter(syGoodsAdpater);
        // At this point the list is still empty; the picture index is rebuilt in onPostExecute
        // once data arrives.
        PicWallUtils.setPicWallFromSyGoods(list, syGoodsAdpater.pics, syGoodsAdpater.picIdexMap);
        audioReceiver = new AudioReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_S_AUDIO_UI_FINISH");
        intentFilter.addAction("ACTION_S_AUDIO_UI_START");
        intentFilter.addAction("ACTION_SY_BS_PAY_RELOAD");
        intentFilter.addAction("ACTION_RECOMMENT_NOTI");
        // The delete action carries the group number as a suffix, so only removals for this group
        // are received.
        if (gp != null)
            intentFilter.addAction("ACTION_CHAT_DEL_NEW_PRO" + gp.getGno());
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(audioReceiver, intentFilter);
    }

    protected class AudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Start and finish events both look for the first product whose prodId equals the
            // "gmid" extra, set its isPlay to 1 or 0 and redraw the list.
            if ("ACTION_S_AUDIO_UI_START".equals(intent.getAction())) {
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SyGoods syGoods = list.get(i);
                        if (gmid.equals(syGoods.getProdId())) {
                            syGoods.setIsPlay(1);
                            syGoodsAdpater.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if ("ACTION_S_AUDIO_UI_FINISH".equals(intent.getAction())) {
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SyGoods syGoods = list.get(i);
                        if (gmid.equals(syGoods.getProdId())) {
                            syGoods.setIsPlay(0);
                            syGoodsAdpater.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if ("ACTION_SY_BS_PAY_RELOAD".equals(intent.getAction())) {
                // A pay reload marks the logged-in user's bs flag as "Y" in memory.
                if (loginUser != null)
                    loginUser.setBs("Y");
            } else if (("ACTION_CHAT_DEL_NEW_PRO" + gp.getGno()).equals(intent.getAction())) {
                // Removes the first news message with a matching gmid and then rebuilds the whole
                // list through refreshData. The loop stops right after the removal, so the shifted
                // indices are never walked.
                String gmid = (String) intent.getSerializableExtra("gmid");
                if (gmid != null && newProd != null && newProd.size() > 0) {
                    for (int i = 0; i < newProd.size(); i++) {
                        GMsg gmsg = newProd.get(i);
                        if (gmid.equals(gmsg.getGmid())) {
                            newProd.remove(i);
                            refreshData();
                            break;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Once set, dismissing the progress dialog cancels any pending request held in canceable and
     * clears the field so it is cancelled only once.
     */
    private void setProgressDialogDismissListen() {
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (canceable != null) {
                        canceable.cancel();
                        canceable = null;
                    }
                }
            });
        }
    }

    /**
     * Joins the map names with commas: a null list gives null, an empty list gives "", and names
     * "Red" and "XL" give "Red,XL".
     */
    public static String listToString(List<SyGoodsMap> list) {
        if (list == null) return null;
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (SyGoodsMap item : list) {
            if (first) first = false;
            else result.append(",");
            result.append(item.getNm());
        }
        return result.toString();
    }


    /**
     * Skips logging when the product id is empty; otherwise LogShareService receives the id as
     * "mid" and the action as "tp".
     */
    private void logShareAction(String prodId, String tp) {
        if (StringUtils.isEmpty(prodId))
            return;
        Intent intent = new Intent(mContext, LogShareService.class);
        intent.putExtra("mid", prodId);
        intent.putExtra("tp", tp);
        mContext.startService(intent);
    }


    public class ClickGoodsListListener implements ProdsAdapter.IClickGoodsListListener {
        @Override
        public void onItemClick(int position, String action) {
            // Positions reported by the adapter outside the current list are ignored.
            if (position >= 0 && position < list.size()) {
                SyGoods goods = list.get(position);
                // Only tp 0 items, the server products, react here; items built from news messages
                // (tp 1) are ignored.
                if (goods.getTp() == 0) {
                    // The stored pics JSON string is decoded back into the imgs list, which is
                    // replaced only when the decode yields at least one entry; the share branch
                    // takes its image from imgs.
                    if (goods != null && !StringUtils.isEmpty(goods.getPics())) {
                        List<String> picList = new ArrayList<String>();
                        Type typePic = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        picList = DataGson.getInstance().fromJson(goods.getPics(), typePic);
                        if (picList != null && picList.size() > 0) {
                            goods.setImgs(picList);
                        }
                    }
                    if ("INTRO".equals(action)) {
                        // INTRO looks up the local group record keyed by product id, creating and
                        // saving one with tp "20" and otp "BS" if none exists. It then broadcasts
                        // ACTION_FINSH_GROUPCHAT and logs "open_prod". The second setOtp only
                        // changes the in-memory object.
                        SyLR gpRelect = GpDao.getSyGp(mApp.db, goods.getProdId());
                        if (gpRelect == null) {
                            gpRelect = new SyLR();
                            gpRelect.setGno(goods.getProdId());
                            gpRelect.setEp("Y");
                            gpRelect.setNm(goods.getCon());
                            gpRelect.setSt("N");
                            gpRelect.setTp("20");
                            gpRelect.setOtp("BS");
                            GpDao.saveSyGp(mApp.db, gpRelect);
                        }
                        gpRelect.setOtp("BS");
                        Intent intent = new Intent("ACTION_FINSH_GROUPCHAT");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        logShareAction(goods.getProdId(), "open_prod");
                    } else if ("ORDER".equals(action)) {
                        // ORDER sends anonymous users to login and shows a message for an empty
                        // product. With miaosha null it calls ProdMessageView.getProdData for the
                        // product id.
                        if (token_type != null && "anony".equals(token_type)) {
                            IntentUtils.enterLogin(mContext);
                        } else if (SyGoods.goodsIsEmpty(goods)) {
                            DialogUtils.showMessage(mContext, getString(R.string.lb_goods_un_buy));
                        } else if (miaosha != null) {
                            miaosha.equals("Y");
                        } else {
                            ProdMessageView.getProdData(mContext, goods.getProdId(), null);
                        }
                    } else if ("SHARE".equals(action)) {
                        if (token_type != null && "anony".equals(token_type)) {
                            IntentUtils.enterLogin(mContext);
                        } else if (SyGoods.goodsIsEmpty(goods)) {
                            DialogUtils.showMessage(mContext, getString(R.string.lb_goods_un_share));
                        } else {
                            // SHARE builds a group record in memory without saving it and passes
                            // it to ShareAct with the goods, the product URL and, when imgs has
                            // entries, the first image.
                            SyLR gpRelect = new SyLR();
                            gpRelect.setGno(goods.getProdId());
                            gpRelect.setEp("Y");
                            gpRelect.setNm(goods.getCon());
                            gpRelect.setSt("N");
                            gpRelect.setTp("20");
                            gpRelect.setOtp("BS");
                            Intent intent = new Intent(mContext, ShareAct.class);
                            intent.putExtra("type", "SHARE_TYPE_PRO");
                            intent.putExtra("gp", gpRelect);
                            intent.putExtra("goods", goods);
                            intent.putExtra("prodUrl", goods.getProdUrl());
                            if (goods.getImgs().size() > 0) {
                                intent.putExtra("prodImageUrl", goods.getImgs().get(0));
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs with params[0] holding the server products (possibly null), while np holds the news
     * messages. It fills result in the background and hands it to the fragment's list in
     * onPostExecute.
     */
    public class DealGoodsDataTask extends AsyncTask<List<SyGoods>, Void, Void> {
        List<GMsg> np;
        List<SyGoods> result = new ArrayList<SyGoods>();

        public DealGoodsDataTask(List<GMsg> np) {
            this.np = np;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(List<SyGoods>... params) {
            // Cleared so that running the same task object again does not add to an earlier
            // result.
            result.clear();
            if (np != null) {
                for (GMsg item : np) {
                    NewsMsg newsMsg = null;
                    // Each news message becomes a tp 1 item built from the message's parsed JSON:
                    // title as content, a one-entry picture list, and its URL and the lm/ls values
                    // when present. These items are kept only in memory, never saved. If the
                    // message is empty or fails to parse, the item gets no title and an empty
                    // picture list.
                    if (!StringUtils.isEmpty(item.getMsg()))
                        newsMsg = NewsMsg.fromJson(item.getMsg());
                    List<String> picList = new ArrayList<String>();
                    if (newsMsg != null) {
                        picList.add(newsMsg.getPic());
                    }
                    SyGoods goods1 = new SyGoods();
                    goods1.setGno(item.getGno());
                    goods1.setImg(item.getImg());
                    goods1.setNm(item.getNm());
                    goods1.setCon(newsMsg != null ? newsMsg.getTitle() : null);
                    goods1.setPics(DataGson.getInstance().toJson(picList));
                    if (newsMsg != null && !StringUtils.isEmpty(newsMsg.getUrl())) {
                        goods1.setUrl(newsMsg.getUrl());
                    }
                    goods1.setTp(1);
                    if (newsMsg != null && newsMsg.getLm() != null) {
                        goods1.setLm(newsMsg.getLm());
                    }
                    if (newsMsg != null && newsMsg.getLs() != null) {
                        goods1.setLs(newsMsg.getLs());
                    }
                    goods1.setgMsg(item);
                    result.add(goods1);
                }
            }
            List<SyGoods> syGoodses = params[0];
            if (syGoodses != null) {
                // Each server product's nested lists are stored as JSON strings, and its type is
                // set to the comma-joined map names. The product is stamped with this group's
                // number and tp 0, then saved only when it has a prodId.
                for (SyGoods goods : syGoodses) {
                    goods.setKinds(DataGson.getInstance().toJson(goods.getSkus()));
                    goods.setPics(DataGson.getInstance().toJson(goods.getImgs()));
                    goods.setTag(DataGson.getInstance().toJson(goods.getTags()));
                    goods.setMap(DataGson.getInstance().toJson(goods.getMaps()));
                    goods.setType(listToString(goods.getMaps()));
                    goods.setGno(gp.getGno());
                    goods.setTp(0);
                    if (!StringUtils.isEmpty(goods.getProdId()))
                        SyGoodsDao.saveSyGood(mApp.db, goods);
                }
            }
            // All stored products for the group are appended after the news items, so news items
            // always come first. The same database query is issued up to three times here.
            if (SyGoodsDao.getGoodsByGno(mApp.db, gp.getGno(), "") != null && SyGoodsDao.getGoodsByGno(mApp.db, gp.getGno(), "").size() > 0) {
                result.addAll(SyGoodsDao.getGoodsByGno(mApp.db, gp.getGno(), ""));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list object is the one the adapter holds, so it is refilled in place and a
            // notify is enough; this runs on the UI thread.
            list.clear();
            list.addAll(result);
            syGoodsAdpater.notifyDataSetChanged();
            PicWallUtils.setPicWallFromSyGoods(list, syGoodsAdpater.pics,
                    syGoodsAdpater.picIdexMap);
            // Closes the dialog opened in refreshData.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }
}
