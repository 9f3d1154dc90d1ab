/*
 * Looks up service names and codes keyed by a service key from three sources: the PM_SERVICE table
 * through the shared CommonDao, a pipe-delimited configuration file read from disk and cached in a
 * static string, and pipe-delimited text files in the app's assets or files directory. Each text
 * line has the form key|value or key|code|name|backup and is split on the '|' character. The
 * config getter without a context loads the file on its first call and returns null, so a value is
 * only found once ReadTxtFile has filled the cache. Methods returning a Cursor hand it over open.
 */
package gd.proj183.gardeBex.common.db.dictionary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gardeBex.frame.util.AssetsTool;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.util.SequenceUUID;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.util.ListUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SdCardPath")
public class DataDictionaryUtil {
	private static String TAG = "DataDictionaryUtil";
	
	public static String mConfigFullPath = "/data/data/gd.proj183/files/GD_PROJ183.conf";
	
	/**
	 * Cached config text; it stays null until ReadTxtFile finds the file, and both config getters
	 * read it.
	 */
	static String mConfigStr;
	
	/**
	 * Debug switch; while false, every log guarded by it is skipped.
	 */
	private static boolean D = false;
	
	/**
	 * 查询服务名称
	 * 
	 * @param key
	 *            服务关键字
	 * @param SERVICECODE
	 *            code码
	 * @return
	 */
	public static String queryServiceInfo(String key, String SERVICECODE) {
		// Returns SERVICENAME from the first row, or null when no row matched or the query failed.
		String serviceName = null;
		CommonDao commonDao = CommonDao.getInstance(GlobalData.context);
		String querySql = "SELECT DISTINCT SERVICENAME FROM PM_SERVICE WHERE SERVICEKEY=? AND SERVICECODE=?;";
		DIYDebug.out("==querySql==" + querySql);
		// String.valueOf turns a null argument into the text "null", so a null key is bound as
		// that literal.
		List<Map<String, String>> list = commonDao.queryData(querySql,
				new String[] { String.valueOf(key), String.valueOf(SERVICECODE) });
		DIYDebug.out("==querySql=list=" + list);
		if (ObjectIsNull.hasData(list)) {
			serviceName = list.get(0).get("SERVICENAME");
		}
		DIYDebug.out("==querySql=list=" + list);
		return serviceName;
	}

	/**
	 * 查询服务码(code)
	 * 
	 * @param key
	 *            服务关键字
	 * @param SERVICENAME
	 *            名称
	 * @return
	 */
	public static String queryServiceInfoFromName(String key, String SERVICENAME) {
		// Reverse lookup; the name must match SERVICENAME exactly, and the first row's SERVICECODE
		// is returned.
		String serviceCode = null;
		CommonDao commonDao = CommonDao.getInstance(GlobalData.context);
		String querySql = "SELECT DISTINCT SERVICECODE FROM PM_SERVICE WHERE SERVICEKEY=? AND SERVICENAME=?;";
		DIYDebug.out("==queryServiceInfoFromName=querySql=" + querySql);
		List<Map<String, String>> list = commonDao.queryData(querySql,
				new String[] { String.valueOf(key), String.valueOf(SERVICENAME) });
		if (ObjectIsNull.hasData(list)) {
			serviceCode = list.get(0).get("SERVICECODE");
		}
		return serviceCode;
	}

	/**
	 * 查询服务名称
	 * 
	 * @param key
	 *            服务关键字
	 * @param serviceCode
	 *            服务code
	 * @return
	 */
	public static String queryServiceName(String key, String serviceCode) {
		// Runs the same query as queryServiceInfo and returns the same result.
		String serviceName = null;
		CommonDao commonDao = CommonDao.getInstance(GlobalData.context);
		String querySql = "SELECT DISTINCT SERVICENAME FROM PM_SERVICE WHERE SERVICEKEY=? AND SERVICECODE=?;";
		DIYDebug.out("==queryServiceInfoFromName=querySql=" + querySql);
		List<Map<String, String>> list = commonDao.queryData(querySql,
				new String[] { String.valueOf(key), String.valueOf(serviceCode) });
		if (ObjectIsNull.hasData(list)) {
			serviceName = list.get(0).get("SERVICENAME");
		}
		return serviceName;
	}

	/**从Android config文件中取值**/
	   public static String getValueFromAndoridConfigFor183(Context context , String dataKey)
		{
			// Only reads the cache and never loads the file, so it returns null until ReadTxtFile
			// has run.
			String value = null;
			if(mConfigStr != null)
			{
				String[] infos = mConfigStr.split("\r\n");
				for (String s : infos)
				{
					String[] keyInfo = s.split("\\|");
					if(keyInfo != null && keyInfo.length > 1)
					{
						String key = keyInfo[0];
						// A one-character key is never matched, so it always yields null: dataKey
						// "A" with the line "A|x" gives null, while "AB" with "AB|x" gives "x".
						if(dataKey != null && dataKey.length() == 1 && dataKey.equals(key))
						{
							//就是自己，勿处理
						}
						else
						{
						  // Later matching lines overwrite earlier ones, so the last match wins.
						  if (dataKey != null && dataKey.length() > 0 && dataKey.equals(key))
	                        {
	                            value = keyInfo[1];
	                        }
						}
					
					}
				}
			}
			
			Log.e(TAG, "get"+value+"From  Config = " + value);
			return value;
		}   
	   
