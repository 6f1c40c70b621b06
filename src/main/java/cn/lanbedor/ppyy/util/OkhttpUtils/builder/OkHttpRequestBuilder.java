/*
 * Shared state of the request builders: fields that subclasses read in build, and a fluent url
 * setter.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.builder;

import cn.lanbedor.ppyy.util.OkhttpUtils.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Handed back to the callback with the response or the error; it stays 0 unless set.
     */
    protected int id;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public abstract RequestCall build();
}
