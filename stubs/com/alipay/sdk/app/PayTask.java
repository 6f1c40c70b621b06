// Stand-in for Alipay's PayTask (the billing service), which can't be had here. It answers as a user
// who cancels the payment (6001). Only a test's own call to answerPaid(true) makes it pay: then it
// first reports the order to the order's notify_url, as the payment service does, and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static boolean paid = false;

    /**
     * The Activity is ignored. The real PayTask uses it to show Alipay's payment pages.
     */
    public PayTask(Activity activity) {
    }

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * showLoading is ignored and no payment screen is ever shown, unlike the real pay.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        try {
            String body = "out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection connection = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return "resultStatus={6002};memo={网络连接异常};result={}";
            }
        } catch (Exception e) {
            return "resultStatus={6002};memo={网络连接异常};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "}";
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
