/*
 * Static helpers that move bytes between external storage, HTTP servers and bitmaps. The form POST
 * methods all go through the private post helper. It encodes a parameter map as a UTF-8 form body
 * and hands a 200 response to an Executer callback, which turns the entity into a stream, byte
 * array or string. net_getFile builds on net_inputstream to copy a POST response into a temporary
 * file. Other calls use DefaultHttpClient GETs or HttpURLConnection directly. Most failures are
 * logged through DIYDebug or printed and come back as null rather than thrown; net_byte and
 * readInputStream instead let exceptions reach the caller.
 */
package com.gardeBex.frame.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 数据流操作工具类
 * @类名：IO
 * @描述：数据流操作工具类
 */
public class IO {

	/**
	 * 将字节数组输出到SD卡
	 * @param bytes 字节数组
	 */
	public static void sdCard_write(byte[] bytes){
		// Writes only when external storage is mounted; in any other state the call does nothing.
		// The fixed file in the storage root is truncated and rewritten on every call.
		if (Environment.getExternalStorageState().equals(//打开SD存卡
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard根目录
			File saveFile = new File(sdCardDir, "zip.data");// 保存数据到zip.data文件
			FileOutputStream outStream = null;// 文件输出流
			try {
				outStream = new FileOutputStream(saveFile);// 设置文件路径
				outStream.write(bytes);// 将字节数组写入到file(zip.data)文件中
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {// 捕捉文件操作异常
				e.printStackTrace();
			}finally{
				// outStream stays null when the FileOutputStream constructor threw, so only an
				// opened stream is closed.
				if(outStream != null){
					try {
						outStream.close();// 关闭文件输出流
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * 将字节数组输出到SD卡
	 * @param bytes 字节数组
	 * @param filePath 保存到本地文件的路径
	 * @param fileName 本地文件名称
	 */
	public static void sdCard_write(byte[] bytes,String filePath,String fileName){
		// Same mounted check as above; when storage is unavailable nothing is created or written.
		if (Environment.getExternalStorageState().equals(//打开SD存卡
				Environment.MEDIA_MOUNTED)) {
			//检查路径 如果不存在则创建
			File fileLocalPath = new File(filePath);
			
			File file = new File(fileLocalPath, fileName);
			
			// mkdirs creates every missing parent directory; its result is not checked, so a
			// failure only shows up later as a logged exception.
			if (!fileLocalPath.exists()){
				
				fileLocalPath.mkdirs();//创建路径
			}
			if (!file.exists())
			{
				try {
				
					file.createNewFile();
			
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			}
			
			
			// Points at the same path as file; opening the stream without append truncates any
			// existing content before the bytes are written.
			File saveFile = new File(fileLocalPath, fileName);// 保存数据到fileName文件
			FileOutputStream outStream = null;// 文件输出流
			try {
				outStream = new FileOutputStream(saveFile);// 设置文件路径
				outStream.write(bytes);// 将字节数组写入到文件中
			} catch (FileNotFoundException e) {
				//调试文件未找到异常
				DIYDebug.out(e);
			}catch (Exception e) {// 捕捉文件操作异常
				//调试文件操作异常
				DIYDebug.out(e);
			}finally{
				if(outStream != null){
					try {
						outStream.close();// 关闭文件输出流
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * 从网络获取文件 默认保存路径
	 * @param strPath
	 * @return
	 */
	@SuppressLint("SdCardPath")
	public static File net_getFile(String strPath,String name,String extentsName){
		File file = null;
		try {
			InputStream   is   =   net_inputstream(strPath, null);
			if (is == null)
				return null;
			// createTempFile puts a generated unique part between the prefix and suffix, so "temp"
			// and ".dat" give a name like temp<digits>.dat. A prefix shorter than three characters
			// or a missing directory throws, and the catch below turns that into null.
			file = File.createTempFile(name, "." + extentsName,new File("/sdcard/APK"));
			FileOutputStream fos = new FileOutputStream(file);
			try {
			byte[] buf = new byte[1280];
			int i;
			if(is!=null){
				// read returns -1 at end of stream, so the loop stops there. It would also stop on
				// a zero-length read.
				while ((i = is.read(buf)) > 0) {
					fos.write(buf, 0, i);
				}
				if(is != null)
					is.close();
				fos.flush();
			}
			} finally {
				// fos is closed even when copying throws; the exception then reaches the outer
				// catch and the method returns null.
				fos.close();
			}
		} catch (Exception e) {
			DIYDebug.out(e.getMessage());
			return null;
		}
		return file;
	}
	/**
	 * 从网络获取文件
	 * @param strPath
	 * @return
	 */
	public static File net_getFile(String strPath){
		// Uses "temp" as the file name prefix and "dat" as the extension.
		return net_getFile(strPath,"temp","dat");
	}
	/**
	 * 从 URL获取一个图片
	 * @param url 图片的URL路径
	 * @return 返回一个图片对象
	 */
	public static Bitmap net_Bitmap(String url) {// 网络图片地址
		Bitmap bmp = null;
		// A null or empty URL returns null without sending any request.
		if (url != null && url.length()>=1) {
			InputStream inputstream = null;// 输入流
			HttpGet get = new HttpGet(url);// http请求
			HttpClient client = new DefaultHttpClient();// 创建client
			HttpResponse response = null;
			try {
				// Protocol or I/O failures during the GET are logged and end the call with null.
				response = client.execute(get);
			} catch (ClientProtocolException e) {
				//客户端协议异常
				DIYDebug.out(e);
				return bmp;
			} catch (IOException e) {
				//IO异常
				DIYDebug.out(e);
				return bmp;
			}
			// Any status other than 200 only logs the code, and the method returns null.
			if (response.getStatusLine().getStatusCode() == 200) {
				try {
					inputstream = response.getEntity().getContent();// 获取请求内容
					ByteArrayOutputStream output = new ByteArrayOutputStream();// 字节数组输出流
					int count = -1;
					byte[] b = new byte[1024]; // 缓冲区
					// The whole body is buffered in memory before decoding. decodeByteArray
					// returns null when the bytes are not a decodable image.
					while ((count = inputstream.read(b)) > 0) {
						Log.w("tag", url + "==>" + count);
						output.write(b, 0, count);// 写入输出流
					}
					byte[] data = output.toByteArray();// 返回字节数组
					bmp = BitmapFactory.decodeByteArray(data, 0, data.length);// 将字节数组转换成Bitmap
				} catch (IllegalStateException e) {
					DIYDebug.out(e);
				} catch (IOException e) {
					DIYDebug.out(e);
				} finally {
					try {
						if(inputstream!=null)
						inputstream.close();// 关闭流
					} catch (IOException e) {
						DIYDebug.out(e);
					}
				}
			}else{
				DIYDebug.out(response.getStatusLine().getStatusCode());
			}
		}
		return bmp;
	}
	
	/**
	 * 发送byte数据到url上并且返回读取到的字符串
	 * @param serverURL
	 * @param outputByte
	 * @return String
	 */
	public static String net_senddata(String serverURL,byte[] outputByte) {
		DIYDebug.out(serverURL);
		OutputStream out = null;
		DataInputStream proxyIn = null;
		InputStream in = null;
		try {
			// isNetworkUrl accepts only http and https URLs; anything else returns null before a
			// connection is opened. This also keeps the cast to HttpURLConnection below valid.
			if (!URLUtil.isNetworkUrl(serverURL)) {
				DIYDebug.out("urlFormat wrong");
				return null;
			}
			URL url = new URL(serverURL);
			URLConnection rulConnection = url.openConnection();
			HttpURLConnection httpUrlConnection = (HttpURLConnection) rulConnection;
			// 设置是否向httpUrlConnection输出，因为这个时post请求，参数要放在
			// http正文内，因此需要设为true, 默认情况下是false;
			httpUrlConnection.setDoOutput(true);
			// 设置是否从httpUrlConnection读入，默认情况下是true;
			httpUrlConnection.setDoInput(true);
			// Post 请求不能使用缓存
			httpUrlConnection.setUseCaches(false);
			// 设置请求超时时间
			httpUrlConnection.setReadTimeout(5000);
			// Connect and read each time out after 5000 ms; a timeout lands in the outer catch and
			// yields null.
			httpUrlConnection.setConnectTimeout(5000);
			// 链接建立
			httpUrlConnection.connect();
			// 得到httpUrlConnection的输出流并写入数据
			out = httpUrlConnection.getOutputStream();
			// The bytes go out as the raw request body, with no content type set here.
			out.write(outputByte);
			out.flush();
			//如果返回的状态码为200时则正确送达
			int rCode = httpUrlConnection.getResponseCode();
			if (rCode == HttpURLConnection.HTTP_OK) {
				in = httpUrlConnection.getInputStream();
				proxyIn = new DataInputStream(in);
				String tempString="";
				try {
					// readUTF expects a two-byte big-endian length followed by that many modified
					// UTF-8 bytes. For example, the reply bytes 00 02 'o' 'k' give "ok". A shorter
					// or plain-text body throws, is logged, and the method falls through to null.
					tempString=proxyIn.readUTF();			
					DIYDebug.out(tempString);
					return tempString;
				} catch (IOException e) {
					DIYDebug.out(e);
				}finally{
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}	
	    			}
				}
			} else {
				// For a non-200 status only the code is logged, and the method returns null.
				DIYDebug.out(" code: " + rCode);
			}
		} catch (Exception e) {
			DIYDebug.out(e);
		} finally {
			// 不管在任何情况下都应将output关闭。
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached on every path except a successful readUTF.
		return null;
	}
	
	/**
	 * 自定义接口封装
	 * @param <T>
	 */
	private static interface Executer<T> {
		/**
		 * Called by post only for a 200 response; each public POST method supplies one to shape
		 * the entity into its return type.
		 */
		T execute(HttpResponse response) 
			throws IllegalStateException, IOException;
	}

	/**
	 * A null params map sends an empty form. Exceptions from building or executing the request
	 * propagate to the caller.
	 */
	private static <T> T post(String url, Map<String, Object> params,
			Executer<T> exe) throws ClientProtocolException, IOException {
		HttpPost request = new HttpPost(url); // 创建HttpPost对象。  
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();  
		if(params!=null){
			for(Map.Entry<String, Object> entry : params.entrySet() ){
				String value = null;
				// A null map value becomes a parameter with a null value rather than being
				// skipped.
				if(entry.getValue()!=null){
					value = entry.getValue().toString();
				}
				qparams.add(new BasicNameValuePair(entry.getKey(),value));  
			}
		}
		// The pairs are URL-encoded as UTF-8 in map iteration order. For example, {a=1, b="x y"}
		// becomes a=1&b=x+y.
		HttpEntity entity = new UrlEncodedFormEntity(qparams, "UTF-8"); 
		request.setEntity(entity);  
		HttpParams httpParameters = new BasicHttpParams(); //设置连接超时
		// Only the connection timeout of 15000 ms is set; no read timeout is configured here.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);  
		HttpClient client = new DefaultHttpClient(httpParameters);  
		HttpResponse response = client.execute(request);  
		
		// On 200 the client is left open, so a returned content stream can still read from the
		// connection. Other statuses shut the client down and return null.
		if (response.getStatusLine().getStatusCode() == 200){  
			return exe.execute(response);
		}
		client.getConnectionManager().shutdown();
		return null;
	}
	/**
	 * 发送post请求，并以可有效的流方式返回
	 * @param url 地址
	 * @param map1 参数，返回时被替换为输出文件内容的长度
	 * @return
	 */
	public static InputStream net_inputstream_avilable(String url,Map<String, Object> map1){
		// This is the caller's own map, made final so the anonymous executer can write into it.
		final Map<String, Object> map=map1;
		InputStream response =null;
		try {
			response= post(url,map1,new Executer<InputStream>(){
				@Override
				public InputStream execute(HttpResponse response) throws IllegalStateException,
						IOException {
						// The form was already encoded into the request, so clearing is harmless
						// to it. After a 200 the caller's map holds only "length", the content
						// length as a Long (-1 when unknown). For example, {id=5} becomes
						// {length=2048}. On other statuses or failures the map is untouched.
						map.clear();
						map.put("length", response.getEntity().getContentLength());
						return response.getEntity().getContent();
				}});
		} catch (Exception e) {
			// Any failure, including a non-200 status, leaves response null.
			DIYDebug.out("IO 629"+e);
		}
		return response;
	}
	/**
	 * 发送post请求，并以输入流方式返回
	 * @param url 地址
	 * @param map1 参数
	 * @return
	 */
	public static InputStream net_inputstream(String url,Map<String, Object> map1){
		InputStream response =null;
		try {
			response= post(url,map1,new Executer<InputStream>(){
					@Override
					public InputStream execute(HttpResponse response) throws IllegalStateException, IOException {
						// Returns the live content stream; the caller must read and close it.
						return response.getEntity().getContent();
					}});
		} catch (Exception e) {
			DIYDebug.out("IO 629"+e);
		}
		return response;
	}
	/**
	 * 发送post请求，并以byte[]方式返回
	 * @param url 地址
	 * @param map1 参数
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static byte[] net_byte(String url,Map<String, Object> map1) throws ClientProtocolException, IOException{
		// Unlike its siblings, this method propagates exceptions; a non-200 status still returns
		// null.
		return post(url,map1,new Executer<byte[]>(){
			@Override
			public byte[] execute(HttpResponse response)  throws IllegalStateException, IOException {
				return EntityUtils.toByteArray(response.getEntity());
			}});
	}
	/**
	 * 发送post请求，并以字符串的方式返回
	 * @param url 地址
	 * @param map1 参数（Map包装）
	 * @return
	 */
	public static String net_String(String url,Map<String, Object> map1) {
		try {
			return post(url, map1,new Executer<String>(){
				@Override
				public String execute(HttpResponse response)  throws IllegalStateException, IOException {
					// EntityUtils.toString decodes with the entity's declared charset, and falls
					// back to ISO-8859-1 when none is given.
					return EntityUtils.toString(response.getEntity());
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after a printed exception or a non-200 status.
		return null;
	}

	/**
	 * 
	 * 方法名称:getByteByUrl
	 * 功		能:根据url获取byte
	 * 参		数:@param url
	 * 返 回    值:byte[]
	 *
	 */
	public static byte[] getByteByUrl(String urlStr) {        
        URL url= null;
        byte[] date=null;
		try {
			url = new URL(urlStr);
        // This is a plain GET; any exception, including a malformed URL or an error status from
        // getInputStream, is printed and gives null.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();      
        conn.setDoInput(true);    
        conn.connect();
	    InputStream is = conn.getInputStream();
	    // readInputStream already closes is; the close below repeats it.
	    date=readInputStream(is);
		is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return date;
	}
	/**
	 * 
	 * 方法名称:readInputStream
	 * 功		能:将输入流读取为byte[]
	 * 参		数:@param inStream
	 * 参		数:@return
	 * 参		数:@throws Exception
	 * 返 回    值:byte[]
	 *
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{  
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
	    byte[] buffer = new byte[1024];  
	    int len = 0;  
	    // Copies in 1024-byte chunks until read returns -1, so an empty stream yields a
	    // zero-length array.
	    while( (len=inStream.read(buffer)) != -1 ){  
	        outStream.write(buffer, 0, len);  
	    }  
	    // Closes the stream it was given, so callers must not reuse it afterwards.
	    inStream.close();  
	    return outStream.toByteArray();  
	}  
	
	/**
	 * 
	 * 方法名称:getLocalBitmap
	 * 功		能:根据文件路径获取本地图片
	 * 参		数:@param url
	 * 参		数:@return
	 * 返 回    值:Bitmap
	 *
	 */
	public static Bitmap getLocalBitmap(String url) {  
	     Bitmap bitmap = null;
		try {
			// A missing file is printed and gives null. decodeStream also returns null when the
			// file is not a decodable image.
			FileInputStream fis = new FileInputStream(url);
			try {
				bitmap  = BitmapFactory.decodeStream(fis);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {  
			e.printStackTrace();  
			}
		
		 
	    return bitmap; 
	}
	
	
}
