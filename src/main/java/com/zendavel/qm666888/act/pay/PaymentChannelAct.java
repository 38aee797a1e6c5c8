/*
 * Shows an order's amount and description, lets the user pick one of the payment channels the
 * Payment object enables, and carries the chosen payment through server requests and the WeChat or
 * Alipay SDKs. Row listeners call changeChannel, which stores payType and redraws the channel
 * icons; the pay button calls didPaymentAction, which dispatches on payType. Wallet and
 * stored-value payments first post the order code, then open a password dialog, verify the MD5 of
 * the entry and confirm; WeChat and Alipay fetch signed parameters from the server and hand them
 * to the SDK. WeChat's result arrives by local broadcast and Alipay's through a background thread
 * and handler, and each successful path ends in didPayFinish, which polls the order status before
 * didNotifyUI routes by order type and finishes. The shared isLoading flag stops the
 * start-of-payment requests from being posted twice while one is pending.
 */
package com.zendavel.qm666888.act.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.my.VerifyPhoneNumAct;
import com.zendavel.qm666888.act.my.setting.ChangPasswordAct;
import com.zendavel.qm666888.act.pay.ali.Result;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.pay.AlipayRequest;
import com.zendavel.qm666888.model.pay.PayRequest;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.GroupMsgReceiveService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

/**
 * 支付渠道选择
 */
