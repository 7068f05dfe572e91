/*
 * Holds the resultStatus and result values copied from a raw result map. parse runs in the
 * constructor. With a null map, or when a key is missing, the matching getter returns null.
 */
package com.android.baseapp.payment;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 = 成功）和result
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    public void parse() {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
