/*
 * Splits a string into typed runs and romanises Han characters with the ICU transliterator
 * "Han-Latin; Latin-ASCII". get scans one char at a time and flushes a run whenever the type
 * changes. It also flushes before every Han char, so each one becomes its own token. addToken
 * converts only PINYIN runs and uppercases them. One shared instance comes from getInstance.
 */
package com.gardeBex.frame.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：把字符串切成拉丁、拼音和其他三类片段
 */
public class HanziToPinyin {

	private static HanziToPinyin instance;

	private final Transliterator transliterator = Transliterator
			.getInstance("Han-Latin; Latin-ASCII");

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		/** 原文 **/
		public String source;
		/** 拼音，其他类型时与原文相同 **/
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	/**
	 * Synchronized so that two threads calling at once cannot both create an instance.
	 */
	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	/**
	 * 相邻的同类字符合成一个片段；每个汉字单独成为一个拼音片段，拼音为大写且不带声调
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		StringBuilder run = new StringBuilder();
		// runType is only read once run is non-empty, so its initial 0 never reaches a token.
		int runType = 0;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Han script is tested first. After that, only code units below 128 count as LATIN, so
			// an accented letter or a full-width digit falls to UNKNOWN.
			int type = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? Token.PINYIN
					: c < 128 ? Token.LATIN : Token.UNKNOWN;
			// Example: "ab中文1" gives LATIN "ab", PINYIN "中", PINYIN "文", LATIN "1". The Han test
			// forces a flush even when the previous run is also PINYIN.
			if (run.length() > 0 && (type != runType || type == Token.PINYIN)) {
				addToken(tokens, runType, run.toString());
				run.setLength(0);
			}
			run.append(c);
			runType = type;
		}
		if (run.length() > 0) {
			addToken(tokens, runType, run.toString());
		}
		return tokens;
	}

	private void addToken(ArrayList<Token> tokens, int type, String source) {
		String target = type == Token.PINYIN ? transliterator.transliterate(source).toUpperCase()
				: source;
		tokens.add(new Token(type, source, target));
	}
}
