/*
 * Pulls the resultStatus value out of a pay SDK result string by splitting it on semicolons; the
 * status stays empty for null input or when no part matches.
 */
package cn.lanbedor.ppyy.alipay;

/**
 * Alipay's result string: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private static final String STATUS = "resultStatus={";
    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS) && part.endsWith("}")) {
                // Strips the prefix and the closing brace; if several parts match, the last one
                // wins.
                resultStatus = part.substring(STATUS.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
