package com.selrinor.da.nui.abi.model;

import java.util.Map;

/**
 * An Alipay pay result as the SDK hands it back: resultStatus ("9000" paid, "6001" left by the
 * user, other codes failed), result and memo. Both screens read the status, one as resultCode.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
