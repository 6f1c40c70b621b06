/*
 * Builds a HEAD call from the URL, tag, params, headers and id inherited from GetBuilder, passing
 * null for the first two OtherRequest arguments.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.builder;

import cn.lanbedor.ppyy.util.OkhttpUtils.request.OtherRequest;
import cn.lanbedor.ppyy.util.OkhttpUtils.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }

}