public class PaymentChannelAct extends BaseAct implements HttpUtil.HttpCallBack {
	/**
	 * Also serves as the key for every DialogUtils.showProgress/disProgress call here, so any
	 * handler can hide the spinner another method opened.
	 */
	public final static String TAG = "PaymentChannelAct";
	/**
	 * Handle of the in-flight HTTP request, handed over through getHttp and cancelled in
	 * onDestroy.
	 */
	private Cancelable canceable;
	@BindView(R.id.ll_bg)
	LinearLayout ll_bg;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.iv_left)
	ImageView iv_left;
	@BindView(R.id.tv_did_pay_action)
	TextView tv_did_pay_action;
	@BindView(R.id.tv_pay_amount_id)
	TextView tv_pay_amount_id;
	@BindView(R.id.tv_pay_ord_name)
	TextView tv_pay_ord_name;
	@BindView(R.id.iv_opt_wall_id)
	ImageView iv_opt_wall_id;
	@BindView(R.id.iv_opt_wechat_id)
	ImageView iv_opt_wechat_id;
	@BindView(R.id.iv_opt_alipay_id)
	ImageView iv_opt_alipay_id;
	
	@BindView(R.id.iv_opt_car_id)
	ImageView iv_opt_car_id;
	ImageView iv_opt_unionpay_id;
	@BindView(R.id.ll_opt_unionpay_id)
	RelativeLayout ll_opt_unionpay_id;
	@BindView(R.id.ll_opt_wall_id)
	RelativeLayout ll_opt_wall_id;
	@BindView(R.id.ll_opt_car_id)
	RelativeLayout ll_opt_car_id;
	
	@BindView(R.id.ll_opt_wechat_id)
	RelativeLayout ll_opt_wechat_id;
	@BindView(R.id.tv_wall_left_id)
	TextView tv_wall_left_id;
	@BindView(R.id.tv_car_left_id)
	TextView tv_car_left_id;
	@BindView(R.id.ll_opt_alipay_id)
	RelativeLayout ll_opt_alipay_id;
	/**
	 * Its api field does the WeChat install check and sends the WeChat PayReq.
	 */
	MyApp mApplication;

	/**
	 * Comes from the "payData" extra and is saved under "pay" on state save; each request method
	 * needs it and its order code getOc() to be non-null, or it sends nothing.
	 */
	private Payment pay;
	/**
	 * Stays 0 until a row is tapped, and only changeChannel assigns it; didPaymentAction
	 * dispatches on it.
	 */
	private int payType;	// 100 钱包，200 IAP 300,微信 400,阿里  500 银联 600 储值
	/**
	 * Read only in didNotifyUI's "PD" branch, where it names the group to refresh and enter.
	 */
	private String gno;	// 群流水号
	private String payGoods = null;

	/**
	 * Passed unchanged to WalletPayCreditFragment along with the amount.
	 */
	private String unityuan;	// 二维码支付参数，传入支付密码框
	/**
	 * When non-null, a successful payment also starts GroupMsgReceiveService for that group.
	 */
	private String fromRedpGno;	// 群红包来源群的gno

	private PayReceiver payReceiver;
	/**
	 * Set just before each request is posted and cleared at the top of its handler; didPayFinish
	 * reads it only to decide whether to show the spinner again.
	 */
	private boolean isLoading = false;  // 加载标志
	/**
	 * Counts the automatic re-queries after a "-6" status; it is only incremented, never reset.
	 */
	private int loadCnt = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_follow_pay_channel);
		
		// 绑定控件
		ButterKnife.bind(this, this);
		StatusBarUtil.setStatusBarColor(this, R.color.color_000000);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
		// 获得支付实体
		pay = (Payment) getIntent().getSerializableExtra("payData");
		// Any of these extras may be null; with a null payment no channel listener or pay-button
		// listener is attached below.
		gno = getIntent().getStringExtra("gno");
		payGoods = getIntent().getStringExtra("payGoods");
		unityuan = getIntent().getStringExtra("unityuan");
		fromRedpGno = getIntent().getStringExtra("fromRedpGno");
		
		// Cast once here and kept, since the WeChat api object hangs off the application instance.
		mApplication = (MyApp)getApplication();
		// 初始化界面
		initView();
	}
	
	// 初始化界面
	void initView(){
		super.initView(getString(R.string.lb_pay), tv_title, iv_left, null, this, ll_bg);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Without a payment only the back button and the receiver below are set up, so tapping pay
		// does nothing.
		if(pay != null){
			tv_did_pay_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					didPaymentAction();
				}
			});
			
			tv_pay_amount_id.setText(pay.getAmount());
			tv_pay_ord_name.setText(pay.getDesc());
			
			// A balance that is null or the literal string "null" is shown as "0.0" instead of the
			// text "null".
			tv_wall_left_id.setText(getResources().getString(R.string.lb_pay_wall_left, pay.getwLeft() == null ? "0.0" : ("null".equals(pay.getwLeft()) ? "0.0" : pay.getwLeft())));	
			tv_car_left_id.setText(getResources().getString(R.string.lb_pay_wall_left, pay.getsLeft() == null ? "0.0" : ("null".equals(pay.getsLeft()) ? "0.0" : pay.getsLeft())));	
			// 判断可用支付方式
			// 钱包支付
			if("Y".equals(pay.getWallet()) && (!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
				// The wallet row gets a listener only when the flag is "Y", the type is not
				// "RECHARGE" and the amount fits the balance; e.g. amount 10.0 with wLeft "8.5"
				// leaves the row without a listener.
				iv_opt_wall_id.setImageResource(R.drawable.icon_pay_uncheck);
				ll_opt_wall_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeChannel(100);
					}
				});
			}
			//小宝车支付
			if("Y".equals(pay.getWalletStored())) {
            	// Unlike the other rows, this one is explicitly made clickable or not and gets the
            	// disabled icon when the stored-value flag is not "Y".
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_uncheck);
            	ll_opt_car_id.setClickable(true);
            	ll_opt_car_id.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					changeChannel(600);
    				}
    			});
            } else {
            	ll_opt_car_id.setClickable(false);
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				// WeChat and Alipay rows depend only on their "Y" flags, with no balance check.
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_uncheck);
				ll_opt_wechat_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeChannel(300);
					}
				});
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_uncheck);
				ll_opt_alipay_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeChannel(400);
					}
				});
			}
			
		}

		// Registered whether or not a payment was passed, and removed in onDestroy; the WeChat
		// result comes back as the local "ACTION_FINISH_WX_PAY" broadcast.
		payReceiver = new PayReceiver();
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("ACTION_FINISH_WX_PAY");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(payReceiver, itFilter);
		
	}
	
	/**
	 * Each case stores the type and redraws all icons: the chosen channel gets the checked icon,
	 * the other enabled ones the unchecked icon, and the wallet shows disabled whenever the
	 * balance rule fails. The row listeners pass only 100, 600, 300 or 400; cases 200 and 500
	 * store the type but check no icon, and any other value resets payType to 0.
	 */
	private void changeChannel(int payType) {
		switch (payType) {
		case 100:
			this.payType = payType;
			// 钱包支付 检查可用余额是否足够校验
			if("Y".equals(pay.getWallet())){
				// Same rule as in initView: not "RECHARGE" and amount no greater than the wallet
				// balance.
				if(!(!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
				} else {
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_checked);
				}
			}
			//车支付
			if("Y".equals(pay.getWalletStored())) {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_uncheck);
            } else {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			break;
		case 200:
			this.payType = payType;
			// 钱包支付 检查可用余额是否足够校验
			if("Y".equals(pay.getWallet())){
				if(!(!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
				} else {
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_uncheck);
				}
			}
			//车支付
			if("Y".equals(pay.getWalletStored())) {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_uncheck);
            } else {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			break;
		case 300:
			this.payType = payType;
			// 钱包支付 检查可用余额是否足够校验
			if("Y".equals(pay.getWallet())){
				if(!(!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
				} else {
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_uncheck);
				}
			}
			//车支付
			if("Y".equals(pay.getWalletStored())) {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_uncheck);
            } else {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_checked);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			break;
		case 400:
			this.payType = payType;
			// 钱包支付 检查可用余额是否足够校验
			if("Y".equals(pay.getWallet())){
				if(!(!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
				} else {
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_uncheck);
				}
			}
			//车支付
			if("Y".equals(pay.getWalletStored())) {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_uncheck);
            } else {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_checked);
			}
			break;
		case 500:
			this.payType = payType;
			// 钱包支付 检查可用余额是否足够校验
			if("Y".equals(pay.getWallet())){
				if(!(!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
				} else {
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_uncheck);
				}
			}
			//车支付
			if("Y".equals(pay.getWalletStored())) {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_uncheck);
            } else {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			break;
		case 600:
			this.payType = payType;
			// 钱包支付 检查可用余额是否足够校验
			if("Y".equals(pay.getWallet())){
				if(!(!"RECHARGE".equals(pay.getTp()) && pay.getAmountDouble() <= StringUtils.getDoublePrice(pay.getwLeft()))){
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
				} else {
					iv_opt_wall_id.setImageResource(R.drawable.icon_pay_uncheck);
				}
			}
			//小宝车支付
			if("Y".equals(pay.getWalletStored())) {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_checked);
            } else {
            	iv_opt_car_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_uncheck);
			}
			
			break;
		default:
		    // Zero is the "nothing chosen" value that didPaymentAction rejects with a message.
		    this.payType = 0;
			// 钱包支付
			if("Y".equals(pay.getWallet())){
				iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
			}
			//车支付
			if("Y".equals(pay.getWalletStored())) {
				iv_opt_wall_id.setImageResource(R.drawable.icon_pay_disable);
            }
			// 微信支付
			if("Y".equals(pay.getWechat())){
				iv_opt_wechat_id.setImageResource(R.drawable.icon_pay_disable);
			}
			// 支付宝支付
			if("Y".equals(pay.getAli())){
				iv_opt_alipay_id.setImageResource(R.drawable.icon_pay_disable);
			}
			break;
		}
	}

	private void didPaymentAction() {
		// After the message the switch still runs, but 0 matches only the empty default branch, so
		// nothing is sent.
		if(this.payType == 0){
			DialogUtils.showMessage(mContext, getString(R.string.lb_please_choose_valid_pay_way));
			
		}

		switch (payType) {
		case 100:// 钱包支付
			didPayByWallet();
			break;
		// Types 200 and 500 fall through to no action.
		case 200:// IAP 支付
			
			break;
		case 300:// 微信
			// Without the WeChat app a confirm dialog is shown and no order request is made.
			if(!mApplication.api.isWXAppInstalled()){
				// 安装微信
				DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.msg_wx_installed));
			} else {
				// 微信支付
				didWechatPayRequest();
			}

			break;
		case 400:// 支付宝
			// Alipay is detected by whether its URL scheme resolves, not by package name.
			if(checkAliPayInstalled(mContext)){
				// 生成支付宝支付串
					didAlipayRequest();
			} else {
				// 安装支付宝
				DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.msg_alipay_installed) );
			}
			
			break;
		case 500:// 银联
			
			
			break;
			
		case 600:// 小宝车支付
			didPayByCar();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a VIEW intent for the alipays: scheme and returns true only when the package manager
	 * finds an activity to handle it.
	 */
	public boolean checkAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = it.resolveActivity(context.getPackageManager());
		return componentName != null;
	}
	
	/**
	 * The open password dialog, created by the wallet or stored-value handler on a "0" answer and
	 * set back to null when CLOSE or INPUT_FINISH dismisses it.
	 */
	WalletPayCreditFragment creditFragment = null;
	/**
	 * Receives the dialog's actions by tag: "CLOSE" dismisses it, "INPUT_FINISH" dismisses it and
	 * verifies the entry, "RESET" opens phone verification; other tags are ignored.
	 */
	private class InputCreditActionListener implements WalletPayCreditFragment.IOnClickActionListener {

		@Override
		public void onClick(String tp, String money) {
			if("CLOSE".equals(tp)){
				// Dismissal and the spinner hide happen only while the dialog is still visible, so
				// a repeated callback does nothing.
				if (creditFragment != null && creditFragment.isVisible()) {
					creditFragment.dismiss();
					creditFragment = null;
					DialogUtils.disProgress(TAG);
				}
			} else if("INPUT_FINISH".equals(tp)){
				// The dialog is closed before the check request, so didCheckCreditByWallet can
				// open its own spinner on a clean screen.
				if (creditFragment != null && creditFragment.isVisible()) {
					creditFragment.dismiss();
					creditFragment = null;
					DialogUtils.disProgress(TAG);
				}
				// 校验支付密码
				didCheckCreditByWallet(money);
			} else if("RESET".equals(tp)){
				// 忘记密码 修改密码
				Intent intent = new Intent(mContext, VerifyPhoneNumAct.class);
				// The dialog stays open while the phone-verification screen is on top.
				intent.putExtra("pay", "Y");
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * Answer to the password check: "0" goes on to didPayFinish, "-2" asks the user to set a
	 * payment password and opens ChangPasswordAct, "-1" or a failed message shows the check-failed
	 * text.
	 */
	private Handler didCheckCreditByWalletHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Cleared first so didPayFinish finds isLoading false and shows its spinner again.
			isLoading = false;
			Log.i(TAG, "didCheckCreditByWalletHanlder="+msg.obj.toString());
			if (msg != null &&msg.what==0 && msg.obj!=null){
				EntityData ed = EntityData.fromJson(msg.obj.toString());
				if("0".equals(ed.getError())){
					// 密码校验通过，确认支付结果
					didPayFinish();
					
				} else if("-2".equals(ed.getError())){
					DialogUtils.disProgress(TAG);
					DialogUtils.showMessage(mContext, getString(R.string.lb_please_set_pay_num));
					
					// 设置密码
					Intent it = new Intent(mContext, ChangPasswordAct.class);
					it.putExtra("pay", "Y");
					startActivity(it);
					
				} else if("-1".equals(ed.getError())){
					DialogUtils.disProgress(TAG);
					DialogUtils.showMessage(mContext, getString(R.string.lb_pay_test_fail));
				} 
			} else {
				DialogUtils.disProgress(TAG);
				DialogUtils.showMessage(mContext, getString(R.string.lb_pay_test_fail));
			}
		}
		
	};
	
	/**
	 * Sends the typed entry, passed in as money, only as its MD5 under "pwp", and uses the plain
	 * service URL rather than the SSL one used by the order endpoints.
	 */
	private void didCheckCreditByWallet(String money) {
		if(!isLoading && pay != null && pay.getOc() != null){
			RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/base/pay/v2/dCkPa");
			params.addBodyParameter("pwp", MD5.md5(money));

			// 显示正在加载
			DialogUtils.showProgress(TAG, mContext, "", false);
			isLoading = true;
			// The activity itself is the HttpUtil callback, so onSuccess/onFail also hide the
			// spinner and getHttp stores the cancel handle.
			HttpUtil.getInstance().HttpPost(params, didCheckCreditByWalletHanlder, null, this);
		}
	}
	
	/**
	 * Answer to the wallet order request: "0" opens the password dialog for the amount, anything
	 * else shows the payment-error message and hides the spinner.
	 */
	private Handler didPayByWalletHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			Log.i(TAG, "didPayByWalletHanlder="+msg.obj.toString());
			if (msg != null &&msg.what==0 && msg.obj!=null){
				EntityData ed = EntityData.fromJson(msg.obj.toString());
				if("0".equals(ed.getError())){
					// 输入密码框
					creditFragment = new WalletPayCreditFragment(pay.getAmountDouble(), unityuan, new InputCreditActionListener());
					creditFragment.show(getSupportFragmentManager(), "creditFragment");
					
				} else {
					DialogUtils.showMessage(mContext, getString(R.string.lb_pay_error));
					DialogUtils.disProgress(TAG);
				}
			} else {
				DialogUtils.showMessage(mContext, getString(R.string.lb_pay_error));
				DialogUtils.disProgress(TAG);
			}
		}
		
	};
	

	/**
	 * Same flow as the wallet handler but for the stored-value order endpoint, and without
	 * logging.
	 */
	private Handler didPayByCarHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			if (msg != null &&msg.what==0 && msg.obj!=null){
				EntityData ed = EntityData.fromJson(msg.obj.toString());
				if("0".equals(ed.getError())){
					// 输入密码框
					creditFragment = new WalletPayCreditFragment(pay.getAmountDouble(), unityuan, new InputCreditActionListener());
					creditFragment.show(getSupportFragmentManager(), "creditFragment");
					
				} else {
					DialogUtils.showMessage(mContext, getString(R.string.lb_pay_error));
					DialogUtils.disProgress(TAG);
				}
			} else {
				DialogUtils.showMessage(mContext, getString(R.string.lb_pay_error));
				DialogUtils.disProgress(TAG);
			}
		}
		
	};
	
	/**
	 * Step one of a wallet payment: posts the order code to "/god/order/v2/wp"; the password
	 * dialog opens only after a "0" answer.
	 */
	private void didPayByWallet() {
		if(!isLoading && pay != null && pay.getOc() != null){
			RequestParams params = new RequestParams(getResources().getString(R.string.http_ssl_service_url) + "/god/order/v2/wp");
			params.addBodyParameter("oc", pay.getOc());

			// 显示正在加载
			DialogUtils.showProgress(TAG, mContext, "", false);
			isLoading = true;
			HttpUtil.getInstance().HttpPost(params, didPayByWalletHanlder, null, this);
		}
	}
	
	/**
	 * Step one of a stored-value payment, same shape as didPayByWallet but posting to
	 * "/god/order/v2/sp".
	 */
	private void didPayByCar() {
		if(!isLoading && pay != null && pay.getOc() != null){
			RequestParams params = new RequestParams(getResources().getString(R.string.http_ssl_service_url) + "/god/order/v2/sp");
			params.addBodyParameter("oc", pay.getOc());

			// 显示正在加载
			DialogUtils.showProgress(TAG, mContext, "", false);
			isLoading = true;
			HttpUtil.getInstance().HttpPost(params, didPayByCarHanlder, null, this);
		}
	}
	
	/**
	 * Asks "/god/order/v2/gwxo" for the signed WeChat prepay fields for this order code.
	 */
	private void didWechatPayRequest() {
		if(!isLoading && pay != null && pay.getOc() != null){
			RequestParams params = new RequestParams(getResources().getString(R.string.http_ssl_service_url) + "/god/order/v2/gwxo");
			params.addBodyParameter("oc", pay.getOc());

			// 显示正在加载
			DialogUtils.showProgress(TAG, mContext, "", false);
			isLoading = true;
			HttpUtil.getInstance().HttpPost(params, didWechatPayRequestHanlder, null, this);
		}
	}
	
	/**
	 * A "0" answer goes to the WeChat SDK; a non-zero error shows a message, while a failed
	 * message only clears isLoading.
	 */
	private Handler didWechatPayRequestHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			if (msg != null &&msg.what==0 && msg.obj!=null){
				PayRequest payReq = PayRequest.fromJson(msg.obj.toString());
				if("0".equals(payReq.getError())){
					// 调起微信支付接口
					sendPayReq(payReq);
				} else {
					DialogUtils.showMessage(mContext, getString(R.string.lb_pay_error));
					DialogUtils.disProgress(TAG);
				}
			}
		}
	};
	
	/**
	 * Checks again for the WeChat app, since this runs after the server round trip. The appId
	 * comes from resources, the fixed package value "Sign=WXPay" sits beside the server-signed
	 * fields, and the outcome returns later through PayReceiver.
	 */
	private void sendPayReq(PayRequest payRequest) {
		if(!mApplication.api.isWXAppInstalled()){
			// 安装微信
			DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.msg_wx_installed));
			
		} else {
			PayReq req = new PayReq();
			req.appId			= getString(R.string.wx_appid);
			req.partnerId		= payRequest.getPartnerid();
			req.prepayId		= payRequest.getPrepayid();
			req.packageValue	= "Sign=WXPay";
			req.nonceStr		= payRequest.getNoncestr();
			req.timeStamp		= payRequest.getTimestamp();
			req.sign			= payRequest.getSign();
			mApplication.api.sendReq(req);
		}
	}
	
	
	// 请求支付宝支付串
	private void didAlipayRequest() {
		// Asks "/god/order/v2/galip" for the order body and signature that the Alipay SDK needs.
		if(!isLoading && pay != null && pay.getOc() != null){
			RequestParams params = new RequestParams(getResources().getString(R.string.http_ssl_service_url) + "/god/order/v2/galip");
			params.addBodyParameter("oc", pay.getOc());

			// 显示正在加载
			DialogUtils.showProgress(TAG, mContext, "", false);
			isLoading = true;
			HttpUtil.getInstance().HttpPost(params, didAlipayRequestHanlder, null, this);
		}
	}
	
	/**
	 * The local named pay here is the server's AlipayRequest and hides the Payment field inside
	 * this method.
	 */
	private Handler didAlipayRequestHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			if (msg != null &&msg.what==0 && msg.obj!=null){
				AlipayRequest pay = AlipayRequest.fromJson(msg.obj.toString());
				if("0".equals(pay.getError())){
					// 调起支付宝支付接口
					sendAlipayReq(pay);
				} else {
					DialogUtils.showMessage(mContext, getString(R.string.lb_pay_error));
					DialogUtils.disProgress(TAG);
				}
			}
		}
	};
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 */
	private void sendAlipayReq(AlipayRequest pay) {
		try {
	        // Appends the signature to the body as quoted pairs; e.g. body a=1 and sign xyz give
	        // a=1&sign="xyz"&sign_type="RSA".
	        String info = new StringBuilder(pay.getBody())
	        		.append("&sign=\"").append(pay.getSign()).append("\"")
	        		.append("&sign_type=\"RSA\"").toString();
	        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts
	        // the raw result string back to mAliPayHandler.
	        new Thread(){
	        	public void run() {// 构造PayTask 对象
	        		PayTask aliPay = new PayTask(PaymentChannelAct.this);// 调用支付接口，获取支付结果
        			String result = aliPay.pay(info, true);
        			Message msg = new Message();
        			msg.obj = result;
        			mAliPayHandler.sendMessage(msg);
        		};
        	}.start();
		} catch (Exception e) {
			DialogUtils.showMessage(mContext, getString(R.string.lb_pay_undone));
			DialogUtils.disProgress(TAG);
			Log.e(TAG, "", e); 
		}
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread and may touch
	 * dialogs. Success needs both isSuccessSign() and isSuccessStatus(); otherwise the SDK's own
	 * result text is shown when present, else the generic not-done message.
	 */
	private Handler mAliPayHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Result pay = new Result(msg.obj.toString());
				pay.parseResult();
				if(pay.isSuccessSign() && pay.isSuccessStatus()){
					// 支付成功
					didPayFinish();
				} else {
					// 支付失败
					if(pay.getmResult() != null){
						DialogUtils.showMessage(mContext, pay.getResult());
						DialogUtils.disProgress(TAG);
					} else {
						DialogUtils.showMessage(mContext, getString(R.string.lb_pay_undone));
						DialogUtils.disProgress(TAG);
					}
				}
			}
		};
	};

	/**
	 * Handles the WeChat result broadcast; errCode 0 moves on to confirming the order, and any
	 * other value, including -1 when the extra is missing, shows the not-done message.
	 */
	protected class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
			if ("ACTION_FINISH_WX_PAY".equals(arg1.getAction())) {
				Log.i("MSG", "有新消息通知");
				int errCode = arg1.getIntExtra("errCode", -1);
				if(errCode == 0){
					// 支付成功   回调接口

					didPayFinish();

				} else {
					DialogUtils.disProgress(TAG);
					DialogUtils.showMessage(mContext, getString(R.string.lb_pay_undone));

				}
			}
		}
	}
	
	/**
	 * Handles the order-status answer from didPayFinish: "0" succeeds after a one-second delay,
	 * "-6" re-queries after two seconds up to a limit, and any other answer or a failed message
	 * shows a confirm dialog whose button queries again.
	 */
	private Handler didPayFinishHanlder =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg != null &&msg.what==0 && msg.obj!=null){
				EntityData ed = EntityData.fromJson(msg.obj.toString());
				if("0".equals(ed.getError())){
					// A plain Handler created here uses this main-thread looper; the one-second
					// delay runs before the success message and routing.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							isLoading = false;
							// 支付回调 类型通知
							try {
								DialogUtils.disProgress(TAG);
								DialogUtils.showMessage(mContext, getString(R.string.lb_pay_success));

							} catch (Exception e) {
							}
							((Activity)mContext).runOnUiThread(new Runnable(){
								@Override
								public void run() {
									didNotifyUI();
								}
							});
						}
					}, 1000);
				} else if("-6".equals(ed.getError())){
					// -6 时重复查询订单支付状态，超过次数后提示
					if(loadCnt > 2){
						DialogUtils.disProgress(TAG);
						// Its button resets isLoading so the new didPayFinish call shows the
						// spinner again.
						DialogUtils.showConfirmDialog(mContext, "支付未完成，请继续支付", true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isLoading = false;
								didPayFinish();
							}
						}, null);
						
					} else {
						
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								// Counted before the query, so the count includes every automatic
								// retry.
								loadCnt++;
								isLoading = false;
								didPayFinish();
							}
						}, 2000);  // 2s 后查询订单支付状态
					}
				} else {
					// Any other status code ends polling and leaves it to the user to query again.
					DialogUtils.disProgress(TAG);
					DialogUtils.showConfirmDialog(mContext, "支付未完成，请继续支付", true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isLoading = false;
							didPayFinish();
						}
					}, null);
					
				}
			} else {
				// A failed or empty response is handled the same way as an unknown status code.
				DialogUtils.disProgress(TAG);
				DialogUtils.showConfirmDialog(mContext, "支付未完成，请继续支付", true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isLoading = false;
						didPayFinish();
					}
				}, null);
			}
		}
	
	};
	
	/**
	 * 调起支付完成
	 */
	private void didPayFinish() {
		
		// Not guarded by isLoading, so retries and dialog buttons always send; the flag only stops
		// the spinner from being shown twice. Uses the plain service URL for "/god/order/v2/fp".
		if(pay != null && pay.getOc() != null){
			RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/order/v2/fp");
			params.addBodyParameter("oc", pay.getOc());

			if(!isLoading){
				// 显示正在加载
				DialogUtils.showProgress(TAG, mContext, "", false);
				isLoading = true;
			}
			
			HttpUtil.getInstance().HttpPost(params, didPayFinishHanlder, null, this);
		}
	}
	
	/**
	 * Sets RESULT_OK for the caller, then routes by order type: "EG" and "RCHG" send app-wide
	 * broadcasts, "BEPRODUCT" and "RM" local ones, "PD" starts the group service and opens the
	 * chat, and any other type just finishes.
	 */
	private void didNotifyUI() {
		// 支付回调 类型通知
		setResult(Activity.RESULT_OK, new Intent());
		// Refreshes the source group of a red packet independently of the order-type branch below.
		if(fromRedpGno != null){
			// 开启群角标刷新
			Intent serviceIntent = new Intent(mContext, GroupMsgReceiveService.class);
			serviceIntent.putExtra("justLoading", true);
			serviceIntent.putExtra("gno", fromRedpGno);
			mContext.startService(serviceIntent);

		}
		if("EG".equals(pay.getTp())){
			sendBroadcast(new Intent("ACTION_GP_DID_GP_PAY"));
			finish();
		} else if("RCHG".equals(pay.getTp())){
			sendBroadcast(new Intent("ACTION_FINISH_RECHARGE_PAY"));
			// "RCHG" and unknown types finish after 200 ms rather than at once.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					finish();
				}
			}, 200);
		} else if("BEPRODUCT".equals(pay.getTp())){
			Intent ac =new Intent("ACTION_SY_BS_PAY");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(ac);
			finish();
		} else if("RM".equals(pay.getTp())){
			Intent intent = new Intent("ACTION_CREATE_ROOM_PAY");
			
			// The order code is attached to the room broadcast only when it is non-empty.
			if(pay != null && !StringUtils.isEmpty(pay.getOc())){
				intent.putExtra("oc", pay.getOc());
			}
			
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		} else if("PD".equals(pay.getTp())){
			// "PD" starts the group service for gno, enters that room and switches to the chat
			// screen before closing.
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(mContext, GroupMsgReceiveService.class);
			serviceIntent.putExtra("gno", gno);
			startService(serviceIntent);
			
			LoadChatDataUtils.enterRoom(mContext, gno, null);
			MyApp.getInstance().intentToChat(MyApp.getInstance());
			finish();
		} else {
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					finish();
				}
			}, 200);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// On recreation onCreate first reads pay from the "payData" extra, then this replaces it
		// with the copy saved under "pay"; gno and the other extras come only from the intent.
		pay = (Payment) bundle.getSerializable("pay");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("pay", pay);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request still in flight so its handler does not run against a destroyed
		// activity.
		if (canceable != null && !canceable.isCancelled()) {
			canceable.cancel();
			canceable = null;
		}
		if (payReceiver != null) {
			// Pairs with the registration in initView, so this receiver cannot fire after destroy.
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payReceiver);
			payReceiver = null;
		}
		DialogUtils.disProgress(TAG);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Opening the WeChat or Alipay app pauses this activity, which hides the spinner here.
		DialogUtils.disProgress(TAG);
	}

	@Override
	public void onFail(RequestParams param, Handler handler, RespData rd) {
		Log.e(TAG, "onFail");
		DialogUtils.disProgress(TAG);
	}

	@Override
	public void onSuccess(RequestParams param, Handler handler, RespData rd) {
		Log.i(TAG, "onSuccess");
		DialogUtils.disProgress(TAG);
	}

	@Override
	public void getHttp(Cancelable canceable) {
		Log.i(TAG, "getHttp");
		this.canceable = canceable;
	}
}
