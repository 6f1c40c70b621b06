/*
 * Sends one form-encoded POST to CzApiURL on an AsyncTask background thread, then passes the body
 * to a CzAsyncHttpListener on the UI thread. The parameters are URL-encoded as UTF-8 name=value
 * pairs. Only a 200 response gives a body; other statuses and any exception are logged and
 * reported as null.
 */
package cn.lanbedor.ppyy.alipay.network;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CzAsyncHttpPost extends AsyncTask<Void,Void,String>{
    CzAsyncHttpListener listener;
    /**
     * Public and not final, so reassigning it redirects every POST made afterwards; unlike the GET
     * constant it has no trailing ?.
     */
    public static String CzApiURL ="https://www.vendor.example/api.aspx";
    List<NameValuePair> params;
    public CzAsyncHttpPost(CzAsyncHttpListener listener, List<NameValuePair> params){
        if(listener!=null){
            this.listener=listener;
        }
        this.params=params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result=null;
        HttpClient client = new DefaultHttpClient();
        try{
            HttpPost httpPost = new HttpPost(CzApiURL);
            // Any exception from encoding or executing falls to the catch below and yields a null
            // result.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = client.execute(httpPost);
            if(httpResponse.getStatusLine().getStatusCode()==200){
                // No charset is passed, so the entity's declared charset decides the decoding,
                // unlike the GET task's fixed UTF-8.
                result= EntityUtils.toString(httpResponse.getEntity());
                Log.d("HttpPost Info",CzApiURL+" ------- result="+result);
            }else{
                int code=httpResponse.getStatusLine().getStatusCode();
                Log.d("HttpPost error",CzApiURL+" ------- StatusCode="+code);
            }
        }catch(Exception e)
        {
            Log.d("HttpPost error",CzApiURL+" ------- error="+e);
        }finally{
            // Each task builds its own client, so shutting it down here frees its connections
            // whether or not the request worked.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String string) {
        if(listener!=null)
            listener.onComplete(string);  //在通知该任务执行完成
        super.onPostExecute(string);
    }

}
