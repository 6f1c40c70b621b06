/*
 * Declares the channel identifier strings, and initConfige copies the settings for one of them
 * into Constants. Each matched case sets Constants.isShowCzFlash to true and Constants.APP_ID to
 * that channel's value. A string with no case only sets the flag and leaves APP_ID unchanged.
 */
package cn.lanbedor.ppyy.constant;

public class Platconst {


    // 渠道号定义
    public static final String platform_pptv = "ipvpptv";
    /**
     * Each value is a compile-time constant so it can serve as a case label in initConfige; values
     * must stay distinct, since duplicate labels don't compile.
     */
    public static final String platform_aiqiyi = "ipvq";
    public static final String platform_qipo = "ipva";
    public static final String platform_youku = "ipvyouku";
    public static final String platform_fengxing = "ipvqt49";
    public static final String platform_zhida = "ipvqt55";
    public static final String platform_tongfang = "ipvt";
    public static final String platform_xiapu = "ipvqt64";
    public static final String platform_huangwang = "ipvh1";
    public static final String platform_juyou = "ipvqt58";
    public static final String platform_leshi = "ipvl";
    public static final String platform_mi = "ipvm";
    public static final String platform_safa = "ipvqt30";
    public static final String platform_kangjia = "ipvkj";
    public static final String platform_jsyd = "ipvqt54";
    public static final String platform_bst = "ipvbst";
    public static final String platform_chuangwei = "ipvcw";
    public static final String platform_zhixiang = "ipvqt62";
    public static final String platform_xunma = "ipvqt61";
    public static final String platform_ali = "ipv";
    public static final String platform_js = "ipvj";
    public static final String platform_judou = "ipvjd";
    public static final String platform_kukai = "ipvcw2";
    public static final String platform_aishi = "ipvqt63";
    public static final String platform_weijing = "ipvqt47";
    public static final String platform_hisense = "ipvhx";
    public static final String platform_dangbei = "ipvqt19";


    public static final String platform_lenove  = "ipvqt36";
    public static final String platform_baofeng = "ipvqt65";

    /**
     * The switch matches with String.equals, so the argument must equal a value exactly, including
     * case; a null argument throws NullPointerException.
     */
    public static void initConfige(String platForm) {
        switch (platForm) {
            // Case order does not matter because each case ends in break; the cases differ only in
            // the APP_ID they store.
            case platform_lenove:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_LENOVE";
                break;
            case platform_aiqiyi:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_AIQIYI";
                break;
            case platform_ali:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_ALI";
                break;
            case platform_baofeng:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_BAOFENG";
                break;
            case platform_mi:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_MI";
                break;
            case platform_bst:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_BST";
                break;
            case platform_juyou:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_JUYOU";
                break;
            case platform_dangbei:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_DANGBEI";
                break;
            case platform_hisense:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_HISENSE";
                break;
            case platform_kangjia:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_KANGJIA";
                break;
            case platform_js:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_JS";
                break;
            case platform_jsyd:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_JSYD";
                break;
            case platform_chuangwei:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_CHUANGWEI";
                break;
            case platform_qipo:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_QIPO";
                break;
            case platform_safa:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_SAFA";
                break;
            case platform_leshi:
                Constants.isShowCzFlash = true;
                Constants.APP_ID ="APP_ID_PLACEHOLDER_LESHI";
                break;
            case platform_fengxing:
                Constants.isShowCzFlash = true;
                Constants.APP_ID ="APP_ID_PLACEHOLDER_FENGXING";
                break;
            case platform_kukai:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_KUKAI";
                break;
            case platform_judou:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_JUDOU";
                break;
            case platform_aishi:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_AISHI";
                break;
            case platform_huangwang:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_HUANGWANG";
                break;
            case platform_xunma:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_XUNMA";
                break;
            case platform_xiapu:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_XIAPU";
                break;
            case platform_zhixiang:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_ZHIXIANG";
                break;

            case platform_weijing:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_WEIJING";
                break;

            case platform_zhida:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_ZHIDA";
                break;
            case platform_youku:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_YOUKU";
                break;
            // This is the identifier Constants.platform holds by default.
            case platform_pptv:
                Constants.isShowCzFlash = true;
                Constants.APP_ID = "APP_ID_PLACEHOLDER_PPTV";
                break;
            // Reached for any string without a case, including one identifier declared above;
            // APP_ID keeps its previous value, which is null if nothing set it before.
            default:
                Constants.isShowCzFlash = true;
                break;
        }
    }
}
