/*
 * Static byte-stream helpers: copy streams a file into the path `to` in 1024-byte chunks and hands
 * both streams to close, and inStream2String reads a whole input stream into memory and decodes it
 * with the named charset.
 */
package org.melleno.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

	public static void copy(File from, String to) throws Exception {
		FileOutputStream output = null;
		FileInputStream input = null;
		try {
			// The output is opened first, so the target path is created or truncated before the
			// source file is opened.
			output = new FileOutputStream(to);
			input = new FileInputStream(from);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} finally {
			// Runs even when opening or copying throws; close skips a stream that was never
			// opened.
			close(output, input);
		}
	}

	private static void close(FileOutputStream output, FileInputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads until end of stream and leaves `is` open; the caller owns closing it.
	 */
	public static String inStream2String(InputStream is, String charsetName) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			baos.write(buf, 0, len);

		}
		return new String(baos.toByteArray(), charsetName);
	}
}
