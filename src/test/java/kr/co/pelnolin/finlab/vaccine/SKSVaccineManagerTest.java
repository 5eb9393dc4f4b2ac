package kr.co.pelnolin.finlab.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

import java.util.concurrent.TimeUnit;

import kr.co.pelnolin.finlab.vaccine.activity.VaccineBridgeActivity;
import kr.co.pelnolin.finlab.vaccine.external.VaccineManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SKSVaccineManagerTest {
	private static final int REQUEST_VACCINE = 1234;

	/** Stands where the intro screen does: starts the vaccine and keeps the answer */
	public static class Host extends Activity {
		int requestCode = -1;
		int resultCode = -1;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
			this.resultCode = resultCode;
		}
	}

	@Test
	public void startVaccineRunsBridgeAndServiceAndAnswersOkWithoutEngine() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();

		SKSVaccineManager.getInstance().startVaccine(host, REQUEST_VACCINE);

		ShadowActivity.IntentForResult toBridge = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(VaccineBridgeActivity.class.getName(), toBridge.intent.getComponent().getClassName());
		assertEquals(REQUEST_VACCINE, toBridge.requestCode);
		assertEquals(VaccineManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The bridge starts the background scan half a second after it is created.
		ActivityController<VaccineBridgeActivity> bridge = Robolectric.buildActivity(VaccineBridgeActivity.class, toBridge.intent).setup();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		ShadowActivity.IntentForResult toScan = shadowOf(bridge.get()).getNextStartedActivityForResult();
		assertEquals(BackgroundScanActivity.class.getName(), toScan.intent.getComponent().getClassName());
		assertTrue(toScan.intent.getBooleanExtra("backgroundScan", false));

		// No engine library here: the scan screen answers 1000 at once.
		BackgroundScanActivity scan = Robolectric.buildActivity(BackgroundScanActivity.class, toScan.intent).create().get();
		assertTrue(scan.isFinishing());
		assertEquals(1000, shadowOf(scan).getResultCode());

		shadowOf(bridge.get()).receiveResult(toScan.intent, 1000, null);
		assertTrue(bridge.get().isFinishing());
		shadowOf(host).receiveResult(toBridge.intent, shadowOf(bridge.get()).getResultCode(), shadowOf(bridge.get()).getResultIntent());
		assertEquals(REQUEST_VACCINE, host.requestCode);
		assertEquals(Activity.RESULT_OK, host.resultCode);
	}

	@Test
	public void bridgeMapsRootingExitCodesToCanceledAndOthersToOk() {
		int[][] cases = {{1200, Activity.RESULT_CANCELED}, {1210, Activity.RESULT_CANCELED},
				{1220, Activity.RESULT_OK}, {1100, Activity.RESULT_OK}, {1000, Activity.RESULT_OK}};
		for (int[] c : cases) {
			VaccineBridgeActivity bridge = Robolectric.buildActivity(VaccineBridgeActivity.class).setup().get();
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			Intent toScan = shadowOf(bridge).getNextStartedActivityForResult().intent;
			shadowOf(bridge).receiveResult(toScan, c[0], null);
			assertEquals("scan code " + c[0], c[1], shadowOf(bridge).getResultCode());
			assertTrue(bridge.isFinishing());
		}
	}

	@Test
	public void stopVaccineStopsServiceAndCancelsBothNotifications() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		SKSVaccineManager manager = SKSVaccineManager.getInstance();
		manager.startVaccine(host, REQUEST_VACCINE);
		shadowOf(app).getNextStoppedService(); // the restart's own stop

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
		Notification shown = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_error).build();
		notifications.notify(12345, shown);
		notifications.notify(123456, shown);
		notifications.notify(7, shown);

		manager.stopVaccine(app);

		assertEquals(VaccineManagerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(shadowOf(notifications).getNotification(7) != null);
	}
}
