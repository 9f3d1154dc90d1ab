/*
 * Reads a properties file packed as an app resource and checks whether files exist on disk.
 */
package com.gd.proj183.routdata.common.utils;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class IOUtils {
    public static Properties loadProperties(Context context, String propertiesFile, String fileType) {
        Properties properties = new Properties();
        try {
            // getIdentifier returns 0 when no resource matches, so openRawResource then throws;
            // that and any read error are caught, and the caller gets an empty Properties.
            int idProperties = context.getResources().getIdentifier(propertiesFile, fileType, context.getPackageName());
            try (InputStream in = context.getResources().openRawResource(idProperties)) {
                properties.load(in);
            }
        } catch (Exception e) {

        }
        return properties;
    }

    /**
     * 判断指定文件是否存在
     * @param fileName 文件层次完成名称，含路径
     * @return true 文件存在，false 文件不存在
     */
    public static boolean fileIsExists(String fileName){
        File file = new File(fileName);
        return file.exists();
    }
    
    /**
     * 判断指定文件是否存在
     * @param path 文件路径
     * @param fileName 文件名
     * @return true 文件存在，false 文件不存在
     */
    public static boolean fileIsExists(String path, String fileName){
        File filePath=new File(path);
        
        if(!filePath.exists()){
            return false;
        }
        
        // Path and name are joined with no separator, so path needs a trailing one: "dir/" plus
        // "a.txt" gives "dir/a.txt".
        File file =new File(path + fileName);
        return file.exists();
    }
}
