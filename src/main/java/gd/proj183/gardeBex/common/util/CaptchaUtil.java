/*
 * Holds one captcha string in an instance field, which callers read and write through a plain
 * getter and setter.
 */
package gd.proj183.gardeBex.common.util;

/**
 * 验证码工具类
 */
public class CaptchaUtil {

    //验证码字符串
	private String captcha;

    // 获取短信验证码
	public boolean getCaptcha(String number,String string){
    	return false;
    }
	
	//生成验证码
	public String produceCaptcha(){
		return null;
	}

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
