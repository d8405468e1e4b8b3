/*
 * Keeps strings as UTF-8 files under the app's files directory in a cache folder, each named by
 * the MD5 hex of its key. One instance is built when the class loads, so
 * ActivityHooks.getContext() must already be usable then. write replaces a key's whole content;
 * read returns it with line breaks removed.
 */
package com.selrinor.da.nui.gesturelock;

import applist.ActivityHooks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;

public class FileCache {

	/**
	 * Field initializers run before the constructor body, so cacheDir is set when the constructor
	 * uses it.
	 */
	public final String cacheDir = ActivityHooks.getContext().getFilesDir() + File.separator + "cache";
	public static FileCache instance = new FileCache();

	private FileCache() {
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static FileCache getInstance() {
		return instance;
	}

	/**
	 * 读取缓存
	 */
	public String read(String file) {
		StringBuffer content = new StringBuffer();
		FileInputStream fis = null;
		try {
			// Hashing maps any key string to a fixed-style file name.
			file = md5(file);
			File f = new File(cacheDir, file);
			if (!f.exists()) {
				// A missing key gets an empty file, so read returns "" rather than null; null
				// comes only from an exception.
				f.createNewFile();
			}
			fis = new FileInputStream(f);
			InputStreamReader isr = new InputStreamReader(fis, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			// readLine drops line terminators, so content "a\nb" comes back as "ab".
			while ((line = br.readLine()) != null) {
				content.append(line);
			}
			return content.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public final String md5(String text) {
		StringBuffer hexValue = new StringBuffer();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			// getBytes uses the platform default charset.
			md5.update(text.getBytes());
			byte[] digest = md5.digest();
			for (int i = 0; i < digest.length; i++) {
				// toHexString omits leading zeros, so byte 0x0A adds "a", and names can be shorter
				// than 32 characters.
				hexValue.append(Integer.toHexString(digest[i] & 0xFF));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hexValue.toString();
	}

	/**
	 * 写入缓存
	 */
	public void write(String file, String content) {
		try {
			File f = new File(cacheDir, md5(file));
			// FileOutputStream truncates an existing file, so each write replaces earlier content.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(f), "utf-8");

			writer.append(content);
			writer.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
