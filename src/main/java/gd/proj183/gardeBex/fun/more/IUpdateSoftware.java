/*
 * Callback that UpdateLogic invokes when a check ends without an update.
 */
package gd.proj183.gardeBex.fun.more;

/**
 * 
 * 类描述：版本检查结束后的回调 <br>
 */
public interface IUpdateSoftware {

    void finishUpdateLogic();

}
