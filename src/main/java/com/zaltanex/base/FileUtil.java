/*
 * The version file and hot-update dll of the game. The version bundled with the APK is the asset
 * "version"; the stored version and the dll live in the running activity's internal storage.
 */
package com.zaltanex.base;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	private static final String TAG = "CatDog" + FileUtil.class.getSimpleName();

	public static final String VERSION_FILE_NAME = "version";
	public static final String DLL_FOLDER_NAME = "Managed";
	public static final String DLL_FILE_NAME = "Assembly-CSharp.dll";

	private static Activity activity() {
		return UnityPlayer.currentActivity;
	}

	/**
	 * The text of the version file inside the APK, or "" when there is none.
	 */
	public static String GetApkVersionCode() {
		try {
			InputStream in = activity().getAssets().open(VERSION_FILE_NAME);
			try {
				return readAll(in).trim();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			PLog.d(TAG, "no version file in the apk: " + e.getMessage());
			return "";
		}
	}

	public static String GetDataVersionPath() {
		return new File(activity().getFilesDir(), VERSION_FILE_NAME).getAbsolutePath();
	}

	/**
	 * The folder of the hot-update dll, ending with "/".
	 */
	public static String GetDataDllPath() {
		return new File(activity().getFilesDir(), DLL_FOLDER_NAME).getAbsolutePath() + "/";
	}

	public static String GetDataDllName() {
		return DLL_FILE_NAME;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static String readDataFileToString(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return readAll(in).trim();
		} finally {
			in.close();
		}
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	public static void writeDataStringToFile(String path, String content) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
