/*
 * Single-method callback that reports whether the current account has been logged off.
 */
package gd.proj183.gardeBex.fun.main;

/**
 * 注销当前账号的回调
 */
public interface ILogOff {

	void isLogOff(boolean isLogOff);
}
