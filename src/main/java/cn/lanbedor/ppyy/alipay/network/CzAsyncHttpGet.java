/*
 * Runs one HTTP GET on an AsyncTask background thread with a new Apache DefaultHttpClient, then
 * hands the response body to a CzAsyncHttpListener on the UI thread. Only a 200 response gives a
 * body; any other status or exception is logged and passed on as null, so listeners must handle
 * null.
 */
package cn.lanbedor.ppyy.alipay.network;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CzAsyncHttpGet extends AsyncTask<Void,Void,String> {
    CzAsyncHttpListener listener;
    /**
     * Ends with ? so a caller can append a query string; the task itself fetches only the url
     * given to the constructor.
     */
    public static String CzApiURL ="https://www.vendor.example/api.aspx?";
    String url;
    public CzAsyncHttpGet(CzAsyncHttpListener listener,String url){
        if(listener!=null){
            this.listener=listener;
        }
        this.url=url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result=null;
        DefaultHttpClient client=new DefaultHttpClient();
        try{
            HttpGet httpGet =new HttpGet(url);
            HttpResponse response=client.execute(httpGet);
            // Only exactly 200 counts; any other status, even another 2xx, leaves result null.
            if(response.getStatusLine().getStatusCode()==200){
                result= EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.d("HttpGet Info",url+" ------- result="+result);
            }else{
                int code=response.getStatusLine().getStatusCode();
                Log.d("HttpGet error",url+" ------- StatusCode="+code);
            }
        }catch(Exception e)
        {
            Log.d("HttpGet error",url+" ------- error="+e);
        }finally{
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
