/*
 * Lets the user search local contacts and then share something with the tapped contact or pick
 * that contact. onCreate reads the intent extras and the login user before initView wires the
 * list, search box and buttons. Each edit to the search box refills showList from a database query
 * by the typed text. A tapped row sets gno from its contact. The extras then pick one path:
 * product share, group-card share, broadcast, buyer choice, or card or message share. The success
 * callbacks save the result, start GroupMsgReceiveService for gno, show a message and, on most
 * paths, close the page after 2.5 seconds.
 */
package com.zendavel.qm666888.act.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySearchContactAct extends BaseAct implements View.OnClickListener{

  @BindView(R.id.et_search)
  EditText et_search;
  @BindView(R.id.iv_del)
  ImageView iv_del;
  @BindView(R.id.tv_cancel)
  TextView tv_cancel;
  @BindView(R.id.lv_contacts)
  ListView lv_contacts;

  MySContactAdapter adapter;

  List<Contact> srcList;
  /**
   * The adapter holds this exact list, so filterData clears and refills it in place rather than
   * replacing it.
   */
  List<Contact> showList;

  public static final String TAG = "SearchContactAct";
  /**
   * Set from the tapped contact in onItemClick, or replaced by the group created in
   * createFriendChat. The share methods that take no gno argument read it here.
   */
  private String gno;//联系人的群组id
  private String oid;//名片分享
  private GMsg mm;//消息分享
  private String tid;//消息分享ID
  private String shareType;//类型
  private String prodId;//产品ID
  private String fGno;//联系人好友群ID，群名片
  private String chooseBuyer;//选择买家
  private Contact contact;
  LoginUser login;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_contact_search);
    // Must run before initView, which uses the bound views.
    ButterKnife.bind(MySearchContactAct.this, MySearchContactAct.this);
    MyApp.getInstance().register(MySearchContactAct.this);
    // Any of these extras may be absent and so null. Which ones are present decides the branch
    // taken in onItemClick.
    mm = (GMsg) getIntent().getSerializableExtra("msg");
    tid = getIntent().getStringExtra("tid");
    oid = getIntent().getStringExtra("oid");
    shareType = getIntent().getStringExtra("TYPE_SHARE");
    fGno = getIntent().getStringExtra("fGno");
    prodId = getIntent().getStringExtra("prodId");
    chooseBuyer = getIntent().getStringExtra("chooseBuyer");

    //获取登录用户信息
    login = UserProfileDao.getLoginUserInfo(mApp.db);

    initView();


  }

  void initView(){
    //查询所有联系人信息
    srcList = ContactDao.getAllContacts(mApp.db);

    showList = new ArrayList<Contact>();

    // The listener sends row taps back to MyContactSearchListener, which indexes into showList by
    // position.
    adapter = new MySContactAdapter(mContext, showList, new MyContactSearchListener());
    lv_contacts.setAdapter(adapter);

    // The watcher field is built during field initialisation, so it already exists here.
    et_search.addTextChangedListener(watcher);

    tv_cancel.setOnClickListener(MySearchContactAct.this);
    iv_del.setOnClickListener(MySearchContactAct.this);

  }
  @Override
  public void onClick(View v) {
    switch(v.getId()){
      case R.id.tv_cancel:
        finish();
        break;
      case R.id.iv_del:
        // Clearing the text fires the watcher, which empties the results and hides this icon.
        et_search.setText("");
        break;
    }
  }


  public void filterData(String keys) {

    // Empty text shows no rows, not all contacts.
    if(StringUtils.isEmpty(keys)) {
      showList.clear();
      adapter.notifyDataSetChanged();
    } else {
      showList.clear();
      List<Contact> listAll = ContactDao.getContactsByChar(mApp.db,keys);
      // A null or empty query result leaves the list empty, and the adapter is still told to
      // redraw.
      if(listAll!=null&&listAll.size()>0){
        showList.addAll(listAll);
      }

      adapter.notifyDataSetChanged();

    }

  }

  private void shareProdToGroup(final String gno,String prodId){
    // The temporary message id is "tmpMid_" followed by the current time in milliseconds.
    LoadChatDataUtils.sendProdToGroup(mContext, prodId, gno ,"tmpMid_"+new Date().getTime(), new ActionCallbackListener<GMsg>() {
      @Override
      public void onSuccess(GMsg data) {
        //开启service获取最新聊天消息
        Intent intent = new Intent();
        intent.setClass(mContext, GroupMsgReceiveService.class);
        // The receive service is started with justLoading set and the target group, so it can
        // fetch that group's latest messages.
        intent.putExtra("justLoading", true);
        intent.putExtra("gno",gno);
        startService(intent);
        Intent intentChat = new Intent(mContext,ChatGrpService.class);
        mContext.startService(intentChat);
        DialogUtils.showMessage(mContext,"分享成功");

        //分享成功2.5秒后自动关闭该页面
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 2500);
      }

      @Override
      public void onFailure(String errorEvent, String message) {

      }
    });
  }

  private void didShare(){
    // Returns silently when no message was passed in. It shares to the field gno, not to a
    // parameter.
    if(mm==null)return;
    LoadChatDataUtils.shareMsgToGp(mContext, gno, mm.getMid(), new ActionCallbackListener<GMsg>() {
      @Override
      public void onSuccess(GMsg data) {
        MsgDao.saveGmsg(mApp.db,data);

        //开启service获取最新聊天消息
        Intent intent = new Intent();
        intent.setClass(mContext, GroupMsgReceiveService.class);
        intent.putExtra("justLoading", true);
        intent.putExtra("gno",gno);
        startService(intent);

        DialogUtils.showMessage(mContext, getString(R.string.lb_share_to_friend_successful));

        //分享成功2.5秒后自动关闭该页面
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 2500);

      }

      @Override
      public void onFailure(String errorEvent, String message) {

      }
    });
  }

  private void didCardShare(final String gno,String shareOid){
    LoadChatDataUtils.shareCardToGp(mContext, shareOid, gno, new ActionCallbackListener<GMsg>() {
      @Override
      public void onSuccess(GMsg data) {
        // Only an error value of "0" counts as success. Any other value shows the "undone" message
        // and leaves the page open.
        if("0".equals(data.getError())){
          MsgDao.saveGmsg(mApp.db,data);

          //开启service获取最新聊天消息
          Intent intent = new Intent();
          intent.setClass(mContext, GroupMsgReceiveService.class);
          intent.putExtra("justLoading", true);
          intent.putExtra("gno",gno);
          startService(intent);

          DialogUtils.showMessage(mContext,getString(R.string.lb_recommend_success));
          //推荐成功2.5秒后自动关闭该页面
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
          }, 2500);
        }else{
          DialogUtils.showMessage(mContext,getString(R.string.lb_recommend_undone));
        }

      }

      @Override
      public void onFailure(String errorEvent, String message) {

      }
    });
  }

  private void shareGroupCard(){

    // Shares from fGno to the field gno, which createFriendChat sets just before calling this.
    // Unlike the other success paths, this one does not close the page.
    LoadChatDataUtils.shareGpCard(mContext, fGno, gno, new ActionCallbackListener<GMsg>() {
      @Override
      public void onSuccess(GMsg data) {
        MsgDao.saveGmsg(mApp.db,data);

        //开启service获取最新聊天消息
        Intent intent = new Intent(mContext, GroupMsgReceiveService.class);
        intent.putExtra("justLoading", true);
        intent.putExtra("gno",gno);
        startService(intent);

        DialogUtils.showMessage(mContext,getString(R.string.lb_recommend_success));

      }

      @Override
      public void onFailure(String errorEvent, String message) {

      }
    });
  }

  private void createFriendChat(String uoids, final String type){

    LoadChatDataUtils.createFriendChat(mContext, uoids, new ActionCallbackListener<SyLR>() {
      @Override
      public void onSuccess(SyLR data) {
        // The returned group is stored only if no group with that gno is already saved, so a
        // repeat tap adds no duplicate.
        if(null==GpDao.getSyGp(mApp.db, data.getGno())){
          GpDao.saveSyGp(mApp.db, data);
        }
        // The new chat is used for a group-card share only when the caller passed this type.
        if("TYPE_GP_CARD_SHARE_GP".equals(type)){
          gno = data.getGno();
          shareGroupCard();
        }
      }

      @Override
      public void onFailure(String errorEvent, String message) {

      }
    });
  }

  private TextWatcher watcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Filters on every change, including the clear done by iv_del.
      filterData(s.toString());
      if (s.length() == 0) {
        iv_del.setVisibility(View.INVISIBLE);
      } else {
        iv_del.setVisibility(View.VISIBLE);
      }
    }
  };


  class MyContactSearchListener implements MySContactAdapter.IMyContactSearchListener{
    @Override
    public void onItemClick(int position,String member) {
      // Later branches use contact without a null check, so a row must hold a contact.
      contact = showList.get(position);
      if(contact!=null){
        gno = contact.getGno();
      }
      // A product id outranks every other extra, so the shareType and chooseBuyer branches are
      // skipped when it is present.
      if(prodId!=null){
        shareProdToGroup(gno, prodId);
        return;
      }
      //转发群组名片
      if("TYPE_GP_CARD_SHARE_GP".equals(shareType)){
        // Needs both user ids. They are joined with "##", so "u1" and "c9" give "u1##c9".
        if(login != null && !StringUtils.isEmpty(login.getUoid()) && !StringUtils.isEmpty(contact.getOid())){
          String uoids = login.getUoid().concat("##").concat(contact.getOid());
          createFriendChat(uoids, shareType);
        }
        // The page closes whether or not the chat request was started.
        finish();

        //分享交易消息
      }else if(!StringUtils.isEmpty(shareType)){
        //分享成功，发送广播并反馈到界面
        String  bcType = getIntent().getStringExtra("bcType");
        if(!StringUtils.isEmpty(bcType)){
          // This goes out as a system-wide broadcast, while the buyer branch below uses local
          // broadcasts.
          Intent intent = new Intent(bcType);
          intent.putExtra("gno",gno);
          MySearchContactAct.this.sendBroadcast(intent);
          mApp.intentToChat(mApp);
          finish();
        }
      }else if(!StringUtils.isEmpty(chooseBuyer)){
        // Two local broadcasts are sent, and only the first carries the chosen contact.
        Intent intent = new Intent("ACTION_CHOOSE_BUYER");
        intent.putExtra("contact",contact);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Intent intent1 = new Intent("ACTION_CHOOSE_B");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
        finish();
      }else {
        //首先判断是名片还是消息，最后分享
        if(oid!=null&&!StringUtils.isEmpty(oid)){
          didCardShare(gno,oid);
        }else{
          didShare();
        }

      }


    }
  }

}
