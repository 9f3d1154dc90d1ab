/*
 * Callback pair for a background load: success delivers a city string, and failure takes nothing.
 */
package gd.proj183.gardeBex.fun.user;

public interface AsyncEvent {

	void DataLoadSuccess(String city);

	void DataLoadFaild();
}
