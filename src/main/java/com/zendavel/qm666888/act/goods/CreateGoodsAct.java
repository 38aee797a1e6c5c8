/*
 * Collects the fields of a new promotional item, checks them and submits it in two steps: the
 * picked picture goes to object storage, then the item record is saved with that picture's object
 * key. On start the screen fetches server options that carry the stock and price limits and
 * whether a supplier must be picked; commitAction requests them again if they never arrived. Text
 * watchers and click handlers update shared state (chooseTp, picPath, typeList, isCheck) and call
 * updateCommitBtn, which only restyles the submit button. commitAction runs the binding checks
 * again on every tap. A picture goes through a permission request, the Matisse picker and a crop
 * screen, and the crop result path becomes picPath.
 */
package com.zendavel.qm666888.act.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.clip.HeaderCropImageAct;
import com.zendavel.qm666888.act.goods.model.SuplierModel;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.CreateProdOptionsResp;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 发布新的促销品
 */

public class CreateGoodsAct extends BaseAct implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a picker result (23) from a crop result (3022),
     * so the two must stay different.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;
    private static final int PHOTO_CROP_IMAGE = 3022;

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.et_type_id)
    TextView et_type_id;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_express)
    LinearLayout ll_express;
    @BindView(R.id.ll_un_express)
    LinearLayout ll_un_express;
    @BindView(R.id.iv_express)
    ImageView iv_express;
    @BindView(R.id.iv_un_express)
    ImageView iv_un_express;
    /**
     * Tapping the picture starts doPickPhoto; after a successful crop it shows a downsampled
     * preview of the cropped file.
     */
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.et_nm)
    EditText et_nm;
    @BindView(R.id.et_count_id)
    EditText et_count_id;
    @BindView(R.id.et_amount_id)
    EditText et_amount_id;
    @BindView(R.id.et_first)
    EditText et_first;
    @BindView(R.id.tv_amt)
    TextView tv_amt;
    /**
     * Original price field; commitAction requires it to be at least the special price in
     * et_amount_id.
     */
    @BindView(R.id.et_o_id)
    EditText et_o_id;
    @BindView(R.id.et_rule)
    EditText et_rule;
    @BindView(R.id.et_max)
    EditText et_max;
    @BindView(R.id.et_change)
    EditText et_change;
    /**
     * Shows the rough share text that cWatcher derives from et_change.
     */
    @BindView(R.id.tv_cnt_sign_c)
    TextView tv_cnt_sign_c;
    @BindView(R.id.fl_type)
    FrameLayout fl_type;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    /**
     * Holds one inflated row per entry of typeList; fillTypeView rebuilds it.
     */
    @BindView(R.id.ll_type_list)
    LinearLayout ll_type_list;
    @BindView(R.id.tv_summit)
    TextView tv_summit;
    @BindView(R.id.ll_rule)
    LinearLayout ll_rule;
    @BindView(R.id.tv_rule_title)
    TextView tv_rule_title;
    @BindView(R.id.tv_rule_red)
    ImageView tv_rule_red;
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.ll_check)
    RelativeLayout ll_check;
    /**
     * The supplier row stays hidden unless the loaded options report isProperty "Y"; in that case
     * ll_first is hidden instead.
     */
    @BindView(R.id.fl_suplier)
    FrameLayout fl_suplier;
    @BindView(R.id.et_suplier_id)
    TextView et_suplier_id;
    @BindView(R.id.ll_suplier)
    LinearLayout ll_suplier;
    @BindView(R.id.ll_first)
    LinearLayout ll_first;

    /**
     * from is read from the launching intent. picPath is the cropped image's local path and stays
     * unset until a crop returns, which keeps the button in its inactive look and makes
     * commitAction ask for a picture.
     */
    private String from, picPath;
    /**
     * Delivery mode: 0 until one is tapped, 1 after ll_un_express (rule text required, sent as
     * type "R"), 2 after ll_express (category list shown, sent as type "S").
     */
    private int chooseTp;
    /**
     * Set when submit is tapped; cleared by every failed check and by each upload or save outcome,
     * so taps in between are ignored.
     */
    private boolean isUploading;
    /**
     * Categories in the order entered, duplicates allowed; upload sends them as a JSON array.
     */
    private List<String> typeList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * The agreement box starts checked, and commitAction refuses to submit while it is false.
     */
    private boolean isCheck = true;
    /**
     * Null until getCreateProdOptions succeeds; commitAction reads getMaxStore and getMaxAmt from
     * it and will not submit without it.
     */
    private CreateProdOptionsResp createProdOptionsResp;
    /**
     * Stays null when no supplier was picked, and then a null supplier id is sent.
     */
    private SuplierModel suplierModel;
    /**
     * Counts the option reloads started from commitAction; after three, the user is told to reopen
     * the screen.
     */
    private int loadCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_ct);
        // Binding has to follow setContentView so the annotated fields find their views before
        // initView uses them.
        ButterKnife.bind(this, this);
        initView();
    }

    public void initView() {
        super.initView("发布新的促销品", tv_title, iv_left, null, this, null);

        from = getIntent().getStringExtra("from");
        chooseTp = 0;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mInflater = LayoutInflater.from(mContext);

        // Initial share text before any chance value is typed, as for a chance of 1 (1/1).
        tv_cnt_sign_c.setText("，约100%");

        // Every watcher ends in updateCommitBtn, so the button look follows each edit.
        et_nm.addTextChangedListener(nmWatcher);
        et_count_id.addTextChangedListener(cntWatcher);
        et_amount_id.addTextChangedListener(amtWatcher);
        et_o_id.addTextChangedListener(oamtWatcher);
        et_rule.addTextChangedListener(ruleWatcher);
        et_change.addTextChangedListener(cWatcher);
        et_max.addTextChangedListener(mWatcher);
        et_first.addTextChangedListener(firstWatcher);

        ll_express.setOnClickListener(this);
        ll_un_express.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        fl_type.setOnClickListener(this);
        tv_summit.setOnClickListener(this);
        ll_check.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        fl_suplier.setOnClickListener(this);

        // Runs asynchronously; a failure here is silent, and commitAction retries later.
        getCreateProdOptions();
    }

    private void getCreateProdOptions() {
        GoodsUtils.getCreateProdOptions(mContext, new ActionCallbackListener<CreateProdOptionsResp>() {
            @Override
            public void onSuccess(CreateProdOptionsResp prodOptionsResp) {
                createProdOptionsResp = prodOptionsResp;
                // Only a non-null response with isProperty "Y" swaps the first-field row for the
                // supplier picker; any other answer keeps the layout defaults.
                if (createProdOptionsResp != null && "Y".equals(createProdOptionsResp.getIsProperty())) {
                    ll_suplier.setVisibility(View.VISIBLE);
                    ll_first.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    /**
     * Shows price times quantity as a total and hides it when either field is empty or not
     * positive. Example: amt "12.5" and count "4" give 50.0, which is shown as "总金额为50.00元".
     */
    private void calAmtAver(String amt, String count) {
        if (!StringUtils.isEmpty(amt) && !StringUtils.isEmpty(count) && StringUtils.getDoublePrice(amt) > 0
                && StringUtils.getDoublePrice(count) > 0) {
            tv_amt.setVisibility(View.VISIBLE);
            double tA = Double.parseDouble(amt);
            // The count is parsed as an integer, while the price may have decimals.
            double tC = Integer.parseInt(count);
            tv_amt.setText("总金额为" + StringUtils.gNumPatt(tA * tC, "0.00") + "元");
        } else {
            tv_amt.setVisibility(View.GONE);
        }
        // Both the count and the price watchers route here, so the button is restyled on either
        // edit.
        updateCommitBtn();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_suplier:
                // The supplier list is null while the options are not loaded. A picked model
                // replaces suplierModel, and its name is shown.
                GoodsUtils.showSuplierView(mContext, createProdOptionsResp != null ? createProdOptionsResp.getSupplierList() : null, new ActionCallbackListener<SuplierModel>() {
                    @Override
                    public void onSuccess(SuplierModel model) {
                        suplierModel = model;
                        et_suplier_id.setText(suplierModel.getSupplierName());
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {

                    }
                });
                break;
            case R.id.tv_summit:
                // The flag makes repeated taps during one submission do nothing; commitAction or
                // its callbacks clear it.
                if (!isUploading) {
                    isUploading = true;
                    commitAction();
                }
                break;
            case R.id.ll_check:
                // This static flag blocks opening a second rule screen while it is set; it is set
                // before the launch.
                if (ValUtils.isShowTextContent) {
                    return;
                }
                ValUtils.isShowTextContent = true;
                Intent it = new Intent(mContext, ShowRuleViewAct.class);
                it.putExtra("txt", "促销品的平台公约\n\n" +
                        "1、选择邮寄方式的促销品，买家确认到货，或者卖家提交快递单号后7日内买家不确认，都视为该订单已完成。 \n\n" +
                        "2、选择核销方式的促销品，由卖家扫买家核销二维码进行核销，或者买家主动核销的，都视为该订单已完成。\n\n" +
                        "3、订单完成后的第2个工作日，平台将交易款打入卖家的银行账户，同时收取5～10%的技术服务费，2021年推广期内只收取3%。\n\n" +
                        "4、如果卖家和买家出现退还货、假冒伪劣、以次充好、损坏遗失、价格欺诈、虚假交易、质量保证、维修保修等等纠纷或行为时，请卖家主动联系买家单独沟通解决，如果造成不良影响或严重后果的，平台将立即下架卖家的全部促销品，并取消卖家发布促销品的资格，保留追诉卖家给平台造成损失的权力。\n\n" +
                        "5、平台对卖家提交的促销品进行审核，只是防范一些可能存在的交易风险，并不会替代卖家承担任何卖家的法律和经济等责任，卖家仍然是该促销品的唯一责任人。\n\n" +
                        "如果卖家不接受以上平台公约的，请不要继续提交审核，如果提交了促销品，即视为卖家已完全知晓并同意遵守以上平台公约。\n\n\n");

                mContext.startActivity(it);
                break;
            case R.id.ll_express:
                // Mail delivery: the intro text is optional, so its red marker is hidden, and the
                // category section is shown.
                chooseTp = 2;
                iv_express.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_choose));
                iv_un_express.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_un_choose));
                tv_rule_title.setText("促销品介绍");
                et_rule.setHint("填写促销品介绍");
                tv_rule_red.setVisibility(View.GONE);
                ll_type.setVisibility(View.VISIBLE);
                ll_rule.setVisibility(View.VISIBLE);
                updateCommitBtn();
                break;
            case R.id.ll_un_express:
                // Redemption mode: the rule text becomes mandatory, so its red marker is shown and
                // the category section is hidden.
                chooseTp = 1;
                iv_un_express.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_choose));
                iv_express.setImageDrawable(getResources().getDrawable(R.drawable.icon_goods_un_choose));
                tv_rule_title.setText("兑换规则");
                et_rule.setHint("填写兑换规则");
                tv_rule_red.setVisibility(View.VISIBLE);
                ll_type.setVisibility(View.GONE);
                ll_rule.setVisibility(View.VISIBLE);
                updateCommitBtn();
                break;
            case R.id.fl_type:
                // The dialog limits input to 15 characters, and its result still passes through
                // addType's own checks.
                GoodsUtils.showInputDialog(mContext, "填写促销品分类（限15个字）", null, 15, "填写促销品分类名称仅限15个字", new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String val) {
                        addType(val);
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {

                    }
                });
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_img:
                doPickPhoto();
                break;
            case R.id.iv_check:
                // Toggles the agreement flag and swaps the checkbox image to match.
                if (!isCheck) {
                    isCheck = true;
                    iv_check.setImageResource(R.drawable.icon_admin_checkbox_selected);
                } else {
                    isCheck = false;
                    iv_check.setImageResource(R.drawable.icon_checkbox);
                }
                break;
        }
    }


    /**
     * Rejects empty input with a message. Longer input is cut to its first 15 characters and added
     * after a notice, so the list never holds an entry longer than 15.
     */
    private void addType(String val) {
        if (StringUtils.isEmpty(val)) {
            DialogUtils.showMessage(mContext, "请填写促销品分类");
            return;
        }
        if (!StringUtils.isEmpty(val) && val.length() > 15) {
            try {
                val = val.substring(0, 15);
            } catch (Exception e) {
            }
            DialogUtils.showMessage(mContext, "填写促销品分类名称仅限15个字");
        }
        // Adding always shows the list container before rebuilding its rows.
        typeList.add(val);
        ll_type_list.setVisibility(View.VISIBLE);
        fillTypeView();
    }

    /**
     * Caps the name at 30 characters. setText inside afterTextChanged fires this watcher again,
     * but that pass sees exactly 30 characters and only restyles the button, so it does not loop.
     * setSelection moves the cursor back to the end.
     */
    private TextWatcher nmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String tN = et_nm.getText().toString();
            if (tN.length() > 30) {
                String str = tN.substring(0, 30);
                et_nm.setText(str);
                et_nm.setSelection(str.length());
                DialogUtils.showMessage(mContext, "促销品名长度不能超过30个字");
            }
            updateCommitBtn();
        }
    };

    /**
     * The count and price watchers both read both fields, so the total updates whichever of them
     * changed.
     */
    private TextWatcher cntWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String count = et_count_id.getText().toString();
            String amt = et_amount_id.getText().toString();
            calAmtAver(amt, count);
        }
    };

    private TextWatcher amtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String count = et_count_id.getText().toString();
            String amt = et_amount_id.getText().toString();
            calAmtAver(amt, count);
        }
    };

    /**
     * Turns the chance value c into a rough share 1/c, rounded to two places before scaling.
     * Example: "4" gives 0.25, then "0.25", then 25.0, which is shown as "，约25.0%".
     */
    private TextWatcher cWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String c = et_change.getText().toString();
            // A chance of 0 or a lone point has no share to show.
            if (StringUtils.getDoublePrice(c) > 0) {
                double tC = Float.valueOf(c);
                double pPc = 1 / tC;
                String perS = StringUtils.gNumPatt(pPc, "0.00");
                tv_cnt_sign_c.setText("，约" + Float.valueOf(perS) * 100 + "%");
            } else {
                tv_cnt_sign_c.setText("，约0.0%");
            }
            updateCommitBtn();
        }
    };

    /**
     * Edits to the max field and to the other fields watched below only restyle the submit button.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCommitBtn();
        }
    };

    private TextWatcher oamtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCommitBtn();
        }
    };

    /**
     * Caps the rule or intro text at 1000 characters, with a message worded for the current mode;
     * the re-fired pass sees 1000 characters and does not cut again.
     */
    private TextWatcher ruleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = et_rule.getText().toString();
            if (content.length() > 1000) {
                String str = content.substring(0, 1000);
                et_rule.setText(str);
                et_rule.setSelection(str.length());
                if (chooseTp == 2)
                    DialogUtils.showMessage(mContext, "促销品介绍长度不能超过1000个字");
                else
                    DialogUtils.showMessage(mContext, "兑换规则长度不能超过1000个字");
            }
            updateCommitBtn();
        }
    };

    private TextWatcher firstWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCommitBtn();
        }
    };

    /**
     * Rebuilds every category row from typeList. Each cancel icon carries its index as a string
     * tag, and removal rebuilds the rows, so the tags are renumbered: removing index 0 from [a, b]
     * leaves b tagged "0". An empty list hides the container.
     */
    private void fillTypeView() {
        if (typeList.size() > 0) {
            ll_type_list.removeAllViews();
            for (int i = 0; i < typeList.size(); i++) {
                String card = typeList.get(i);
                if (card == null) {
                    return;
                }
                // Each row is inflated without a parent and then added to ll_type_list.
                View v = mInflater.inflate(R.layout.list_item_goods_type, null);
                TextView tv_nm = (TextView) v.findViewById(R.id.tv_nm);
                ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tv_nm.setText(card);
                iv_cancel.setTag("" + i);
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String position = (String) view.getTag();
                        typeList.remove(Integer.parseInt(position));
                        fillTypeView();
                    }
                });
                ll_type_list.addView(v);
            }
        } else {
            ll_type_list.setVisibility(View.GONE);
        }
        updateCommitBtn();
    }

    /**
     * Uses the active background only when a mode is chosen, a picture exists, and name, count,
     * price, original price, max and chance are all non-empty; mode 1 also needs rule text. Only
     * the look changes, and tapping still runs commitAction.
     */
    private void updateCommitBtn() {
        if (chooseTp > 0 && !StringUtils.isEmpty(picPath)
                && et_nm.getText().length() > 0 && et_count_id.getText().length() > 0
                && et_amount_id.getText().length() > 0 && et_o_id.getText().length() > 0
                && et_max.getText().length() > 0 && et_change.getText().length() > 0) {
            if (chooseTp == 1) {
                if (et_rule.getText().length() > 0) {
                    tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
                } else {
                    tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
                }
            } else {
                tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg_a));
            }
        } else {
            tv_summit.setBackground(mContext.getResources().getDrawable(R.drawable.bc_tw_summit_bg));
        }
    }

    //选取照片
    private void doPickPhoto() {
        //权限申请
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the combined request, true only when storage and
        // camera are both granted.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Makes sure the photo directory exists before the picker runs.
                            StringUtils.createPhotoDir();
                            // The picker allows one image, no camera capture and portrait
                            // orientation only. Its result comes back to onActivityResult under
                            // REQUEST_CODE_CHOOSE.
                            Matisse.from(CreateGoodsAct.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .capture(false)
                                    .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                                    .maxSelectable(1)
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(1.0f)
                                    .setOnSelectedListener(new OnSelectedListener() {
                                        // The selection and check listeners only log; the chosen
                                        // path is read in onActivityResult.
                                        @Override
                                        public void onSelected(
                                                @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        }
                                    })
                                    .originalEnable(false)
                                    .maxOriginalSize(1)
                                    .autoHideToolbarOnSingleTap(true)
                                    .setOnCheckedListener(new OnCheckedListener() {
                                        @Override
                                        public void onCheck(boolean isChecked) {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        }
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            // On refusal the user gets a message, and picPath is left as it was.
                            DialogUtils.showMessage(mContext, "获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败回调
                    }

                    @Override
                    public void onComplete() {
                        //完成
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so any earlier picture stays in place.
        if (resultCode != RESULT_OK) {

        } else {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    // Only the first path is used, and it goes on to the crop screen.
                    List<String> paths = Matisse.obtainPathResult(data);
                    if (paths != null && paths.size() > 0) {
                        try {
                            doCropPhoto(new File(paths.get(0)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case PHOTO_CROP_IMAGE:// 裁减照片
                    String strPath = data.getStringExtra("result");
                    // picPath takes the crop result even when it is null, and a later commitAction
                    // then asks for a picture again.
                    picPath = strPath;
                    if (strPath != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 4 decodes a quarter of each dimension (1/16 of the pixels)
                        // for the preview only; the upload reads the full file at picPath.
                        options.inSampleSize = 4;
                        Bitmap uploadBitmap = BitmapFactory.decodeFile(strPath, options);
                        iv_img.setImageBitmap(uploadBitmap);
                        updateCommitBtn();
                    } else {
                        DialogUtils.showMessage(mContext, "剪切图片出现错误");
                    }
                    break;
            }
        }

    }

    private void doCropPhoto(File f) {
        // The crop screen gets the picked path under "picPath" and answers with "result", read
        // under PHOTO_CROP_IMAGE.
        Intent it = new Intent(mContext, HeaderCropImageAct.class);
        it.putExtra("picPath", f.getPath());
        startActivityForResult(it, PHOTO_CROP_IMAGE);
    }

    /**
     * Runs the checks in order. The first one that fails shows its message, clears isUploading and
     * returns. Each empty check comes before the parseDouble call on the same field, so an empty
     * string is never parsed.
     */
    private void commitAction() {
        if (createProdOptionsResp == null) {
            // The reload is asynchronous, so this tap ends here, and the next tap sees the result.
            // Taps one to three reload the options; the fourth shows the dialog.
            if (loadCnt < 3) {
                loadCnt++;
                getCreateProdOptions();
            } else {
                DialogUtils.showConfirmDialog(mContext, "发布失败，请退出该页面重新进入", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateGoodsAct.this.finish();
                    }
                }, null);
            }
            isUploading = false;
            return;
        }
        if (chooseTp == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请选择促销品派发方式");
            return;
        }
        if (StringUtils.isEmpty(picPath)) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请上传促销品主图");
            return;
        }
        if (et_nm.getText().length() == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请填写促销品名");
            return;
        }
        if (et_nm.getText().length() > 30) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "促销品名不能超过30个字");
            return;
        }
        if (et_count_id.getText().length() == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请填写促销品的限量");
            return;
        }
        if (Double.parseDouble(et_count_id.getText().toString()) == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "促销品的限量不能为0");
            return;
        }
        if (et_max.getText().length() == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请填写每次最大限购");
            return;
        }
        if (Double.parseDouble(et_max.getText().toString()) == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "每次最大限购不能为0");
            return;
        }
        if (et_change.getText().length() == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请填写抢购概率");
            return;
        }
        if (StringUtils.getDoublePrice(et_change.getText().toString()) == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "抢购概率不能为0");
            return;
        }

        String count = et_count_id.getText().toString();
        String max = et_max.getText().toString();
        // Example: count 10 with max 20 is rejected; equal values pass.
        if (Double.parseDouble(count) < Double.parseDouble(max)) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "每次限购数不能大于库存");
            return;
        }

        // The server's maxStore string is parsed here and compared with the entered count.
        if (Double.parseDouble(et_count_id.getText().toString()) > Double.parseDouble(createProdOptionsResp.getMaxStore())) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "你输入的限量大于" + createProdOptionsResp.getMaxStore() + "，超过了你的权限，请联系客服！");
            return;
        }
        if (et_amount_id.getText().length() == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请填写促销品的特价");
            return;
        }
        if (StringUtils.getDoublePrice(et_amount_id.getText().toString()) == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "促销品的特价不能为0");
            return;
        }
        // The special price may not exceed the server's maxAmt; an equal value passes.
        if (Double.parseDouble(et_amount_id.getText().toString()) > Double.parseDouble(createProdOptionsResp.getMaxAmt())) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "你输入的特价大于" + createProdOptionsResp.getMaxAmt() + "，超过了你的权限，请联系客服！");
            return;
        }

        if (et_o_id.getText().length() == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请填写促销品的原价");
            return;
        }
        if (StringUtils.getDoublePrice(et_o_id.getText().toString()) == 0) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "促销品的原价不能为0");
            return;
        }
        // Example: original price 80 with special price 99 is rejected; equal prices pass.
        if (Double.parseDouble(et_o_id.getText().toString()) < Double.parseDouble(et_amount_id.getText().toString())) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "促销品特价不能大于原价");
            return;
        }
        // Rule text is mandatory only in redemption mode 1.
        if (chooseTp == 1) {
            if (et_rule.getText().toString().length() == 0) {
                isUploading = false;
                DialogUtils.showMessage(mContext, "请输入促销品的兑换规则");
                return;
            }
            if (et_rule.getText().toString().length() > 1000) {
                isUploading = false;
                DialogUtils.showMessage(mContext, "输入促销品兑换规则不能超过1000个字");
                return;
            }
        }

        if (!isCheck) {
            isUploading = false;
            DialogUtils.showMessage(mContext, "请阅读并同意《关于促销品的平台公约》");
            return;
        }
        // The image is stored off the main thread. saveGoods is called only after it succeeds,
        // with the same object key, so the record never points to an image that failed to upload.
        // On a failure the progress dialog is hidden and no message is shown.
        DialogUtils.showProgress("", mContext, "", false);
        File file = new File(picPath);
        // This generated name is the object key in the bucket named by the string resource, and it
        // is passed on unchanged to upload.
        final String fileName = StringUtils.getPhotoFileName();
        final PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name),
                fileName, file.getAbsolutePath());
        mApp.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The storage callback may run off the main thread, so the work that touches views
                // and dialogs is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upload(fileName);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disProgress("");
                        isUploading = false;
                    }
                });
            }
        });
    }

    private void upload(String fileName) {
        // Mode 2 is sent as "S", and any other mode as "R"; commitAction has already ruled out 0.
        String type = "R";
        if (chooseTp == 2)
            type = "S";
        // The fields are read again at save time, so the saved values match the screen when the
        // upload finished.
        String nm = et_nm.getText().toString();
        String count = et_count_id.getText().toString();
        String amt = et_amount_id.getText().toString();
        String oId = et_o_id.getText().toString();
        String rule = et_rule.getText().toString();
        String max = et_max.getText().toString();
        String change = et_change.getText().toString();
        String typeJson = DataGson.getInstance().toJson(typeList);
        // The supplier id is null when none was picked, and et_first is sent even while its row is
        // hidden.
        GoodsUtils.saveGoods(mContext, fileName, nm, count, amt, type, typeJson, oId, rule, max, change, suplierModel != null ? suplierModel.getSupplierId() : null, et_first.getText().toString(), new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                isUploading = false;
                DialogUtils.disProgress("");
                // A local broadcast with this action lets receivers registered for it reload their
                // data.
                Intent intent = new Intent("ACTION_REOLOAD_PROD");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                DialogUtils.showConfirmDialog(mContext, "促销品提交成功，请等待审核", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming closes the dialog first and then finishes the screen.
                        DialogUtils.myDialog.dismiss();
                        CreateGoodsAct.this.finish();
                    }
                }, null);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // On a save failure the progress dialog is hidden and submitting is allowed again,
                // with no message shown.
                DialogUtils.disProgress("");
                isUploading = false;
            }
        });
    }
}
