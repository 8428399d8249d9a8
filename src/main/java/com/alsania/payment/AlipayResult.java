/*
 * Reads the resultStatus, result and memo entries of a PayTask result map into fields and gives
 * them back through getters and toString.
 */
package com.alsania.payment;

import java.util.Map;

/**
 * The result map the Alipay PayTask gives back: resultStatus ("9000" paid, "8000" pending,
 * "6001" cancelled), result and memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map returns early and leaves all three values null; a missing key also gives
        // null.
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
