/*
 * Lets a type hand out the CookieStore it holds.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.cookie.store;

public interface HasCookieStore
{
    public CookieStore getCookieStore();
}
