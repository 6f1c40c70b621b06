/*
 * Static Alipay merchant settings; PARTNER and SELLER are embedded in every order string that
 * AliManager builds.
 */
package cn.lanbedor.ppyy.alipay;

public class PartnerConfig {

	// 合作身份者id
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

	// 收款支付宝账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";

	// 商户（RSA）私钥
	public static final String RSA_PRIVATE = "";

	// 支付宝（RSA）公钥
	public static final String RSA_ALIPAY_PUBLIC = "";
	
	public static final String ALIPAY_PLUGIN_NAME = "alipay_msp.apk";
}
