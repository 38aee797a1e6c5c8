package com.zendavel.qm666888.act.pay.ali;

import android.text.TextUtils;

/**
 * Reads the text that the Alipay PayTask hands back, made of key={value} parts joined by ";"
 * (resultStatus, memo, result).
 */
public class Result {

    private final String rawResult;

    private String resultStatus;
    private String memo;
    private String mResult;

    public Result(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                mResult = value;
            }
        }
    }

    // 9000: the payment went through
    public boolean isSuccessStatus() {
        return "9000".equals(resultStatus);
    }

    // the signed result reports success="true"
    public boolean isSuccessSign() {
        return mResult != null && mResult.contains("success=\"true\"");
    }

    // A message for the user: the memo, else the meaning of the status code
    public String getResult() {
        if (!TextUtils.isEmpty(memo)) {
            return memo;
        }
        if ("9000".equals(resultStatus)) {
            return "支付成功";
        } else if ("8000".equals(resultStatus)) {
            return "正在处理中";
        } else if ("6001".equals(resultStatus)) {
            return "支付已取消";
        } else if ("6002".equals(resultStatus)) {
            return "网络连接出错";
        }
        return "支付失败";
    }

    public String getmResult() {
        return mResult;
    }
}
