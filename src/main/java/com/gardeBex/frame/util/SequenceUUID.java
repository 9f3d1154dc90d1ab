/*
 * Makes random 32-character hex keys from UUIDs with the dashes removed.
 */
package com.gardeBex.frame.util;

import java.util.UUID;

/**
 * 生成主键
 */
public class SequenceUUID {

	/** 32 位不带横线的 UUID **/
	public static String getSequence() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
