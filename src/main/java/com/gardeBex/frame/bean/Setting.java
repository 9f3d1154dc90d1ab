/*
 * Constants for storage folders, page size and an Intent extra key. The folder paths nest, and
 * each ends with a slash, so a file name can be appended directly, for example directoryHost +
 * "pic/userImage/" + name.
 */
package com.gardeBex.frame.bean;

public class Setting {
	
	
	 /**
	     * 主机目录路径
		 */
	    public static final String directoryHost = "/mnt/sdcard/ae/movicBar/" + "183moblie/";
	
	 /**
	     * 存放图片的文件夹
		 */
	    public static final String directory_type_pic = directoryHost + "pic/";
	 /**
	     * 用戶圖像文件夾
		 */
	    public static final String directory_type_pic_user= directory_type_pic+ "userImage/";
	    
	    
	 /**
	  * 每页显示个数 
	  */
	    public static final int pageSize = 10;
	    /**
	      *  Intent跳转参数名
	      */
	    public static final String INTENTTAG="intentTag";

}
