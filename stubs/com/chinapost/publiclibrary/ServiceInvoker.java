/*
 * Replacement for the base platform library's service invoker (outside code that can't be had).
 * It talks HTTP to the gateway replacement at the address set with
 * com.chinapost.baselib.webservice.WebServiceUtils.init: update checks (downloading the config
 * archive into the app's files folder), version checks (prompting on the caller's handler when
 * the gateway offers another version), error logs and the payload decryption.
 */
package com.chinapost.publiclibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;

import com.chinapost.baselib.webservice.WebServiceUtils;
import com.gardeBex.frame.util.IO;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ServiceInvoker {

	/** 配置文件更新后发出的广播 **/
	public static final String ACTION_CONFIG_FILE_UPDATED = "gd.proj183.action.CONFIG_FILE_UPDATED";
	private static final String CONFIG_ARCHIVE = "proj183config.zip";

	private final Context context;
	private final Handler handler;

	public ServiceInvoker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 检查更新：网关回答 action（"loginPage" 继续，"quit" 退出）；配置版本落后时网关给出新配置包的地址，
	 * 先下载到 files/proj183config.zip 并广播配置已更新。网关不可达时返回 "{}"。
	 */
	public String checkUpdates(String appId, String apkVersion, String configVersion)
			throws RemoteException {
		try {
			JSONObject request = new JSONObject().put("appId", appId).put("apkVersion", apkVersion)
					.put("configVersion", configVersion);
			JSONObject reply = new JSONObject(post("checkUpdates", request));
			String config = reply.optString("config");
			if (config.length() > 0) {
				File dir = context.getFilesDir();
				download(config, new File(dir, CONFIG_ARCHIVE));
				Intent updated = new Intent(ACTION_CONFIG_FILE_UPDATED);
				updated.setPackage(context.getPackageName());
				updated.putExtra("configFile", CONFIG_ARCHIVE);
				updated.putExtra("configPath", dir.getPath());
				context.sendBroadcast(updated);
			}
			return reply.toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	/** 查询最新软件版本号，有新版本时在调用方的 handler 上提示；网关不可达时返回 "" **/
	public String versionUpdates(String appId, String apkVersion) throws RemoteException {
		try {
			JSONObject request = new JSONObject().put("appId", appId).put("apkVersion", apkVersion);
			final String version = new JSONObject(post("versionUpdates", request)).getString("version");
			if (handler != null && !version.equals(apkVersion)) {
				handler.post(new Runnable() {
					public void run() {
						new AlertDialog.Builder(context).setTitle("软件更新")
								.setMessage("发现新版本 " + version).setPositiveButton("确定", null).show();
					}
				});
			}
			return version;
		} catch (Exception e) {
			return "";
		}
	}

	/** 上传日志 **/
	public void log(String appId, String message, String level, String source) throws RemoteException {
		try {
			post("log", new JSONObject().put("appId", appId).put("message", message)
					.put("level", level).put("source", source));
		} catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * 解密网关数据：Base64 的 AES/ECB/PKCS5Padding 密文，密钥为 key 的 SHA-256 摘要的前 16 字节
	 */
	public static String decrypt(String data, String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}

	private static String post(String operation, JSONObject request) throws Exception {
		return gd.proj183.gardeBex.common.util.WebServiceUtils.post(
				WebServiceUtils.getUrl() + "/" + operation, request.toString());
	}

	private static void download(String url, File target) throws Exception {
		FileOutputStream out = new FileOutputStream(target);
		out.write(IO.readInputStream(new URL(url).openStream()));
		out.close();
	}
}
