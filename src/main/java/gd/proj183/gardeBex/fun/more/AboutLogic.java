package gd.proj183.gardeBex.fun.more;

/**
 * 
 * 类描述：关于逻辑处理 <br>
 */
public class AboutLogic {
}
