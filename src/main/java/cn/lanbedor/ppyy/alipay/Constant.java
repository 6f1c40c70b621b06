/*
 * Holds one Alipay server URL as a shared static constant.
 */
package cn.lanbedor.ppyy.alipay;

public class Constant {

	public static final String server_url = "https://msp.alipay.com/x.htm";
	
}