	/** 从已缓存的配置内容中取值；尚未加载时只读取配置文件，本次返回 null **/   
	   public static String getValueFromAndoridConfigFor183(String dataKey) {
		String value = null;

		// When the cache is empty this call only loads the file and returns null; the caller must
		// call again to get a value.
		if (mConfigStr == null) {
			ReadTxtFile(mConfigFullPath);

		} else {

			// Lines are split on CRLF only: "K|v\r\nM|w" gives "K|v" and "M|w", and "K|v" then
			// gives key "K" and value "v".
			String[] infos = mConfigStr.split("\r\n");

			for (String s : infos) {
				String[] keyInfo = s.split("\\|");
				// String.split drops trailing empty strings, so a line such as "K|" has one field
				// and is skipped.
				if (keyInfo != null && keyInfo.length > 1) {
					String key = keyInfo[0];
					if (dataKey != null && dataKey.length() > 0
							&& dataKey.equals(key)) {
						value = keyInfo[1];
					}
				} else {
					if(D)
						Log.e(TAG, "in this line, keyInfo <= 1");
				}
			}
		}

		if(D)
			Log.e(TAG, "getValueFromAndoridConfig 2 = " + value);
		return value;

	}

	/**
	 * Reads a file the same way as ReadTxtFile but leaves the cache untouched; it returns an empty
	 * string when the path is missing, is a directory or cannot be read.
	 */
	public static String readFileText4UnStatic(String strFilePath)
	{
        String path=strFilePath;
        String content = ""; //文件内容字符串
           //打开文件
           File file = new File(path);
           //如果path是传递过来的参数，可以做一个非目录的判断
           if (!file.exists())
           {
              System.err.println("Can't Find Android Config File for proj183: " + file);
           }
           else
           {

              if (file.isDirectory())
              {
                   Log.d("TestFile", "The File doesn't not exist.");
              }
              else
              {

                 try {
                      InputStream instream = new FileInputStream(file);

                      byte[] bytes = inputStream2Byte(instream);
                      // Decodes with the platform default charset, which is UTF-8 on Android.
                      content = new String(bytes);
                                 
                                    
                 }
                 catch (Exception e)
                 { e.printStackTrace(); 
                 }
                 }
                 
                 if (D)
						Log.e(TAG, "content = " + content);
         }
        
         return content;
	 }
	   
	   
	   /**读取配置文件内容，并缓存到 mConfigStr**/
	   public static String ReadTxtFile(String strFilePath) {

	       String path=strFilePath;
	       //定义文件内容标量
	       String content = ""; //文件内容字符串
	          //打开文件
	          File file = new File(path);
	          //如果path是传递过来的参数，可以做一个非目录的判断
	          if (!file.exists())
	          {
	             System.err.println("Can't Find Android Config File for proj183: " + file);
	          }
	          else
	          {

	             if (file.isDirectory())
	             {
	                  Log.d("TestFile", "The File doesn't not exist.");
	             }
	             else
	             {

	                try {
	                     InputStream instream = new FileInputStream(file);

	                     byte[] bytes = inputStream2Byte(instream);
	                     content = new String(bytes);
	                                
	                                   
	                }
	                catch (Exception e)
	                { e.printStackTrace(); 
	                }
	                }
	                
	                if (D)
						Log.e(TAG, "content = " + content);
	                
	                
	                // Set whenever the path exists, including to "" for a directory or a failed
	                // read; a missing file leaves the cache null, so the next getter call tries
	                // again.
	                mConfigStr = content;
	                


	        }
	       
	       return content;

	}
	   
	   

	   
	   /**通过字节数组读取文件中的文本字符串**/
	   //将一个InputStream里面的数据写入到ByteArrayOutputStream中
	   private static byte[] inputStream2Byte(InputStream instream) throws Exception{
	 
	           // Copies the stream in 1024-byte chunks until read returns -1, then closes both
	           // streams.
	           ByteArrayOutputStream bout = new ByteArrayOutputStream();
	           byte[] buffer = new byte[1024];
	           int len = -1;
	           while ((len=instream.read(buffer)) != -1){
	               bout.write(buffer, 0, len);
	           }
	           bout.close();
	           instream.close();
	           return bout.toByteArray();
	   }

