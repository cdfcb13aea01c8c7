/*
 * Writes a Bitmap to a file in the app's SD card directory and copies files byte by byte.
 * getInstance lazily creates one shared object, which is needed for savaBitmap2SDCard; copyFile is
 * static and needs no instance.
 */
package com.bm.kdjc.util;

import android.graphics.Bitmap;

import com.bm.kdjc.http.StaticField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件工具
 */
public class ImgUtil {

	private static ImgUtil instance;

	public static ImgUtil getInstance() {
		if (instance == null) {
			instance = new ImgUtil();
		}
		return instance;
	}

	/**
	 * 把图片存到SD卡的应用目录（StaticField.SDCARD_PATH）下
	 * 
	 * @return 保存的文件
	 */
	public File savaBitmap2SDCard(Bitmap bitmap, String fileName) throws IOException {
		File dir = new File(StaticField.SDCARD_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// Only a name ending in .png, in any letter case, is saved as PNG; every other name,
		// including one with no extension, is saved as JPEG.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, 100, out);
			out.flush();
		} finally {
			// The stream is closed even when compress or flush throws, and the IOException still
			// reaches the caller.
			out.close();
		}
		return file;
	}

	/**
	 * 复制文件
	 * 
	 * @return 是否成功
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(oldPath);
			out = new FileOutputStream(newPath);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Each stream that was opened is closed whatever happened before; an error while
			// closing is only printed and does not change the value already returned.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
