/*
 * Launches MainActivity under Robolectric and drives it through JavaJniLibs the way the engine
 * would, checking the view tree, started intents, copied files and the engine calls echoed to
 * standard output. Work posted to the main looper runs only when a test idles it, so each
 * JavaJniLibs call that posts work is followed by idle() before asserting.
 */
package com.ixraro.djzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launches MainActivity and calls JavaJniLibs as the engine does; the stand-in's lines still show. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final PrintStream stdout = System.out;
	/**
	 * Collects everything printed to standard output so the engine calls can be read back as
	 * lines.
	 */
	private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	private MainActivity activity;

	@Before
	public void launch() {
		// Tees each byte to the buffer and to the real output, with autoflush on, so lines still
		// reach the console.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				engine.write(b);
				stdout.write(b);
			}
		}, true));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Resetting after the split makes each call return only the lines printed since the previous
	 * call.
	 */
	private List<String> engineLines() {
		List<String> lines = Arrays.asList(engine.toString().split("\n"));
		engine.reset();
		return lines;
	}

	@Test
	public void startHandsTheActivityToTheEngine() {
		assertSame(activity, JavaJniLibs.activity);
		assertNotNull(JavaJniLibs.messageHandler);
		assertEquals(0, activity.getContentView().getChildCount());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		JavaJniLibs.openUrl("https://example.com/");
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/", intent.getDataString());

		// With activity checking on, nothing resolves the view intent, so no activity is recorded
		// as started.
		shadowOf(activity.getApplication()).checkActivities(true);
		JavaJniLibs.openUrl("https://example.com/");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showWebViewReplacesTheOpenOneAndRemoveWebViewClosesIt() {
		FrameLayout content = activity.getContentView();
		JavaJniLibs.showWebView("https://example.com/a", 10, 20, 300, 400, 1280, 720);
		idle();
		JavaJniLibs.showWebView("https://example.com/b", 10, 20, 300, 400, 1280, 720);
		idle();
		// The second showWebView replaces the first instead of adding to it, leaving one child
		// that holds the latest URL and the given left, top, width and height.
		assertEquals(1, content.getChildCount());
		WebView webView = (WebView) content.getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 400),
				Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());

		JavaJniLibs.removeWebView();
		idle();
		assertEquals(0, content.getChildCount());
		// Removing when no web view is open leaves the layout unchanged.
		JavaJniLibs.removeWebView();
		idle();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void copiesResourcesOnceAndThenReportsThemInPlace() throws Exception {
		String writePath = activity.getFilesDir().getAbsolutePath() + "/";
		JavaJniLibs.compareResVersion();
		// Only the first two lines are compared: the write path comes first, then 1 because no
		// version has been recorded yet.
		assertEquals(Arrays.asList("nativeSetWritePath " + writePath, "nativeIsCopyRes 1"),
				engineLines().subList(0, 2));

		JavaJniLibs.copyAssetRes();
		idle();
		for (String asset : new String[] {"res/background.png", "res/ui/button.png"}) {
			try (InputStream in = activity.getAssets().open(asset)) {
				assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(writePath + asset).toPath()));
			}
		}
		List<String> lines = engineLines();
		// Two asset files give rates 1*100/2 = 50 and 2*100/2 = 100, followed by the completion
		// call.
		assertEquals(Arrays.asList("nativeCopyAssetResRate 50", "nativeCopyAssetResRate 100",
				"nativeCopyAssetResCompleted"), lines.subList(lines.size() - 3, lines.size()));

		JavaJniLibs.compareResVersion();
		assertTrue(engineLines().contains("nativeIsCopyRes 0"));
	}

	@Test
	public void failedCopyStillCompletesAndCopiesAgainNextTime() throws Exception {
		// A plain file named res blocks creating the res directory, so the copy throws, the
		// version stays unrecorded and the next comparison reports 1 again.
		new File(activity.getFilesDir(), "res").createNewFile();
		JavaJniLibs.copyAssetRes();
		idle();
		assertTrue(engineLines().contains("nativeCopyAssetResCompleted"));

		JavaJniLibs.compareResVersion();
		assertTrue(engineLines().contains("nativeIsCopyRes 1"));
	}
}
