/*
 * Static helpers over the app's default SharedPreferences. They give typed get and set for ints,
 * booleans and strings, and store Market and User objects as Base64 text of their Java
 * serialization. They also compute the MD5 hex used to sign server requests and keep the day that
 * purchase info was last checked. Every key shares one preferences file, so key strings must not
 * collide.
 */
package cn.lanbedor.ppyy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import cn.lanbedor.ppyy.bean.Market;
import cn.lanbedor.ppyy.bean.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据工具类
 */
public class SharedDataUtil {

    public static final String LOGINUSER = "lanbedor_login_user";

    public static final String MARKET_DATA = "lanbedor_market_data";
    public static final String CREATEID = "lanbedor_user_createid";
    public static final String SESSION = "lanbedor_user_session";
    public static final String IS56BUY = "lanbedor_56_isbuy";

    // 购买信息 check 时间
    public static final String czkey_cktvbuyinfo_time = "czkey_ckbuyinfo_time";

    /**
     * 得到整型值
     */
    public static int getIntValue(Context mContext, String identifier,
                                  int default_value) {
        // Returns the default when the key is missing, and SharedPreferences throws
        // ClassCastException if the key holds another type.
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return settings.getInt(identifier, default_value);
    }

    /**
     * 设置整型值
     *
     * @param mContext   上下文
     * @param identifier 标识符
     * @param int_value  int值
     */
    public static void setIntValue(Context mContext, String identifier,
                                   int int_value) {
        SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager
                .getDefaultSharedPreferences(mContext).edit();
        sharedPreferencesEditor.putInt(identifier, int_value);
        // apply writes asynchronously, whereas setString below uses commit and blocks until the
        // write is done.
        sharedPreferencesEditor.apply();

    }

    public static boolean getBooleanValue(Context mContext, String identifier) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean(identifier, false);
    }

    public static void setBooleanValue(Context mContext, String identifier,
                                       boolean boolean_value) {
        SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager
                .getDefaultSharedPreferences(mContext).edit();
        sharedPreferencesEditor.putBoolean(identifier, boolean_value);
        sharedPreferencesEditor.apply();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, and its result is discarded.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "".
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, "");
    }

    public static void set56Buy(Context context, boolean isbuy) {
        // Writes through setBooleanValue, and get56buy reads the same key back directly.
        setBooleanValue(context, IS56BUY, isbuy);
    }

    public static boolean get56buy(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(IS56BUY, false);
    }

    /**
     * 保存createid到sharedpreferece
     *
     * @param createid 当前createid
     */
    public static void setCreateID(String createid, Context context) {
        setString(context, CREATEID, createid);
    }

    /**
     * 获取已保存的createid
     *
     * @param context context
     * @return createid
     */
    public static String getCreateID(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(CREATEID, "");
    }

    /**
     * 保存session到sharedpreferece
     *
     * @param session 当前session
     */
    public static void setSession(String session, Context context) {
        setString(context, SESSION, session);
    }

    /**
     * 获取已保存的session
     *
     * @param context context
     * @return session
     */
    public static String getSession(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SESSION, "");
    }

    /**
     * 保存market实体类到sharedpreference
     *
     * @param market market实体类
     */
    public static void setMarketData(Market market, Context context) {
        setObject(market, MARKET_DATA, context);
    }

    /**
     * 获取已保存的market
     *
     * @param context context
     * @return market
     */
    public static Market getMarketData(Context context) {
        // Never returns null. A missing or unreadable entry gives a new Market.
        Market object = (Market) getObject(MARKET_DATA, context);
        if (object == null)
            object = new Market();
        return object;
    }

    /**
     * 设置当前登录用户
     *
     * @param user user 对象
     */
    public static void setLoginUser(User user, Context context) {
        setObject(user, LOGINUSER, context);
    }

    /**
     * 从sharedPreferences中获取user对象
     *
     * @param context Context
     */
    public static User getLoginUser(Context context) {
        // As with the Market data, a missing or unreadable entry gives a default User rather than
        // null.
        User object = (User) getObject(LOGINUSER, context);
        if (object == null) {
            object = new User();
        }
        return object;
    }

    /**
     * 通过key存储object
     *
     * @param object  为 null 时，等价于移除
     * @param objKey  key
     * @param context context
     * @return state
     */
    private static boolean setObject(Object object, String objKey,
                                     Context context) {

        boolean result = false;
        SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A null object removes the key instead of storing anything.
        if (object == null) {
            SharedPreferences.Editor editor = mPreferences.edit().remove(objKey);
            result = editor.commit();
            return result;
        }
        // Convert the object to base 64 so that it can be stored
        // as preferences
        // 将对象转换为字节流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            // The object and its fields must be serializable. Otherwise this throws, false is
            // returned, and nothing is written.
            oos.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        // 将字节流用base64编码编成字符串
        String objectStr = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        // Closing happens after the bytes have been encoded, so a failure here no longer affects
        // what is stored.
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将编码后的字符串写入SharedPreferences
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(objKey, objectStr);
        // commit blocks, so the returned flag reflects whether the write reached disk.
        result = editor.commit();
        return result;
    }

    /**
     * @param objKey  key
     * @param context Context
     * @return Object 返回对象
     */
    private static Object getObject(String objKey, Context context) {
        // Returns null for a missing key and also for any decode or deserialization failure,
        // because every exception is caught.
        Object wordObject = null;
        try {
            SharedPreferences mPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // 从SharedPreferences中得到base64编码后的字符串
            String wordBase64 = mPreferences.getString(objKey, "");
            if (wordBase64 == null || wordBase64.equals(""))
                return null;

            // 将字符串转换为字节流
            byte[] objBytes = Base64.decode(wordBase64.getBytes(),
                    Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 将字节流转换为需要的类型
            wordObject = ois.readObject();
            bais.close();
            ois.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return wordObject;
    }

    /**
     * Hashes the UTF-8 bytes into 16 bytes and writes each as two lowercase hex digits, so 0x05
     * becomes "05" and the whole result is 32 characters. Returns "" if MD5 or UTF-8 is
     * unavailable.
     */
    public static String getMD5(String info) {
        String s = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();

            StringBuffer strBuf = new StringBuffer();
            for (byte anEncryption : encryption) {
                if (Integer.toHexString(0xff & anEncryption).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & anEncryption));
                } else {
                    strBuf.append(Integer.toHexString(0xff & anEncryption));
                }
            }
            s = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }


    /**
     * 返回上次设置时间
     */
    public static String getTVBuyInfoCheckTime(Context context) {
        // Returns "" if no check has ever been recorded.
        String ckTime = SharedDataUtil.getString(context, czkey_cktvbuyinfo_time);
        return ckTime;
    }

    /**
     * 将检查时间设置为今天
     */
    public static void updateTVBuyInfoCheckTime(Context context) {
        // Formats the current day in the default time zone as year-month-day, a ten-character
        // string.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = df.format(new Date());
        SharedDataUtil.setString(context, czkey_cktvbuyinfo_time, today);
    }
}