	/**
	 * 查询动态数据字典中通过设置的关键字和serviceCode取出servicename
	 * 
	 * @param context
	 * @param dataKey
	 *            关键字
	 * @param serviceCode
	 * @return
	 */
	public static String getDynamicData(Context context, String dataKey,
			String serviceCode) {
		String serviceName = null;
		// Reads the whole asset file through AssetsTool and splits it into lines on "\n".
		String info = AssetsTool.getAssets(context, "GD_D_20130515.txt");
		if (info != null) {
			String[] infos = info.split("\n");
			for (String s : infos) {
				String[] keyInfo = s.split("\\|");
				if (keyInfo != null && keyInfo.length > 0) {
					String key = keyInfo[0];
					if (dataKey != null && dataKey.length() > 0
							&& dataKey.equals(key)
							&& serviceCode.equals(keyInfo[1])) {
						serviceName = keyInfo[2];
					}
				}
			}
		}
		return serviceName;
	}

	public static List<Map<String, String>> getFileData(Context context,
			String fileName, String dataKey) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		// The file lives in the app's internal files directory; a missing file yields "", which
		// splits into one empty line that never matches a non-empty key, so the list comes back
		// empty.
		String filePath = context.getFilesDir().getPath() + "/" + fileName;
		DIYDebug.out("==filePath==" + filePath);
		String info = readFileText4UnStatic(filePath);
		DIYDebug.out("==info==" + info);
		String[] infos = info.split("\n");
		for (String s : infos) {
			String[] keyInfo = s.split("\\|");
			if (keyInfo != null && keyInfo.length > 0) {
				String key = keyInfo[0];
				if (dataKey != null && dataKey.length() > 0
						&& dataKey.equals(key)) {
					// LinkedHashMap keeps the insertion order id, key, serviceCode, serviceName,
					// serviceName_backup, which is the order CommonDao.insertList binds values in.
					Map<String, String> map = new LinkedHashMap<String, String>();
					map.put("id", SequenceUUID.getSequence());
					map.put("key", dataKey);
					map.put("serviceCode", keyInfo[1]);
					map.put("serviceName", keyInfo[2]);
					String SERVICENAME_BACKUP = "";
					// The backup name is an optional fourth field: "K|01|Name" stores "" and
					// "K|01|Name|Alt" stores "Alt".
					if (keyInfo.length > 3) {
						SERVICENAME_BACKUP = keyInfo[3];
					}
					map.put("serviceName_backup", SERVICENAME_BACKUP);
					list.add(map);
				}
			}
		}
		return list;
	}

	public static List<Map<String, String>> queryData(Context context,
			String serviceKey) {
		// The rows, which may be null if the query failed, are handed with the column name
		// SERVICECODE to ListUtil.removeSameMap, and its result is returned.
		String querySql = "SELECT * FROM PM_SERVICE WHERE SERVICEKEY=?";
		DIYDebug.out("==queryData=querySql=" + querySql);
		return ListUtil.removeSameMap(
				CommonDao.getInstance(context).queryData(querySql,
						new String[] { String.valueOf(serviceKey) }),
				"SERVICECODE");

	}

	public static List<Map<String, String>> queryDataWithLike(Context context,
			String serviceKey, String servicecode) {
		// The code is wrapped in % on both sides, so "12" matches "A123" and "120"; a null code is
		// concatenated as "%null%".
		String querySql = "SELECT * FROM PM_SERVICE WHERE SERVICEKEY=? and servicecode  like ?";
		DIYDebug.out("==queryDataWithLike=querySql=" + querySql);
		return ListUtil.removeSameMap(
				CommonDao.getInstance(context).queryData(querySql,
						new String[] { String.valueOf(serviceKey), "%" + servicecode + "%" }),
				"SERVICECODE");

	}
	
	public static Cursor queryDataWithLikeAndNotInclude(Context context,
			String serviceKey, String like , String notInclude) {
		// serviceKey and like must be non-null because trim is called on them.
		String keyArg = serviceKey.trim();
		// Prefix match only: " 12 " becomes "12%", which matches "120" but not "A12".
		String likeArg = like.trim() + "%";
		// The exclusion clause and its third bind argument are added together only when notInclude
		// has non-blank text, so the argument count always matches the placeholders.
		boolean hasNotInclude = notInclude != null && !notInclude.trim().equals("");
		String querySql = "SELECT DISTINCT SERVICECODE,SERVICEKEY,SERVICENAME,SERVICENAME_BACKUP FROM PM_SERVICE WHERE SERVICEKEY=? and SERVICECODE  LIKE ? "
											+ (hasNotInclude ? " AND  SERVICECODE != ?" : "");
		String[] args = hasNotInclude ? new String[] { keyArg, likeArg, notInclude.trim() }
				: new String[] { keyArg, likeArg };
		// The cursor is returned open with no transaction; the caller must close it.
		return CommonDao.getInstance(context).rawQuery(querySql, args);
	}

	/**
	 * Passes the SQL and arguments straight to CommonDao; the caller owns and must close the
	 * returned cursor.
	 */
	public static Cursor rawQuery(Context context, String sql, String[] args)
	{
		return CommonDao.getInstance(context).rawQuery(sql,  args);
	}

}
