/*
 * Runs one Alipay purchase from order to confirmation. executeOrder builds an unsigned order
 * string and posts it to the merchant server for a signature. It then hands the signed order to
 * PayTask on a worker thread. The result comes back through mHandler, and status 9000 starts a
 * server check of the trade number. A confirmed order sets the purchase flag on the server and
 * locally and shows a success dialog. tradeNo and mProgress are static and are reused by every
 * later step, so starting a second payment overwrites them for the first.
 */
package cn.lanbedor.ppyy.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.lanbedor.ppyy.alipay.network.CzAsyncHttpGet;
import cn.lanbedor.ppyy.alipay.network.CzAsyncHttpListener;
import cn.lanbedor.ppyy.alipay.network.CzAsyncHttpPost;
import cn.lanbedor.ppyy.alipay.network.CzHttpNetworkUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付宝操作类
 * */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class AliManager {
	
	public static String TAG = "Alipay";
	
	private static final int RQF_PAY = 1; // 支付请求码
	
	//支付宝订单
	private static String tradeNo = null;
	
	// Must be an Activity, because it is cast for PayTask, runOnUiThread and toasts.
	private Context mContext;
	
	// Session sent as "se" and mixed into the md5 check value of every session request.
	private String mSession;
	// Name ("vn") under which the purchase flag is written to the server; with "-outtradeno"
	// appended it is the name that holds the trade number.
	String mNewBoughtAppKey;
	
	String mProductName;
	String mProductDescription;

	
	ViewGroup mPurchaseView;
	
	public AliManager(Context context , String session, String newBoughtAppKey , String productName , String productDescription , ViewGroup purchaseView){
		mContext=context;
		mSession=session;
		mNewBoughtAppKey=newBoughtAppKey;
		
		mProductName=productName;
		mProductDescription=productDescription;
		
		mPurchaseView=purchaseView;
	}
	/**
	 * 提交订单  
	 * */
	public void executeOrder(String price){
		// Dismisses any earlier dialog before the static field is replaced, so none is left
		// showing; this one stays open until a failure path or the final server response closes
		// it.
		closeProgress();
		mProgress = BaseHelper.showProgress(mContext, null, "正在支付", false, true);

		// getOrderInfo also sets the static tradeNo, which the sign, record and verify requests
		// read later.
		String orderInfo = getOrderInfo(price);
  		serverRsaSignOrder(orderInfo);
	}

	/**
	 * 拼接尚未签名的订单信息
	 */
	private String getOrderInfo(String price) {

		// 交易内容（商品名称描述）
		String body = mProductDescription;
		// Key="value" pairs joined by &, with quoted values that are not URL-encoded; this exact
		// string is what the server signs and what PayTask later receives with the sign appended,
		// so the two must match.
		String orderInfo = "";

		/**
		 * 签约合作者身份ID
		 */
		orderInfo += "partner=" + "\"" + PartnerConfig.PARTNER + "\"";

		/**
		 * 签约卖家支付宝账号
		 */
		orderInfo += "&seller=" + "\"" + PartnerConfig.SELLER + "\"";

		/**
		 * 商户外部订单号
		 */
		tradeNo=getOutTradeNo();
		orderInfo += "&out_trade_no=" + "\"" + tradeNo + "\"";

		/**
		 * 商品的标题
		 */
		orderInfo += "&subject=" + "\"" + mProductName + "\"";

		/**
		 * 商品描述
		 */
		orderInfo += "&body=" + "\"" + body + "\"";
		
		// Price is inserted verbatim in yuan, e.g. "0.01".
		orderInfo += "&total_fee=\"" + price + "\""; // 单位为元
		orderInfo += "&";
		orderInfo += "notify_url=\"http://shop.example/alinotify.aspx\"";  // 增加异步通知url参数

		return orderInfo;
	}
	
	// Ten characters of month-day-hour-minute-second plus Random.nextInt(), cut to 15 characters;
	// e.g. "0315142530" + "-123456789" gives "0315142530-1234". A negative int adds a minus sign,
	// and only the first five characters of the random part are kept.
	private String getOutTradeNo(){
		/**
		 * 商户网站唯一订单号
		 */
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key2 = "";
		key2 = format.format(date);

		Random r = new Random();
		key2 = key2 + r.nextInt();
		key2 = key2.substring(0, Math.min(15, key2.length()));
		Log.d(TAG, "outTradeNo: " + key2);
		return key2;
	}
	
	// Posts the unsigned order as "st" with a timestamp; "vs" is the md5 of salt + order + "_" +
	// timestamp, so the server can match the order to the request.
	private void serverRsaSignOrder(String unsignedOrder) {
		String vs = "YOUR_SIGN_SALT" + unsignedOrder + "_"
				+ CzHttpNetworkUtils.ts();
		List<NameValuePair> pars = new ArrayList<NameValuePair>();
		pars.add(new BasicNameValuePair("func", "13"));
		pars.add(new BasicNameValuePair("ts", CzHttpNetworkUtils.ts()));
		pars.add(new BasicNameValuePair("st", unsignedOrder));
		vs = CzHttpNetworkUtils.md5(vs);
		pars.add(new BasicNameValuePair("vs", vs));
		CzAsyncHttpPost post = new CzAsyncHttpPost(new ServerRsaSignListener(
				unsignedOrder), pars);
		post.execute();
	}

	// Expects a reply whose first line is "rst: <n>" and second line is "sign: <signature>"; only
	// rst 0 goes on to pay, and a null reply or any other rst closes the dialog and shows the
	// error toast.
	class ServerRsaSignListener implements CzAsyncHttpListener {
		String unsignedOrder;

		public ServerRsaSignListener(String unsignedOrder) {
			this.unsignedOrder = unsignedOrder;
		}

		@Override
		public void onComplete(String response) {
			boolean succ = false;
			if (response != null) {
				int rst = -1;
				String[] res = response.split("\n");
				if (res[0] != null) {
					// E.g. "rst: 0\nsign: abc" gives rst 0 and sign "abc"; a first line without
					// "rst: " throws here instead of reaching the toast.
					rst = Integer.valueOf((res[0].split("rst: "))[1]);
				}
				if (rst == 0) {
					succ = true;
					
					if (res[1] != null) {
						// Records the trade number on the server as a separate request before
						// Alipay opens, without waiting for its reply.
						sendOutTradeNoToLanbedorServer();
						String sign = (res[1].split("sign: "))[1];
						Log.i(TAG, "签名订单信息:" + sign);
						sign = sign.replaceAll("\n", "");
						sendToAliPay(sign,unsignedOrder);
					}
				}
			}
			if (!succ) {
				closeProgress();
				PayTools.showAToast(mContext,
						"与服务器通信时发生错误，请稍后再试", true);
			}
		}
	}
	// Asks the server (func 14) whether the order with the session and tradeNo is settled; "done:
	// 1" goes on to record the purchase, "done: 0" only logs, and the dialog is closed for every
	// reply, including null.
	void handlePaymentFotServerResponse() {
		
		String vs = "YOUR_SIGN_SALT" + mSession + "_"
				+ CzHttpNetworkUtils.ts()
				+ "_" + tradeNo;
		String par = "func=14&se=" + mSession + "&od=" + tradeNo
				+ "&ts=" + CzHttpNetworkUtils.ts() + "&vs=" + CzHttpNetworkUtils.md5(vs);
		String url = CzAsyncHttpGet.CzApiURL + par;
		CzAsyncHttpListener listener = new CzAsyncHttpListener() {
			@Override
			public void onComplete(String response) {
				
				if (response != null) {

					if (response.contains("done: 0")) {
						String message = "订单失败";
						Log.e(TAG, message);
					} else if (response.contains("done: 1")) {
						Log.i(TAG, "商户返回订单成功");
						handlePaymentToBusServer();
					}
				}
				closeProgress();
			}

		};
		CzAsyncHttpGet get = new CzAsyncHttpGet(listener, url);
		get.execute();
	}
	
	/**
	 * 发送订单号参数  tradeNo
	 * */
	private void sendOutTradeNoToLanbedorServer(){
		String ts = CzHttpNetworkUtils.ts();
		String vv = tradeNo;
		String vs = "YOUR_SIGN_SALT" + mSession + "_" + ts + "_" + AliManager.this.mNewBoughtAppKey + "-outtradeno" + "_" + vv;
		String par = "func=6&se=" + mSession + "&ts=" + ts + "&vn=" + AliManager.this.mNewBoughtAppKey + "-outtradeno&vv=" + vv + "&vs=" + CzHttpNetworkUtils.md5(vs);
		String url = CzAsyncHttpGet.CzApiURL + par;
		CzAsyncHttpGet get = new CzAsyncHttpGet(null, url);
		get.execute();
	}
	
	// money carries the signature from the server; only it is URL-encoded, and the rest of the
	// order stays exactly as it was signed.
	private void sendToAliPay(String money,String unsignedOrder){
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			money = URLEncoder.encode(money, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String orderInfo = unsignedOrder + "&sign=\"" + money + "\"&sign_type=\"RSA\"";

		Log.i(TAG, "组装参数提交:" + orderInfo);
		
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// pay() blocks until the Alipay flow ends, so it runs on this thread and its
				// result is posted back to mHandler.
				PayTask alipay = new PayTask((Activity)mContext);
				
				String result = alipay.pay(orderInfo, true);
				
				//支付宝返回的结果数据
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		try {
			new Thread(payRunnable).start();
		} catch (Exception e) {
			PayTools.showAToast(mContext,
					"与服务器通信时发生错误，请稍后再试", true);
		}
	}

	/**
	 * 处理支付过程相关请求
	 * */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is bound to the looper of the thread that constructs AliManager, so this
			// runs there and not on the pay thread.
			switch (msg.what) {
			case RQF_PAY: {

				//返回的参数
				String param = (String) msg.obj;
				Log.i(TAG, "AliPay返回结果=" + param);
				PayResult payResult = new PayResult(param);
				String resultStatus = payResult.getResultStatus();
				Log.i(TAG,"AliPay返回处理结果="+resultStatus);
				
				// Only 9000 leads to server verification; every other status closes the dialog and
				// shows a toast, and 6002 and unknown codes share the same network message.
				if (resultStatus.equals("9000")) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeProgress();
							// Swaps the paying dialog for a verifying one, which the func 14 reply
							// later closes.
							mProgress = BaseHelper.showProgress(mContext, null, "正在校验购买课程", false,
									true);
						}
					});
					
					handlePaymentFotServerResponse();
				} else {
					closeProgress();
					if (resultStatus.equals("4000")) {
						PayTools.showAToast(mContext,
								"系统异常。", false);
					} else if (resultStatus.equals("4006")) {
						PayTools.showAToast(mContext,
								"订单支付失败。",false);
					} else if (resultStatus.equals("6001")) {
						PayTools.showAToast(mContext,
								"用户中途取消支付操作。", false);
					} else if (resultStatus.equals("6002")) {
						PayTools.showAToast(mContext,
								"网络连接异常。", false);
					} else {
						PayTools.showAToast(mContext,
								"网络连接异常。", false);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/** These following are the methods for handling a completed payment
	 * */
	void handlePaymentToBusServer() {
		// The server flag write runs asynchronously; the local record and the dialog happen right
		// away without waiting for it.
		setNewPurchaseValue();
        
        Log.i(TAG, "结束支付成功操作");
        // Sets the local flag that readAllBuyRecord reads back.
        PayTools.writeAllBuyRecord(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("恭喜您购买成功");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		
        builder.show();
	}
	
	// Writes vv=1 under mNewBoughtAppKey (func 6); a null reply or a non-zero rst calls this
	// method again with a fresh timestamp, with no limit, and each reply closes the dialog and
	// shows the done toast.
	void setNewPurchaseValue() {
		String vs = "YOUR_SIGN_SALT" + mSession + "_"
				+ CzHttpNetworkUtils.ts() + "_" + AliManager.this.mNewBoughtAppKey;
		String par = "func=6&se=" + mSession + "&ts=" + CzHttpNetworkUtils.ts() + "&vn="
				+ AliManager.this.mNewBoughtAppKey + "&vv=1" + "&vs="
				+ CzHttpNetworkUtils.md5(vs);
		String url = CzAsyncHttpGet.CzApiURL + par;
		CzAsyncHttpListener listener = new CzAsyncHttpListener() {
			@Override
			public void onComplete(String response) {
				
				boolean succ = false;
				if (response != null) {
					int rst = -1;
					String[] res = response.split("\n");
					if (res[0] != null) {
						rst = Integer.valueOf((res[0].split("rst: "))[1]);
					}
					if (rst == 0) {
						succ = true;
					}
				}
				if (!succ) {
					setNewPurchaseValue();
				}
				closeProgress();
				
				Toast.makeText(mContext, "处理完毕", Toast.LENGTH_SHORT).show();
			}
		};
		CzAsyncHttpGet get = new CzAsyncHttpGet(listener, url);
		get.execute();
        Log.i(TAG, "写入购买记录");
	}

	// Static and exception-swallowing; nulling the field makes repeated calls do nothing.
	static void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// One dialog shared by all instances, so any instance's closeProgress dismisses it.
	static ProgressDialog mProgress = null;
}
