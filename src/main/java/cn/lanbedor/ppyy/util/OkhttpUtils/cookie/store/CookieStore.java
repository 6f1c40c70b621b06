/*
 * Keeps okhttp cookies per HttpUrl; cookies can be added and read per URL, listed all together, or
 * removed singly or all at once.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore
{
    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();



}
