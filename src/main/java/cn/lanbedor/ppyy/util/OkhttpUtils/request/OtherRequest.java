/*
 * Holds what a builder gathered and, when RequestCall asks, turns it into an OkHttp Request with
 * the query, headers and body applied.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method. Params go into the url's query; a body is sent as given, or made from
 * content as plain text.
 */
public class OtherRequest {
    private RequestBody requestBody;
    private String content;
    private String method;
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Package-private so that RequestCall can pass it to the callback.
     */
    int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    Request generateRequest() {
        // HttpUrl.get throws IllegalArgumentException for a url that does not parse, so a bad url
        // fails when the call is executed, not when it is built.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter encodes the value and keeps any query the url already had.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces earlier values of the same name instead of adding a second one.
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = requestBody;
        if (body == null && content != null) {
            // A given requestBody takes priority over content. With neither, the body is null,
            // which OkHttp accepts for GET but rejects for methods such as POST that need a body.
            body = RequestBody.create(MediaType.get("text/plain;charset=utf-8"), content);
        }
        return builder.method(method, body).build();
    }
}
