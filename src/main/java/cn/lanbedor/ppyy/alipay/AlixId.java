/*
 * Integer request codes for pay and install check, counted up from BASE_ID.
 */
package cn.lanbedor.ppyy.alipay;

/**
 * AlixId保存常量（支付宝版本检测，支付业务）
 * 
 */
public final class AlixId {

	public static final int BASE_ID = 0;

	public static final int RQF_PAY = BASE_ID + 1;
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
}
