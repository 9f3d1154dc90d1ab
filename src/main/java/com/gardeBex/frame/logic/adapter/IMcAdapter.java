/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.gardeBex.frame.logic.adapter;

public interface IMcAdapter {
}
