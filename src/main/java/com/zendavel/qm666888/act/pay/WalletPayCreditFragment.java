package com.zendavel.qm666888.act.pay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.qm666888.R;

/**
 * Wallet pay-password box. Reports "CLOSE", "RESET" (forgotten password) or, once six digits are
 * typed, "INPUT_FINISH" with them.
 */
public class WalletPayCreditFragment extends DialogFragment {
    private static final int PWD_LENGTH = 6;
    private double amount;
    private String unityuan;
    private IOnClickActionListener onClickActionListener;

    public interface IOnClickActionListener {
        void onClick(String tp, String money);
    }

    public WalletPayCreditFragment() {
    }

    public WalletPayCreditFragment(double amount, String unityuan, IOnClickActionListener onClickActionListener) {
        this.amount = amount;
        this.unityuan = unityuan;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after a rotation or a restore:
        // its amount and listener are gone, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.fmt_wallet_pay_credit, container);
        TextView tv_amount = (TextView) v.findViewById(R.id.tv_amount);
        final EditText et_pwd = (EditText) v.findViewById(R.id.et_pwd);
        tv_amount.setText(String.format("%.2f", amount) + (unityuan != null ? unityuan : getString(R.string.lb_yuan)));
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickActionListener.onClick("CLOSE", null);
            }
        });
        v.findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickActionListener.onClick("RESET", null);
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PWD_LENGTH) {
                    onClickActionListener.onClick("INPUT_FINISH", s.toString());
                }
            }
        });
        return v;
    }
}
