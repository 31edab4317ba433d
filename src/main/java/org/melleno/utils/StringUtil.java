/*
 * String helpers: an MD5 hex digest of UTF-8 text, random strings drawn from letters and digits or
 * from digits alone, and checks for blank or all-digit text.
 */
package org.melleno.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class StringUtil {

	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	public static String md5(String text) {
		try {
			// Every Java platform must support MD5 and UTF-8, so both checked exceptions are
			// rethrown as IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a negative byte into 0–255, so each byte prints as exactly two
				// lowercase hex digits; for example, -1 gives "ff", and 16 bytes give 32
				// characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String randomString(int length) {
		return random(LETTERS, length);
	}

	public static String randomNumbers(int length) {
		return random("0123456789", length);
	}

	public static boolean isEmptyString(String text) {
		// Whitespace-only text also counts as empty.
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNumbers(String text) {
		// At least one ASCII digit is needed, so both "" and null give false.
		return text != null && text.matches("[0-9]+");
	}

	private static String random(String chars, int length) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// A length of 0 or less gives ""; every call draws from the one shared Random.
			builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return builder.toString();
	}
}
