/*
 * Turns a response string into an object of the requested class.
 */
package cn.lanbedor.ppyy.util.OkhttpUtils.callback;

public interface IGenericsSerializator
{
    public   <T> T transform(String response, Class<T> classOfT);
}
