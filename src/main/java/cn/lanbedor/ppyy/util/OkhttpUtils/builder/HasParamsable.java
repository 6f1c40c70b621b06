/*
 * Declares two ways to give a request builder its parameters: a whole map, or one key and value at
 * a time.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.builder;

import java.util.Map;

public interface HasParamsable
{
    public abstract OkHttpRequestBuilder params(Map<String, String> params);
    public abstract OkHttpRequestBuilder addParams(String key, String val);
}
