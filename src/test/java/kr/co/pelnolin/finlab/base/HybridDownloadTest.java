package kr.co.pelnolin.finlab.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import kr.co.pelnolin.finlab.base.activity.SKSHybridMainActivity;
import kr.co.pelnolin.finlab.base.listener.SKSDownloadVersionListener;
import kr.co.pelnolin.finlab.base.manager.SKSFileManager;

import org.junit.Test;

import standin.hybrid.HybridContentServer;

/** Version check, resource download by the list, and page loading of the main screen. */
public class HybridDownloadTest extends HybridTestBase {
	private final List<String> results = new ArrayList<String>();

	private final SKSDownloadVersionListener listener = new SKSDownloadVersionListener() {
		@Override
		public void OnRecvVersion(boolean result, String errCode) {
			results.add(result + ":" + errCode);
		}

		@Override
		public void OnRecvVersionCheck(boolean isNew) {
			results.add(isNew ? "forced" : "optional");
		}
	};

	private String checkVersion() throws Exception {
		SKSHybridBaseManager.getInstance().requestVersion(app, listener);
		waitUntil("version result", () -> !results.isEmpty());
		return results.get(0);
	}

	/** Serves a copy of the stand-in data whose version file names these store versions. */
	private void serveVersions(String recommended, String required) throws Exception {
		server.stop();
		server = new HybridContentServer(copyWithVersions(recommended, required), 0);
		System.setProperty("sks.server", server.getBaseUrl());
	}

	/** A copy of the stand-in data (stubs/data/hybrid) whose version file names these store versions. */
	public static File copyWithVersions(String recommended, String required) throws Exception {
		Path copy = Files.createTempDirectory("hybrid");
		Path from = new File("stubs/data/hybrid").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = copy.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		Path version = copy.resolve("v/sksapp.js");
		String text = new String(Files.readAllBytes(version), StandardCharsets.UTF_8)
				.replace("{\"cv\":\"1.0.0\",\"rv\":\"0.9.0\"}", "{\"cv\":\"" + recommended + "\",\"rv\":\"" + required + "\"}");
		Files.write(version, text.getBytes(StandardCharsets.UTF_8));
		return copy.toFile();
	}

	@Test
	public void versionUpToDate() throws Exception {
		assertEquals("true:03", checkVersion());
	}

	@Test
	public void versionOptionalUpdate() throws Exception {
		serveVersions("1.1.0", "0.9.0");
		assertEquals("optional", checkVersion());
	}

	@Test
	public void versionForcedUpdate() throws Exception {
		serveVersions("1.1.0", "1.0.0");
		assertEquals("forced", checkVersion());
	}

	@Test
	public void versionWithoutNetwork() throws Exception {
		System.setProperty("sks.server", "http://127.0.0.1:9/");
		assertEquals("false:01", checkVersion());
	}

	@Test
	public void resourcesDownloadedByTheList() throws Exception {
		checkVersion();
		waitUntil("resources", () -> new File(SKSFileManager.getRootPath(app), "img/logo.png").exists());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/hybrid/css/common.css").toPath()),
				Files.readAllBytes(new File(SKSFileManager.getRootPath(app), "css/common.css").toPath()));
		assertEquals("1", SKSFileManager.getValue(app, "ResourceVersion_img", "0"));
	}

	private String pageLoaded() throws Exception {
		final String[] page = new String[1];
		waitUntil("page", () -> {
			synchronized (RecordingWebView.urls) {
				for (String url : RecordingWebView.urls) if (url.startsWith("file:")) page[0] = url;
			}
			return page[0] != null;
		});
		return page[0];
	}

	@Test
	public void pageDownloadedThenLoadedFromTheCache() throws Exception {
		checkVersion();
		open("0", null);
		assertTrue(pageLoaded().contains("/hyb/main/index.html?$title=Main&$rtime="));
		assertTrue(new File(SKSFileManager.getRootPath(app), "main/index.html").exists());
		HybridContentServer.Request download = server.lastRequest("main/index.html");

		RecordingWebView.urls.clear();
		open("/main/index.html?$title=Main", null);
		assertTrue(pageLoaded().contains("/hyb/main/index.html"));
		assertSame(download, server.lastRequest("main/index.html"));
	}

	@Test
	public void unknownPageShowsThe404Page() throws Exception {
		checkVersion();
		open("/main/none.html", null);
		assertEquals("file:///android_asset/404_sks.html", pageLoaded());
	}
}
