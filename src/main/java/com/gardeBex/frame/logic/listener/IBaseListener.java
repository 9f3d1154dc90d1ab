/*
 * Empty interface declaring no methods; implementers need define nothing.
 */
package com.gardeBex.frame.logic.listener;

public interface IBaseListener {
}
