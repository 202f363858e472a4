package com.android.hht.superproject.util;

import com.android.hht.superproject.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件类型工具: tells pictures and sound files by their ending, and gives other files an icon.
 */
public class FileTypeUtils {
	private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "wav", "aac", "m4a", "ogg", "3gp");

	public static boolean isImageFile(String path) {
		return IMAGES.contains(extension(path));
	}

	public static boolean isAudioFile(String path) {
		return AUDIO.contains(extension(path));
	}

	/** The icon of a document, shown where the file is neither a picture nor a sound. */
	public static int getFileIconRes(String path, boolean big) {
		return R.drawable.file_doc;
	}

	private static String extension(String path) {
		int dot = path.lastIndexOf('.');
		return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
	}
}
