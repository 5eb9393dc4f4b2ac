package kr.co.pelnolin.android.smartbranch.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import kr.co.pelnolin.finlab.base.RecordingWebView;

/**
 * The app's start: runs the app under Robolectric from the manifest's launcher and acts as the
 * phone's host. It follows the activities that the app starts, hands their results back, and
 * reads user actions from standard input (see HELP). Tests use it the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppHost
{
	static final String HELP = "commands: show | tap <id name or text> | type <id name> <text> | back"
			+ " | grant | deny | js <interface> <message> | sms <from> <text> | call <ringing|offhook|idle> [number]"
			+ " | overlay on|off | open <uri> | start <activity class> | png <file> | wait <ms> | help | quit";

	/** An activity on the host's stack, with the request it answers. */
	static class Entry
	{
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode = -1;
	}

	final List<Entry> stack = new ArrayList<>();
	final List<String> seenToasts = new ArrayList<>();
	/** Every activity start the app made, in order, with the outside ones. */
	public final List<Intent> opened = new ArrayList<>();

	public static void main(String[] args)
	{
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception
	{
		StandIns.start();
		launch();
		PrintStream out = System.out;
		out.println(HELP);
		out.println(screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; )
		{
			line = line.trim();
			if (line.isEmpty())
				continue;
			if (line.equals("quit"))
				break;
			try
			{
				out.println(command(line));
			}
			catch (Exception e)
			{
				out.println("error: " + e);
			}
		}
		StandIns.stop();
	}

	/** Runs one command line and answers what it shows. */
	public String command(String line) throws Exception
	{
		String[] p = line.split(" ", 3);
		switch (p[0])
		{
			case "show": return screen();
			case "tap": tap(line.substring(4).trim()); break;
			case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
			case "back": back(); break;
			case "grant": answerPermissions(true); break;
			case "deny": answerPermissions(false); break;
			case "js": js(p[1], p.length > 2 ? p[2] : ""); break;
			case "sms": sms(p[1], p.length > 2 ? p[2] : ""); break;
			case "call": call(p[1], p.length > 2 ? p[2] : null); break;
			case "overlay": ShadowSettings.setCanDrawOverlays(p[1].equals("on")); break;
			case "open": openLink(line.substring(5).trim()); break;
			case "start": start(p[1]); break;
			case "png": png(p[1]); return "written " + p[1];
			case "wait": settle(Long.parseLong(p[1])); break;
			default: return HELP;
		}
		return screen();
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() throws Exception
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo;
		return start(new Intent(launcher).setClassName(info.packageName, info.name), null, -1);
	}

	/** Starts an activity of the manifest by its class name, full or simple, as "am start -n" does. */
	public Activity start(String name) throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
			if (info.name.equals(name) || info.name.endsWith("." + name))
			{
				open(new Intent().setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
				return current();
			}
		throw new IllegalArgumentException("no activity " + name);
	}

	/** Opens a link as another app would: a browsable view of it, started where the package manager resolves it. */
	public void openLink(String uri) throws Exception
	{
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
		if (info != null)
			view.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		open(view, null, -1);
		settle(300);
	}

	/** Starts an activity of the app as the system would, and makes it the current one. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent, Activity caller, int requestCode) throws Exception
	{
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Entry entry = new Entry();
		entry.caller = caller;
		entry.requestCode = requestCode;
		stack.add(entry);
		try
		{
			entry.controller = Robolectric.buildActivity(cls, intent).setup();
		}
		catch (RuntimeException e)
		{
			stack.remove(entry); // an activity that stops while it starts is not shown
			throw e;
		}
		settle(200);
		return entry.controller.get();
	}

	public Activity current()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/**
	 * Lets the app's threads and the main looper run for about ms, then follows what the app did:
	 * activities it started, and finished ones whose results go back to their callers.
	 */
	public void settle(long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		do
		{
			// the app's clock moves with the host's, so delayed work comes due
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			follow();
			Thread.sleep(20);
		}
		while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null)
		{
			String text = toastText(toast);
			if (!seenToasts.contains(text))
				seenToasts.add(text);
		}
	}

	private void follow() throws Exception
	{
		// Every start shows in the application's list; a start for a result also leaves its
		// request code. The caller is the activity on top when the start is seen.
		List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
		if (!stack.isEmpty())
		{
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(current()).getNextStartedActivityForResult()) != null)
				forResult.add(started);
		}
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			ShadowActivity.IntentForResult request = null;
			for (ShadowActivity.IntentForResult r : forResult)
				if (r.intent.filterEquals(next))
					request = r;
			forResult.remove(request);
			open(next, request == null ? null : current(), request == null ? -1 : request.requestCode);
		}
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			Entry entry = stack.get(i);
			Activity activity = entry.controller.get();
			if (!activity.isFinishing())
				continue;
			stack.remove(i);
			entry.controller.pause().stop().destroy();
			if (entry.caller != null && entry.requestCode >= 0 && !entry.caller.isDestroyed())
			{
				ShadowActivity shadow = shadowOf(activity);
				shadowOf(entry.caller).receiveResult(new Intent(activity, activity.getClass()),
						shadow.getResultCode(), shadow.getResultIntent());
			}
			if (i == stack.size() && !stack.isEmpty())
				stack.get(stack.size() - 1).controller.resume();
		}
	}

	private void open(Intent intent, Activity caller, int requestCode) throws Exception
	{
		opened.add(intent);
		ComponentName component = intent.getComponent();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		if (component == null || !pkg.equals(component.getPackageName()))
		{
			if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()))
				System.out.println("(outside the app: " + intent + ")");
			return;
		}
		if (!stack.isEmpty() && stack.get(stack.size() - 1).controller.get() != caller)
			stack.get(stack.size() - 1).controller.pause();
		// a new task's root clears the task: the activities under it end
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
			for (Entry entry : stack)
				entry.controller.get().finish();
		start(intent, caller, requestCode);
	}

	/** Whether a dialog shows: a destroyed activity's dialogs are gone with its window. */
	private static boolean showing(Dialog dialog)
	{
		Context context = dialog.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper)
			context = ((ContextWrapper) context).getBaseContext();
		return dialog.isShowing() && dialog.getWindow() != null && !(context instanceof Activity && ((Activity) context).isDestroyed());
	}

	/** The topmost showing dialog's content, else the current activity's. */
	private List<View> roots()
	{
		List<View> roots = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (showing(dialog))
				roots.add(0, dialog.getWindow().getDecorView());
		if (current() != null)
			roots.add(current().getWindow().getDecorView());
		return roots;
	}

	/** Taps the first shown view whose id name or text is target. */
	public void tap(String target) throws Exception
	{
		View view = find(target);
		if (view == null)
			throw new IllegalArgumentException("no view " + target);
		view.performClick();
		settle(300);
	}

	public void type(String idName, String text) throws Exception
	{
		((EditText) find(idName)).setText(text);
		settle(100);
	}

	public void back() throws Exception
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (showing(dialog))
			{
				dialog.onBackPressed();
				settle(200);
				return;
			}
		current().onBackPressed();
		settle(200);
	}

	/** Answers the current activity's pending permission request as the phone's prompt would. */
	public void answerPermissions(boolean grant) throws Exception
	{
		ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
		if (request == null)
			throw new IllegalStateException("no permission request");
		int[] results = new int[request.requestedPermissions.length];
		if (grant)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		else
			java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
		current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		settle(300);
	}

	/** Calls the page's JavaScript interface as the page's script would. */
	public void js(String name, String message) throws Exception
	{
		Object bridge = shadowOf(findWebView(current().getWindow().getDecorView())).getJavascriptInterface(name);
		bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
		settle(300);
	}

	/** An SMS arriving from a number: an SMS-DELIVER PDU (3GPP TS 23.040) in an SMS_RECEIVED broadcast. */
	public void sms(String from, String text) throws Exception
	{
		// the platform's encoder picks the GSM 7-bit alphabet or UCS2; no service centre address
		byte[] tpdu = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, from, text, System.currentTimeMillis()).encodedMessage;
		byte[] pdu = new byte[tpdu.length + 1];
		System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
		broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] {pdu})
				.putExtra("format", SmsMessage.FORMAT_3GPP));
	}

	/** The phone's call state changes (ringing, offhook, idle), with the caller's number if given. */
	public void call(String state, String number) throws Exception
	{
		state = state.toUpperCase(Locale.ROOT); // the states' extra values are their names in capitals
		if (!java.util.Arrays.asList(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
				TelephonyManager.EXTRA_STATE_IDLE).contains(state))
			throw new IllegalArgumentException("call ringing|offhook|idle [number]");
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/** Hands a broadcast on the main thread to each receiver that the package manager lists for it, as the phone does. */
	public void broadcast(Intent intent) throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name));
		settle(300);
	}

	public View find(String target)
	{
		for (View root : roots())
		{
			View found = find(root, target);
			if (found != null)
				return found;
		}
		return null;
	}

	private View find(View view, String target)
	{
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (target.equals(idName(view)) || (view instanceof TextView && target.equals(String.valueOf(((TextView) view).getText())))
				|| target.equals(String.valueOf(view.getContentDescription())))
		{
			// a label inside a clickable row taps its row
			View clickable = view;
			while (!clickable.isClickable() && clickable.getParent() instanceof View)
				clickable = (View) clickable.getParent();
			return clickable.isClickable() ? clickable : view;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), target);
				if (found != null)
					return found;
			}
		return null;
	}

	static WebView findWebView(View view)
	{
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static String idName(View view)
	{
		try
		{
			return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static String toastText(Toast toast)
	{
		String text = ShadowToast.getTextOfLatestToast();
		if (toast.getView() != null)
		{
			List<String> texts = new ArrayList<>();
			texts(toast.getView(), texts);
			text = String.join(" ", texts);
		}
		return text;
	}

	private static void texts(View view, List<String> out)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		else if (view.getContentDescription() != null && !(view instanceof ViewGroup))
			out.add("[" + view.getContentDescription() + "]");
		if (view instanceof WebView)
		{
			ShadowWebView web = shadowOf((WebView) view);
			out.add("<web " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl()
					: web.getLastLoadDataWithBaseURL() != null ? "data: " + web.getLastLoadDataWithBaseURL().data : "") + ">");
			if (web.getLastEvaluatedJavascript() != null)
				out.add("<script " + web.getLastEvaluatedJavascript() + ">");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	/** What the screen shows: the current activity, its texts, the dialogs and the toasts. */
	public String screen()
	{
		StringBuilder sb = new StringBuilder();
		Activity activity = current();
		sb.append("activity: ").append(activity == null ? "(none)" : activity.getClass().getSimpleName()).append('\n');
		if (activity != null)
		{
			List<String> texts = new ArrayList<>();
			texts(activity.getWindow().getDecorView(), texts);
			sb.append("texts: ").append(texts).append('\n');
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (showing(dialog))
			{
				List<String> texts = new ArrayList<>();
				texts(dialog.getWindow().getDecorView(), texts);
				sb.append("dialog: ").append(texts).append('\n');
			}
		// windows of no activity (system window types), such as an overlay
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
			if (view.getLayoutParams() instanceof WindowManager.LayoutParams
					&& ((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW)
			{
				List<String> texts = new ArrayList<>();
				texts(view, texts);
				sb.append("window: ").append(texts).append('\n');
			}
		sb.append("toasts: ").append(seenToasts);
		synchronized (RecordingWebView.urls)
		{
			for (String url : RecordingWebView.urls)
				if (url.startsWith("javascript:"))
					sb.append("\nscript: ").append(url.length() > 200 ? url.substring(0, 200) + "..." : url);
			RecordingWebView.urls.clear();
		}
		return sb.toString();
	}

	/** Writes the current activity's window to a PNG file. */
	public void png(String file) throws Exception
	{
		View root = current().getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
