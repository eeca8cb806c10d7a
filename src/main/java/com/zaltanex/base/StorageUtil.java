/*
 * The APK expansion file (OBB): when the store has delivered one, its entries are unpacked into
 * the activity's internal storage, where the game reads them.
 */
package com.zaltanex.base;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * unZipObb finds its file through getObbFile, so the name built there decides which file is
 * unpacked.
 */
public class StorageUtil {

	private static final String TAG = "CatDog" + StorageUtil.class.getSimpleName();

	/**
	 * The main expansion file's path: obb folder/main.versionCode.packageName.obb.
	 */
	public static File getObbFile(Context context) {
		// The name is three parts joined by dots; the middle one is whatever
		// DeviceUtil.getApkVersionCode gives.
		String name = "main." + DeviceUtil.getApkVersionCode(context) + "." + context.getPackageName() + ".obb";
		return new File(context.getObbDir(), name);
	}

	public static void unZipObb(Activity activity) throws IOException {
		File obb = getObbFile(activity);
		// A missing file is not an error; apart from the log line, the caller cannot tell it from
		// a finished unpack.
		if (!obb.exists()) {
			PLog.d(TAG, "no obb to unpack: " + obb.getAbsolutePath());
			return;
		}
		File target = activity.getFilesDir();
		ZipFile zip = new ZipFile(obb);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Each entry's name is joined to the files folder, so an entry such as
				// "Data/a.bin" lands in the subfolder Data.
				File out = new File(target, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parents are made for every file because the zip may list a file before its
				// folder, or list no folder entries at all.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				// FileOutputStream truncates, so a file unpacked earlier under the same name is
				// overwritten.
				FileOutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			// The zip is closed even when a copy fails; the IOException reaches the caller, and
			// files already written stay on disk.
			zip.close();
		}
		PLog.d(TAG, "obb unpacked into " + target.getAbsolutePath());
	}
}
