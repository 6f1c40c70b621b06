/*
 * Builds a device identifier from a network interface's hardware address, written as uppercase
 * hex. Interfaces are scanned in enumeration order, and the first one whose name starts with "eth"
 * or "wlan" and that has a hardware address wins. If none qualifies, the fallback looks up the
 * interface that owns the first non-loopback IP address. The class holds no state.
 */
package cn.lanbedor.ppyy.util;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Returns a new instance on every call, which is harmless because the class has no fields.
     */
    public static DeviceUtils getInstance() {
        return new DeviceUtils();
    }

    /**
     * 获取设备MAC地址作为唯一标识
     *
     * @return 优先取eth网卡，其次wlan网卡，否则按本地ip查找的MAC地址
     */
    public String runCheckUUID(Context mContext) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                String interfaceName = intf.getName();
                String eth = "";
                // The name must be longer than three characters, so "eth0" gives "eth" while a
                // bare "eth" never matches.
                if (interfaceName.length() > 3)
                    eth = interfaceName.substring(0, 3);
                // The check is made per interface in enumeration order, so a wlan interface listed
                // before an eth one is returned first.
                if (eth.equals("eth") && intf.getHardwareAddress() != null) {
                    Log.e("eth", byte2hex(intf.getHardwareAddress()).toUpperCase());
                    return byte2hex(intf.getHardwareAddress()).toUpperCase();
                } else {
                    // Similarly, "wlan0" gives "wlan", while a name of exactly four characters
                    // keeps its three-character prefix and cannot match.
                    if (interfaceName.length() > 4)
                        eth = interfaceName.substring(0, 4);
                    if (eth.equals("wlan") && intf.getHardwareAddress() != null) {
                        return byte2hex(intf.getHardwareAddress()).toUpperCase();
                    }
                }

            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached after a SocketException or when no interface matched.
        return getLocalMacAddressFromIp(mContext);
    }

    //byte 转 16进制
    public String byte2hex(byte[] b) {
        // Each byte is masked to 0–255 and padded to two lowercase hex digits, so -1 gives "ff"
        // and 10 gives "0a". A six-byte address yields twelve characters with no separators.
        StringBuffer hs = new StringBuffer(b.length);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs = hs.append("0" + stmp);
            } else {
                hs = hs.append(stmp);
            }
        }
        return String.valueOf(hs);
    }


    /**
     * 根据IP地址获取MAC地址
     *
     * @return MAC address like BBBBBBBBBBBB
     */
    public String getLocalMacAddressFromIp(Context context) {
        // Any exception on the way leaves this empty, so the method returns "" rather than
        // failing.
        String mac_s = "";
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac_s.toUpperCase();
    }

    //获取本机第一个非回环ip地址
    public String getLocalIpAddress() {
        try {
            // Accepts IPv4 or IPv6, whichever non-loopback address is enumerated first. Returns
            // null when every address is loopback or enumeration fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
