/*
 * Activity that fetches a temporary door password for the group and door given in the "gp" and
 * "doorModel" Intent extras. It shows the password and lets the user hand the server-supplied SMS
 * text to the phone's messaging app for an 11-character number. The number can be typed or picked
 * from contacts. Permission requests use code 6 and the contact pick uses code 0; the callbacks
 * route both codes back to the same picker launch and fill et_phone. Sending stays blocked until
 * getDoorPw has stored the SMS text.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.DoorPwModel;
import com.zendavel.qm666888.model.dopen.DoorModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.PermissionUtils;

public class CreateDoorPwAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "CreateDoorPwAct";

    private InputMethodManager inputMethodManager;
    private InputMethodManager imm;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.et_pw)
    TextView et_pw;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.iv_contact)
    ImageView iv_contact;

    @BindView(R.id.tv_send)
    TextView tv_send;

    private SyLR gp;
    private DoorModel doorModel;
    /**
     * Null until getDoorPw succeeds with an SMS value. It stays null after a failure, so tv_send
     * refuses to send.
     */
    private String sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ct_door_pw);
        ButterKnife.bind(this, this);
        // Both extras are required: getDoorPw dereferences gp and doorModel without checks.
        gp = (SyLR) getIntent().getSerializableExtra("gp");
        doorModel = (DoorModel) getIntent().getSerializableExtra("doorModel");
        initView();
        getDoorPw();
    }

    private void initView() {
        super.initView("临时开门密码", tv_title, iv_left, null, this, null);

        iv_left.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (gp != null) {
            tv_nm.setText(gp.getNm());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_contact:
                // Drops focus and hides the keyboard before leaving for the picker or the
                // permission dialog.
                et_phone.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // With permission granted, the contact picker opens at once. On M and later a
                // missing permission is requested at runtime. Below M it can only be granted from
                // settings, so the settings dialog is shown.
                if (PermissionUtils.checkPermissionContacts(mContext)) {
                    Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent2, 0);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.READ_CONTACTS},
                                6);
                    } else {
                        toPermissionSettingDialog(mContext, "请允许读取你的通讯录");
                    }
                }
                break;
            case R.id.tv_send:

                et_phone.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                if (sms == null) {
                    DialogUtils.showMessage(mContext, "发送内容不能为空");
                    return;
                }
                String phone = et_phone.getText().toString();
                // Only the length is checked, not the digits. For example, "12345678901" passes
                // while "+12345678901" (12 characters) fails.
                if (phone == null || phone.length() != 11) {
                    DialogUtils.showMessage(mContext, "请输入正确的手机号码");
                } else {
                    // ACTION_SENDTO with an smsto: URI opens a messaging app with the number and
                    // body filled in. This code sends nothing itself.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + phone));
                    intent.putExtra("sms_body", sms);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    private void getDoorPw() {
        DialogUtils.showProgressWithContent("CreateDoorPwAct", mContext, getString(R.string.lb_loading), false);
        // The progress dialog is dismissed on both success and failure. On success, et_pw is only
        // set when the password is non-null, but sms is always copied.
        LoadChatDataUtils.getDoorPw(mContext, gp.getGno(), doorModel.getlId(), new ActionCallbackListener<DoorPwModel>() {
            @Override
            public void onSuccess(DoorPwModel doorPwModel) {
                if (doorPwModel.getPwd()!=null){
                    et_pw.setText(doorPwModel.getPwd());
                }
                sms = doorPwModel.getSms();
                DialogUtils.disProgress();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.disProgress();
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data == null) {
                    return;
                }

                Uri contactData = data.getData();
                // Index 1 is the contact's first phone number. Removing spaces turns, for example,
                // "123 4567 8901" into "12345678901", which passes the 11-character send check.
                String num = getPhoneContacts(contactData)[1];
                if (num != null) {
                    num = num.replace(" ", "");
                    et_phone.setText(num);
                    et_phone.setSelection(num.length());
                }

                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns [display name, first phone number] for a picked contact URI, or null when the first
     * query returns no cursor. It reads DISPLAY_NAME and _ID from the contact's first row, then
     * queries the phone table filtered by that CONTACT_ID. The number stays null when the contact
     * has no phone entry.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        ContentResolver resolver = getContentResolver();

        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //get contacts name
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contact[0] = contactName;
            //get phone number
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, does nothing. Otherwise a
        // denial shows the settings dialog, and a grant opens the same picker the click path uses.
        if (grantResults.length > 0 && requestCode == 6) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toPermissionSettingDialog(mContext, "请允许读取你的通讯录");
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }
        }
    }


}
