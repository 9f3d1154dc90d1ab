/*
 * init stores the gateway address once, and each getReturnInfo call then posts a request body to
 * it. The static post does all the work and can also be called directly with any address.
 */
package gd.proj183.gardeBex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 业务网关客户端：把请求报文 POST 到网关地址，返回网关的原始应答
 */
public class WebServiceUtils {

	/** 连接和读取超时，毫秒 **/
	private static final int TIMEOUT = 30000;

	private String url;

	public void init(String url) {
		this.url = url;
	}

	/**
	 * 发送请求报文（UTF-8），返回应答文本；连接失败或应答码不是 200 时抛出 IOException
	 */
	public String getReturnInfo(String requestMessage) throws IOException, XmlPullParserException {
		return post(url, requestMessage);
	}

	/** 以 UTF-8 文本 POST 到 url，返回应答文本 **/
	public static String post(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The body is declared as UTF-8 JSON, and both connecting and reading are capped at
		// TIMEOUT.
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try {
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			// Any status other than 200 becomes an IOException carrying the code and the address,
			// so callers handle HTTP errors and network errors in the same catch.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					reply.write(buffer, 0, len);
				}
			}
			return reply.toString("UTF-8");
		} finally {
			// disconnect runs in finally, so the connection is released on success and on every
			// exception path.
			conn.disconnect();
		}
	}
}
