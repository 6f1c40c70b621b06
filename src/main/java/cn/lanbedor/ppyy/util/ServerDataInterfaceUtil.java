/*
 * Issues HTTP GET requests for a user's learning progress, purchase state and price, keyed by
 * session string. Progress requests are signed with an MD5 over the parameters and a Unix-seconds
 * timestamp. A reply containing "err" counts as failure, and "err:session" logs the user out
 * through PackData. Results either reach callers as Handler messages or are stored through
 * PackData and SharedDataUtil. downloadUserLearnProgress and updateUserLearnProgress each build a
 * Handler and hand it to getUserLearnProgress, which posts the parsed progress string to it.
 */
package cn.lanbedor.ppyy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.lanbedor.ppyy.constant.PackData;
import cn.lanbedor.ppyy.util.OkhttpUtils.OkHttpUtils;
import cn.lanbedor.ppyy.util.OkhttpUtils.callback.StringCallback;

import okhttp3.Call;

public class ServerDataInterfaceUtil {

    public static String TAG = ServerDataInterfaceUtil.class.getSimpleName();

    /**
     * 从网络上获取key-value
     */
    public static void getUserLearnProgress(final String se, final Context context, final Handler resHandler) {
        // With no session, nothing is sent and the handler never hears back.
        if (TextUtils.isEmpty(se))
            return;

        final String vn = "601_progress";

        //获取时间戳
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        //签名字符串
        String vs = SharedDataUtil.getMD5(vn + se + ts + "YOUR_SIGN_SALT");
        //拼接请求url
        String url = "https://api.kidsapp.example/apiv3.aspx?func=26&se=" + se + "&vn=" + vn + "&ts=" + ts + "&vs=" + vs;

        //使用OkHttp进行请求和返回
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, and resHandler receives nothing.
                Log.e(TAG, "get key value err");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "get key-value:" + response);
                // The match is on a substring, so "err" anywhere in the reply counts as an error.
                if (response.contains("err")) {
                    Log.e(TAG, "get key value err");
                    if (response.contains("err:session")) {//已登出
                        PackData.logoutData(context);
                    }
                } else {
                    // The "rst:nothing" reply is replaced by PackData.learnTotalClass, so the
                    // handler always receives a number string.
                    String progress = response.trim();
                    //如果没有值
                    if (progress.contains("rst:nothing")) {
                        progress = "" + PackData.learnTotalClass;
                    } else {
                        // Takes the text after the first "|" and then after the first ":", so
                        // "a|b:12" yields "12".
                        progress = progress.split("\\|")[1].split(":")[1];
                    }
                    //通过Handler传递到调用类中
                    Message message = new Message();
                    message.obj = progress;
                    // The message is handled on the thread whose Looper the handler was bound to.
                    resHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 更新key-value
     */
    public static void setUserLearnProgress(final String se, final Context context, String progress) {
        if (TextUtils.isEmpty(se))
            return;

        final String vn = "601_progress";
        final String vv = progress;

        //获取时间戳
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        //签名字符串
        String vs = SharedDataUtil.getMD5(vn + se + vv + ts + "YOUR_SIGN_SALT");
        //拼接请求url
        String url = "https://api.kidsapp.example/apiv3.aspx?func=27&se=" + se + "&vn=" + vn + "&vv=" + vv + "&ts=" + ts + "&vs=" + vs;

        //使用OkHttp进行请求和返回
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "set key value err");
            }

            @Override
            public void onResponse(String response, int id) {
                // Success replies are ignored, and only errors and logouts are acted on.
                if (response.contains("err")) {
                    Log.e(TAG, "set key value err");
                    if (response.contains("err:session")) {//已登出
                        PackData.logoutData(context);
                    }
                }
            }
        });
    }

    /**
     * 从网络上下载学习进度，并设置成当前
     */
    public static void downloadUserLearnProgress(final Context context, String se) {
        if (TextUtils.isEmpty(se))
            return;

        //获取Handler
        Handler prgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String progress = (String) msg.obj;
                int ser_prg = Integer.valueOf(progress);

                // Values below 1 are raised to 1, so both 0 and -3 become 1.
                ser_prg = (ser_prg <= 1) ? 1 : ser_prg;
                PackData.setProgress(context, ser_prg, false);
            }
        };
        getUserLearnProgress(se, context, prgHandler);
    }

    /**
     * 比较本地与网络学习进度，较大者覆盖另一方
     */
    public static void updateUserLearnProgress(final Context context, final String se, final String localProgress) {
        if (TextUtils.isEmpty(se))
            return;

        //获取Handler
        Handler prgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String progress = (String) msg.obj;
                int ser_prg = Integer.valueOf(progress);
                // The local value is parsed only when the server reply arrives.
                int loc_prg = Integer.valueOf(localProgress);

                // The larger value wins, and a tie keeps the server's value. With local 7 and
                // server 4, "7" is uploaded. With local 3 and server 6, 6 is stored locally.
                // Unlike the download path, there is no clamp to 1 here.
                if (loc_prg > ser_prg) {//本地进度大于网络进度 更新网络
                    setUserLearnProgress(se, context, localProgress);
                } else {
                    PackData.setProgress(context, ser_prg, false);
                }
            }
        };
        getUserLearnProgress(se, context, prgHandler);
    }


    /**
     * 获取601购买信息
     */
    public static void get601BuyInfo(final String se, final Context context, final Handler handler) {
        // Unlike the progress calls, this request carries no timestamp or signature.
        if (TextUtils.isEmpty(se))
            return;
        //拼接请求url
        String url = "https://api.kidsapp.example/apiv3.aspx?func=25&lid=601&se=" + se;

        //使用OkHttp进行请求和返回
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "购买记录获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply still notifies the handler below, but an "err" reply returns
                // before it.
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains("err")) {
                        if (response.contains("err:session")) {//已登出
                            PackData.logoutData(context);
                        }
                        return;
                    }
                    // The check date is recorded on any non-error reply, before the value is
                    // parsed.
                    SharedDataUtil.updateTVBuyInfoCheckTime(context);
                    String is601buy = response.trim();
                    // Only the integer 1 marks the item as bought; for example, "0" stores not
                    // bought.
                    int buyInt = Integer.valueOf(is601buy);
                    if (buyInt == 1)
                        PackData.setIsBuy(context, true);
                    else
                        PackData.setIsBuy(context, false);
                    Log.d(TAG, "购买记录:" + is601buy);
                } else
                    Log.e(TAG, "购买记录获取失败");
                // Fires after a parsed or empty reply, but never on onError.
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 获取价格
     */
    public static void getPrice(final String se, String lid, final Handler handler, final Context context) {
        if (TextUtils.isEmpty(se))
            return;
        String url = "https://api.kidsapp.example/apiv3.aspx?func=14&se=" + se + "&lid=" + lid;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "获取价格失败");
            }
            @Override
            public void onResponse(String response, int id) {
                // Only a non-empty, error-free reply is saved under "latest_price", and only then
                // is the handler told.
                String last_price = response.trim();
                if (!TextUtils.isEmpty(last_price) && !last_price.contains("err")) {
                    SharedDataUtil.setString(context, "latest_price", last_price);
                    if (handler != null)
                        handler.sendEmptyMessage(0);
                } else {
                    Log.e(TAG, "获取价格失败:" + last_price);
                }
            }
        });
    }

}
