package com.ixraro.djzs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面：加载引擎库，并把界面和主线程句柄交给 JavaJniLibs
 */
public class MainActivity extends Activity {
	static {
		// Loaded when the class is first used, so the native methods are bound before onCreate
		// hands the handler over.
		System.loadLibrary("djzs");
	}

	/** 上次拷贝完成时的资源版本 */
	private static final String RES_VERSION = "resVersion";
	private FrameLayout contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new FrameLayout(this);
		setContentView(contentView);
		MessageHandler handler = new MessageHandler(Looper.getMainLooper());
		handler.setActivity(this);
		JavaJniLibs.activity = this;
		JavaJniLibs.messageHandler = handler;
	}

	public FrameLayout getContentView() {
		return contentView;
	}

	/**
	 * Sends the write path, then 1 when the resources copied last differ from this version.
	 */
	public void compareResVerion() {
		// Sent first, so the engine knows the path before it is told whether to copy.
		JavaJniLibs.nativeSetWritePath(getWritePath());
		String copied = getResPreferences().getString(RES_VERSION, null);
		// 0 means the copy can be skipped; a version never stored is null and differs, so a first
		// run always gets 1.
		JavaJniLibs.nativeIsCopyRes(getVersionName().equals(copied) ? 0 : 1);
	}

	/**
	 * Copies every file under the assets folder res/ to the write path, reporting the percent
	 * done after each, and records the version once all are copied.
	 */
	public void CopyRes(Context context) {
		AssetManager assets = context.getAssets();
		String writePath = getWritePath();
		try {
			List<String> files = new ArrayList<>();
			listFiles(assets, "res", files);
			for (int i = 0; i < files.size(); i++) {
				// The write path ends in "/" and asset paths begin with "res", so this mirrors the
				// assets tree under the files dir.
				File target = new File(writePath + files.get(i));
				target.getParentFile().mkdirs();
				try (InputStream in = assets.open(files.get(i))) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				// Integer percent of files done, so two files report 50 then 100. No assets means
				// no report and no division.
				JavaJniLibs.nativeCopyAssetResRate((i + 1) * 100 / files.size());
			}
			// Stored only after every file copied, so a failed copy leaves the old version and the
			// next compare asks for a copy again.
			getResPreferences().edit().putString(RES_VERSION, getVersionName()).apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A path that lists nothing is a file. */
	private static void listFiles(AssetManager assets, String path, List<String> files)
			throws IOException {
		String[] names = assets.list(path);
		// Only an entry with no children is added; anything with children is walked into.
		if (names.length == 0) {
			files.add(path);
		}
		for (String name : names) {
			listFiles(assets, path + "/" + name, files);
		}
	}

	private String getWritePath() {
		return getFilesDir().getAbsolutePath() + "/";
	}

	private SharedPreferences getResPreferences() {
		return getSharedPreferences("res", MODE_PRIVATE);
	}

	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
