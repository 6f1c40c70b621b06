/*
 * Holds shared configuration: the active channel identifier, request codes, request URL prefixes,
 * and two mutable values that Platconst.initConfige fills in.
 */
package cn.lanbedor.ppyy.constant;

public class Constants {
    /**
     * Not final, so it can be reassigned at run time; Platconst declares the identifier values.
     */
    public static String platform               = Platconst.platform_pptv;
    /**
     * The request codes are all different, so a result handler can tell them apart by code.
     */
    public static final int DANGBEI_REQUEST_PAY_CASH_CODE = 2;
    public static final int HUANWANG_REQUEST_PAY_CASH_CODE = 3;
    public static final String login_html = "http://www.vendor.example/ppyy/login/index.html";
    public static final int DANGBEI_YUNOS_REQUEST_PAY_CASH_CODE = 4;
    public static final int DAMAI_REQUEST_PAY_CASH_CODE = 6;


    /**
     * isShowCzFlash and APP_ID start as false and null and are written by Platconst.initConfige;
     * APP_ID stays null if that method takes its default branch first.
     */
    public static boolean isShowCzFlash;
    //拼拼英语应用ID
    public static String APP_ID;

    /**
     * Each URL constant ends with a query parameter and '=', so callers append the parameter value
     * directly to the string.
     */
    public static final String get601BuyInfo = "http://www.vendor.example/apiv3.aspx?func=25&lid=601&se=";

    public static final int HISENSE_REQUEST_PAY_CASH_CODE = 7;



    /**
     * 获取微信后台AccessToken接口
     */
    public static final String getAccesstoken     = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=";
    /***
     * 获取视频地址接口
     */
    public static final String getVideoUrl        = "http://www.vendor.example/apiv3.aspx?func=11&platform=";
    /**
     * 获取入口地址URL
     */
    public static final String lanbedor_pay_code    = "http://www.vendor.example/apiv3.aspx?func=12&lid=";
    /**
     *获取支付宝订单
     */
    public static final String createOrder        = "http://www.vendor.example/apiv3.aspx?func=15&se=";
    /**
     * 登录获取session接口
     */
    public static final String getSession         = "http://www.vendor.example/apiv3.aspx?func=1&openid=";
    /***
     * 获取商品信息接口
     */
    public static final String getPrice           = "http://www.vendor.example/apiv3.aspx?func=14&se=";
    /**
     * 获取创建订单号接口
     */
    public static final String getCreateId        = "http://www.vendor.example/apiv3.aspx?func=24&se=";
    /**
     * 获取支付标识接口
     */
    public static final String getPayType         = "http://www.vendor.example/apiv3.aspx?func=23&platform=";

    public static final String getKeyValue        = "http://www.vendor.example/apiv3.aspx?func=26&se=";

    public static final String setKeyValue        = "http://www.vendor.example/apiv3.aspx?func=27&se=";
    /**
     * 获取用户资料接口
     */
    public static final String getUserInfo        = "https://api.weixin.qq.com/sns/userinfo?access_token=";

}
