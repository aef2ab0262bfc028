/*
 * Holds one process-wide save path, "/temp" by default, which setSavePath replaces.
 */
package com.example.xiaoke.picshow.view.photoView.tools;

public class Config {

	static String savePathString = "/temp";

	public static void setSavePath(String path) {
		Config.savePathString = path;
	}

	public static String getSavePath() {
		return savePathString;
	}
}
