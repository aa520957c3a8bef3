/*
 * Tests the lock shortcut from tap to service stop. LockerActivity finishes at once and starts
 * Service with the "off" action. With DeviceAdmin active, the service locks the keyguard once the
 * main looper runs posted work; without it, the service shows one toast. Either way it stops
 * itself later. The tests advance the paused main looper by hand so each phase can be checked on
 * its own.
 */
package cn.talrimex.oneclicklock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

	/** Opens the shortcut's LockerActivity and starts the service it asked for. */
	private ServiceController<Service> openShortcut() {
		// Only create() is run, because the activity must already be finishing after onCreate.
		LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).create().get();
		assertTrue(locker.isFinishing());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("off", started.getAction());
		assertEquals(Service.class.getName(), started.getComponent().getClassName());
		// Delivers the captured intent with flags 0 and start id 1, so a later call can send start
		// id 2 as a repeated tap.
		return Robolectric.buildService(Service.class, started).create().startCommand(0, 1);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void shortcutLocksWhenAdminActiveThenServiceStops() {
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
		ServiceController<Service> service = openShortcut();
		// The lock is posted rather than applied inside startCommand, so it only shows once the
		// looper has advanced.
		assertFalse(keyguard.isKeyguardLocked());
		idle(10);
		assertTrue(keyguard.isKeyguardLocked());
		assertNull(ShadowToast.getLatestToast());
		// The self-stop falls somewhere between 10 ms and 1510 ms after the start, so it is
		// checked on both sides of that window.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		idle(1500);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void shortcutWithoutAdminToastsOncePerPendingSequence() {
		ServiceController<Service> service = openShortcut();
		service.startCommand(0, 2);
		idle(10);
		assertFalse(keyguard.isKeyguardLocked());
		assertEquals(app.getString(R.string.locker_disabled), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		idle(1500);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
