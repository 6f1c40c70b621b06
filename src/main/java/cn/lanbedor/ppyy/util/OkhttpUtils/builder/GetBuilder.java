/*
 * Collects a GET request's url and parameters and turns them into an OtherRequest with no body.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.builder;

import cn.lanbedor.ppyy.util.OkhttpUtils.request.OtherRequest;
import cn.lanbedor.ppyy.util.OkhttpUtils.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder implements HasParamsable {

    @Override
    public RequestCall build() {
        // Null body and content give a bodiless GET; OtherRequest turns params into query
        // parameters.
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addParams(String key, String val) {
        if (params == null) {
            // LinkedHashMap keeps query parameters in insertion order; a repeated key overwrites
            // its value.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
