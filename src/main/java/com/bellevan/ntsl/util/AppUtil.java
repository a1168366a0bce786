/*
 * App facts read from the package: version name, package name, a comparable version number and
 * the folder that holds the downloaded update.
 */
package com.bellevan.ntsl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class AppUtil {

	/** 版本名称，取不到时为"" */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 程序名（包名） */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Turns "x.y.z" into x*1000000 + y*1000 + z, so a higher version gives a higher number; a part
	 * that is missing or not a number counts as 0.
	 */
	public static int getVersionInt(String version) {
		int value = 0;
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		for (int i = 0; i < 3; i++) {
			int part = 0;
			if (i < parts.length) {
				try {
					part = Integer.parseInt(parts[i].trim());
				} catch (NumberFormatException e) {
					part = 0;
				}
			}
			value = value * 1000 + part;
		}
		return value;
	}

	/** 下载升级文件的目录，以分隔符结尾 */
	public static String getAppRootPath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ context.getPackageName() + File.separator;
	}
}
