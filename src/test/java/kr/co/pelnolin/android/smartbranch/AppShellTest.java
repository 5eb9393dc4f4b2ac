package kr.co.pelnolin.android.smartbranch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.rc.rcve.api.publicapi.LibraryInterface;
import com.raltetix.rc.rcve.api.publicapi.value.ConnectionConfig;
import com.raltetix.rc.rcve.core.net.NetworkUtils;

import java.util.List;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.android.smartbranch.activity.main.MainActivity;
import kr.co.pelnolin.android.smartbranch.activity.menu.MenuActivity;
import kr.co.pelnolin.android.smartbranch.activity.scheme.SchemeActivity;
import kr.co.pelnolin.android.smartbranch.activity.tutorial.TutorialActivity;
import kr.co.pelnolin.android.smartbranch.host.AppHost;
import kr.co.pelnolin.android.smartbranch.host.StandIns;
import kr.co.pelnolin.finlab.app.appiron.PrefsStore;
import kr.co.pelnolin.finlab.base.HybridDownloadTest;
import kr.co.pelnolin.finlab.base.RecordingWebView;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;
import kr.co.pelnolin.finlab.base.activity.SKSHybridMainActivity;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.vaccine.activity.VaccineBridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import standin.hybrid.HybridContentServer;

/**
 * The app's jobs from its launcher, IntroActivity, with the stand-in servers on this machine and
 * the host acting as the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppShellTest
{
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE};

	private Application app;
	private AppHost host;

	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		StandIns.start();
		host = new AppHost();
		synchronized (RecordingWebView.urls)
		{
			RecordingWebView.urls.clear();
		}
	}

	@After
	public void tearDown() throws Exception
	{
		StandIns.stop();
	}

	/** Starts from the launcher with the permissions granted and waits until the intro is left. */
	private Activity startPastIntro() throws Exception
	{
		shadowOf(app).grantPermissions(PERMISSIONS);
		host.launch();
		for (int i = 0; i < 50 && (host.current() instanceof IntroActivity || host.current() instanceof VaccineBridgeActivity); i++)
			host.settle(100);
		return host.current();
	}

	private Intent lastOpened(Class<?> cls)
	{
		Intent found = null;
		for (Intent intent : host.opened)
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()))
				found = intent;
		return found;
	}

	private String dialogText()
	{
		return host.screen();
	}

	@Test
	public void permissionDialogThenGrantGoesOnToTheVersionCheckAndVaccine() throws Exception
	{
		host.launch();
		assertTrue(dialogText().contains("앱 접근 권한 안내"));
		host.tap("btnSetting");
		host.answerPermissions(true);
		for (int i = 0; i < 50 && !(host.current() instanceof TutorialActivity); i++)
			host.settle(100);
		assertTrue(host.current() instanceof TutorialActivity);
		assertNotNull(lastOpened(VaccineBridgeActivity.class));
	}

	@Test
	public void refusingPermissionsShowsTheExitDialog() throws Exception
	{
		Activity intro = host.launch();
		host.tap("btnSetting");
		host.answerPermissions(false);
		assertTrue(dialogText().contains("앱 실행에 필수적인 권한이"));
		host.tap("종료");
		assertTrue(intro.isFinishing());
		assertTrue(host.opened.isEmpty() || lastOpened(VaccineBridgeActivity.class) == null);
	}

	@Test
	public void integrityCheckPassesAndTheVersionIsAskedOfTheServer() throws Exception
	{
		shadowOf(app).grantPermissions(PERMISSIONS);
		host.launch();
		// no permission dialog: the integrity check ran and the version request went out
		for (int i = 0; i < 50 && lastOpened(VaccineBridgeActivity.class) == null; i++)
			host.settle(100);
		assertFalse(dialogText().contains("앱 접근 권한 안내"));
		assertNotNull(lastOpened(VaccineBridgeActivity.class));
	}

	@Test
	public void versionCheckNetworkErrorRetries() throws Exception
	{
		String server = System.getProperty("sks.server");
		System.setProperty("sks.server", "http://127.0.0.1:9/");
		shadowOf(app).grantPermissions(PERMISSIONS);
		host.launch();
		for (int i = 0; i < 50 && !dialogText().contains("네트워크 상태를 확인해 주세요"); i++)
			host.settle(100);
		assertTrue(dialogText().contains("네트워크 상태를 확인해 주세요"));
		System.setProperty("sks.server", server);
		host.tap("재시도");
		for (int i = 0; i < 50 && !(host.current() instanceof TutorialActivity); i++)
			host.settle(100);
		assertTrue(host.current() instanceof TutorialActivity);
	}

	@Test
	public void forcedUpdateOnAFirstStartShowsTheUpdateAlertAndItsOkOpensTheStore() throws Exception
	{
		HybridContentServer forced = new HybridContentServer(HybridDownloadTest.copyWithVersions("1.1.0", "1.0.0"), 0);
		System.setProperty("sks.server", forced.getBaseUrl());
		try
		{
			shadowOf(app).grantPermissions(PERMISSIONS);
			host.launch();
			for (int i = 0; i < 50 && !dialogText().contains("최신버전으로 업데이트 해주세요."); i++)
				host.settle(100);
			assertTrue(dialogText().contains("최신버전으로 업데이트 해주세요."));
			host.tap("확인");
			Intent store = host.opened.get(host.opened.size() - 1);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertTrue(store.getDataString().startsWith("market://details"));
			assertNull(lastOpened(VaccineBridgeActivity.class));
		}
		finally
		{
			forced.stop();
		}
	}

	@Test
	public void vaccineStepAnswersOkWithoutAnEngineAndTheIntroMovesOn() throws Exception
	{
		Activity next = startPastIntro();
		Intent bridge = lastOpened(VaccineBridgeActivity.class);
		assertNotNull(bridge);
		assertNotNull(lastOpened(com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity.class));
		assertTrue(next instanceof TutorialActivity);
	}

	@Test
	public void tutorialShowsItsPagesThenStartsTheMenuAndSkipWorks() throws Exception
	{
		startPastIntro();
		host.settle(1500); // the logo animation ends on the first page
		TutorialActivity tutorial = (TutorialActivity) host.current();
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.imageTutorial).getVisibility());
		for (int page = 2; page <= 5; page++)
		{
			host.settle(1200);
			host.tap("btnNext");
		}
		host.settle(1200);
		assertEquals(app.getString(R.string.start), ((TextView) tutorial.findViewById(R.id.btnNext)).getText().toString());
		assertEquals(View.GONE, tutorial.findViewById(R.id.btnSkip).getVisibility());
		host.tap("btnNext");
		assertTrue(host.current() instanceof MenuActivity);
		assertEquals("Y", PrefsStore.loadPreference(app, "KeyTutorial", "N"));

		PrefsStore.savePreference(app, "KeyTutorial", "N");
		host.start(new Intent(app, TutorialActivity.class), null, -1);
		host.settle(1500);
		host.tap("btnSkip");
		assertTrue(host.current() instanceof MenuActivity);
	}

	@Test
	public void menuButtonsOpenTheirScreens() throws Exception
	{
		PrefsStore.savePreference(app, "KeyTutorial", "Y");
		assertTrue(startPastIntro() instanceof MenuActivity);
		String[][] hybrid = {{"main_menu_1", "MobileOTP"}, {"main_menu_2", "Certificate"}, {"main_menu_simple", "SimpleSign"},
				{"text_wople", "Invest"}, {"main_menu_5", "OTPNumber"}, {"main_menu_6", "Setting"}};
		for (String[] button : hybrid)
		{
			host.start(new Intent(app, MenuActivity.class), null, -1);
			host.tap(button[0]);
			Intent screen = lastOpened(SKSHybridMainActivity.class);
			assertTrue(button[0], screen.getStringExtra(SKSHybridBaseActivity.KEY_URL).contains("$title=" + button[1]));
			host.opened.clear();
		}
		String[][] web = {{"text_homepage", null}, {"text_branch", "CU_04003_M.htm"}, {"main_menu_4", "TI_05001_M.htm"},
				{"text_investment", "MA_05001.cmd"}, {"btnWebBranch", "OA_01000_01.cmd"}};
		for (String[] button : web)
		{
			Activity menu = host.start(new Intent(app, MenuActivity.class), null, -1);
			host.tap(button[0]);
			Intent main = lastOpened(MainActivity.class);
			String link = main.getStringExtra("START_LINK");
			assertTrue(button[0], button[1] == null ? link == null : link.contains(button[1]));
			assertTrue(menu.isFinishing());
			host.opened.clear();
		}
		host.start(new Intent(app, MenuActivity.class), null, -1);
		host.tap("main_menu_1");
		assertEquals(1, host.opened.size());
	}

	@Test
	public void mainWebScreenButtonsPopupWindowsAndBackTwiceExits() throws Exception
	{
		PrefsStore.savePreference(app, "KeyTutorial", "Y");
		SKSHybridBaseManager.getInstance().init(app);
		SKSCacheDataManager.getInstance().setCacheMapData("#SKSSETTING1", "Y");
		Activity first = startPastIntro();
		assertTrue(String.valueOf(first), first instanceof MainActivity);
		MainActivity main = (MainActivity) first;
		assertTrue(main.webView.getUrl().contains("broker.example/main/index.cmd"));

		host.tap("새로고침");
		assertEquals(1, shadowOf(main.webView).getReloadInvocations());

		// a page opens a window, then closes it
		WebView.WebViewTransport transport = main.webView.new WebViewTransport();
		Message message = Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()), 0, transport);
		shadowOf(main.webView).getWebChromeClient().onCreateWindow(main.webView, false, true, message);
		host.settle(100);
		assertEquals(1, main.popupWindows.size());
		shadowOf(main.webView).getWebChromeClient().onCloseWindow(transport.getWebView());
		host.settle(100);
		assertEquals(0, main.popupWindows.size());

		host.back();
		assertFalse(main.isFinishing());
		assertEquals(app.getString(R.string.destroy_warnning), ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(kr.co.pelnolin.finlab.utility.R.id.custom_toast_message)).getText().toString());
		host.back();
		assertTrue(main.isFinishing());

		Activity again = host.start(new Intent(app, MainActivity.class), null, -1);
		host.tap("홈");
		assertTrue(again.isFinishing());
		assertTrue(host.current() instanceof MenuActivity);
	}

	@Test
	public void pendingSchemeOpensTheScreenOfItsHost() throws Exception
	{
		String[][] routes = {{"sksapp://login", "$title=Sub"}, {"sksapp://sign", "$title=Sub"},
				{"sksapp://certificate?view=list", "$title=Certificate"}, {"sksapp://invest", "$title=Invest"},
				{"sksapp://smartbranch?view=nfa", "$title=Branch"}, {"sksapp://motp?view=issue", "$title=MobileOTP"},
				{"sksapp://safetoken?view=sign", "$title=SimpleSign"}};
		shadowOf(app).grantPermissions(PERMISSIONS);
		for (String[] route : routes)
		{
			host.opened.clear();
			host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(route[0])).setClass(app, SchemeActivity.class), null, -1);
			for (int i = 0; i < 60 && lastOpened(SKSHybridMainActivity.class) == null; i++)
				host.settle(100);
			Intent screen = lastOpened(SKSHybridMainActivity.class);
			assertNotNull(route[0], screen);
			assertTrue(route[0], screen.getStringExtra(SKSHybridBaseActivity.KEY_URL).contains(route[1]));
			assertTrue(route[0], screen.getStringExtra("KEY_JSON").contains(route[0].replace("/", "\\/")));
			assertNotNull(lastOpened(IntroActivity.class));
		}
	}

	@Test
	public void smsCodeReachesTheOpenPage() throws Exception
	{
		PrefsStore.savePreference(app, "KeyTutorial", "Y");
		startPastIntro();
		host.tap("main_menu_1");
		assertTrue(host.current() instanceof SKSHybridMainActivity);
		host.js("SKSHybrid2", "A041{}");
		host.sms("01012345678", "Code 482913 is yours");
		assertTrue(host.screen().contains("javascript:skshybridsms('482913')"));
		// a later message without a code gives the page no code, not the earlier one again
		host.js("SKSHybrid2", "A041{}");
		host.sms("01012345678", "Your branch visit is booked");
		assertFalse(host.screen().contains("script: javascript:skshybridsms("));
	}

	@Test
	public void callOverlayShowsTheNumberThePageGave() throws Exception
	{
		PrefsStore.savePreference(app, "KeyTutorial", "Y");
		startPastIntro();
		host.tap("main_menu_1");
		host.js("SKSHybrid2", "A042{\"number\":\"1588-0000\"}");
		ShadowSettings.setCanDrawOverlays(true);
		host.call("offhook", null);
		WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		View popup = views.get(views.size() - 1);
		assertEquals("1588-0000", ((TextView) popup.findViewById(R.id.textNumber)).getText().toString());
		host.call("idle", null);
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(popup));
	}

	@Test
	@Config(shadows = StartRecorder.class)
	public void remoteCallScreenConnectsWithThePinUntilTheLibraryStops() throws Exception
	{
		shadowOf(app).grantPermissions(PERMISSIONS);
		StartRecorder.config = null;
		host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("sksapp://smartbranch?view=face&id=123456")).setClass(app, SchemeActivity.class), null, -1);
		try
		{
			for (int i = 0; i < 60; i++)
				host.settle(100);
			fail("the library's start runs through");
		}
		catch (NullPointerException e)
		{
			// the network check asks for the connectivity service under a hidden name and gets none
			StackTraceElement[] stack = e.getStackTrace();
			assertEquals(NetworkUtils.class.getName() + ".getActiveNetworkInfo", stack[0].getClassName() + "." + stack[0].getMethodName());
			assertEquals(NetworkUtils.class.getName() + ".isNetworkConnected", stack[2].getClassName() + "." + stack[2].getMethodName());
		}
		assertEquals("123456", StartRecorder.config.pinCode);
		assertTrue(StartRecorder.config.useSSL);
	}

	/** Keeps the config the remote-call library is started with, then starts it as written. */
	@Implements(LibraryInterface.class)
	public static class StartRecorder
	{
		static ConnectionConfig config;
		@RealObject
		private LibraryInterface real;

		@Implementation
		protected boolean start(Context context, ConnectionConfig connectionConfig)
		{
			config = connectionConfig;
			return reflector(Unshadowed.class, real).start(context, connectionConfig);
		}

		@ForType(LibraryInterface.class)
		interface Unshadowed
		{
			@Direct
			boolean start(Context context, ConnectionConfig connectionConfig);
		}
	}

	@Test
	public void pageActionsReachThePartsTheManagerJoins() throws Exception
	{
		PrefsStore.savePreference(app, "KeyTutorial", "Y");
		startPastIntro();
		host.tap("main_menu_2");
		assertTrue(host.current() instanceof SKSHybridMainActivity);
		// certificates: the list comes back to the page through KoscomFrameworkListener
		host.js("SKSHybrid2", "A021{\"callback\":\"cbCerts\",\"random\":\"r1\"}");
		assertTrue(waitFor("javascript:cbCerts("));
		// mobile OTP: the token manager answers the page
		host.js("SKSHybrid2", "A056{\"callback\":\"cbOtp\",\"random\":\"r2\"}");
		assertTrue(waitFor("javascript:cbOtp("));
		// keypad: the full keypad's bridge starts
		host.js("SKSHybrid2", "A013{\"type\":\"0\",\"title\":\"PIN\",\"length\":\"6\",\"hint\":\"6\",\"encrypt\":\"Y\","
				+ "\"callback\":\"cbPin\",\"random\":\"r3\",\"security_num\":\"N\",\"lock\":\"Y\"}");
		for (int i = 0; i < 20 && lastOpened(kr.co.pelnolin.finlab.transkey.activity.TranskeyBridgeActivity.class) == null; i++)
			host.settle(100);
		assertNotNull(lastOpened(kr.co.pelnolin.finlab.transkey.activity.TranskeyBridgeActivity.class));
	}

	/** Whether a script that starts with prefix reaches the page within about 3 s. */
	private boolean waitFor(String prefix) throws Exception
	{
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < 30; i++)
		{
			seen.append(host.screen());
			if (seen.indexOf(prefix) >= 0)
				return true;
			host.settle(100);
		}
		return false;
	}
}
