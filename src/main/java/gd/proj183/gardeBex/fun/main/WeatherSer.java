/*
 * Fetches a city's weather as raw text. CityId turns the city name into a code, and that code is
 * appended to a fixed base path and requested with a blocking HTTP GET.
 */
package gd.proj183.gardeBex.fun.main;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WeatherSer {

	
	
	 /***
     * 访问网络的基本路径头
     */
    private static String BASICHTTP = "http://www.weather.com.cn/data/cityinfo/";
    private static String GETCITYIDPATH = "http://203.0.113.48:81/g/";
    public static String cityId ;
    public String TAG = "WeatherSer";
    /**
     * Returns the response body on status 200. It returns null if no code is found, the status is
     * anything else, or the request throws. The code is also stored in the static cityId, which
     * all callers share, so the last call wins. The call blocks and must not run on Android's main
     * thread.
     */
    public static String getWeather(String cityName){


    	cityId = CityId.returnCityCode(cityName);
    	
    	Log.i("Tang", "cityId--->"+cityId);
       	System.out.println("cityId="+cityId+"  cityName+ "+ cityName);
    	if(cityId!=null){
			String strurl = BASICHTTP+cityId+".html";
			//创建一个http请求对象 
			HttpGet httpRequest = new HttpGet(strurl); 
			HttpClient httpclient = new DefaultHttpClient(); 
			try {
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					String strResult = EntityUtils.toString(httpResponse.getEntity());
                    Log.i("TAG", "=========>>"+strResult+"<<=========");
					System.out.println("=========>>"+strResult);
					return strResult;
				}else{
					System.out.println("请求错误" );
				}
			} catch (ClientProtocolException e) {
				System.out.println("ClientProtocolException" );
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("IOException" );
				e.printStackTrace();
			} finally {
				// Each call makes its own client, and on every path this shuts its connection
				// manager down, including after the early return.
				httpclient.getConnectionManager().shutdown();
			}
    	}
		return null;
    }
	
	
	
	
	
	
	
}
