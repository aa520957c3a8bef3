/*
 * Tests the main screen against the faked device policy state. The three buttons follow whether
 * DeviceAdmin is an active admin. Enable asks the system to add it and disable removes it. The
 * shortcut button broadcasts a launcher install-shortcut intent that opens LockerActivity, and a
 * long press lets the user rename the shortcut first. The homepage control opens a view intent.
 * The launch helper is shared with LaunchMain, so both start the activity the same way.
 */
package cn.talrimex.oneclicklock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TurnOffActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ComponentName admin = new ComponentName(app, DeviceAdmin.class);
	private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

	/** Starts the main screen the way a launcher does, from the manifest's launch intent. */
	static Activity launch(Context context) throws Exception {
		// This resolves the manifest's launcher activity; it returns null if there is none, and
		// the next line would then throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is looked up by name, so the test follows whichever activity the manifest
		// declares as the launcher.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start, resume and visible, so views are attached and laid out
		// before any click.
		return Robolectric.buildActivity(type, launch).setup().get();
	}

	/**
	 * Enable is the exact inverse of disable and shortcut, so exactly one state of the group is
	 * valid.
	 */
	private void assertButtons(Activity activity, boolean adminActive) {
		assertEquals(!adminActive, activity.findViewById(R.id.buttonEnable).isEnabled());
		assertEquals(adminActive, activity.findViewById(R.id.buttonDisable).isEnabled());
		assertEquals(adminActive, activity.findViewById(R.id.buttonShortcut).isEnabled());
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Returns null when nothing was sent, which the cancel case relies on.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	@Test
	public void mainScreenButtonsFollowAdminState() throws Exception {
		// Each launch reads the admin state again, so the second launch, after the admin is set,
		// must show the opposite buttons.
		assertButtons(launch(app), false);
		shadowOf(dpm).setActiveAdmin(admin);
		assertButtons(launch(app), true);
	}

	@Test
	public void enableRequestsDeviceAdminAndAnyResultRefreshes() throws Exception {
		Activity activity = launch(app);
		activity.findViewById(R.id.buttonEnable).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(app.getString(R.string.enable_explanation),
				request.intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
		// This pins the request code the activity sends with the add-admin request.
		assertEquals(5432, request.requestCode);

		shadowOf(dpm).setActiveAdmin(admin);
		// A cancelled result still has to refresh the buttons, which shows the refresh reads the
		// policy state and ignores the result code.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertButtons(activity, true);
	}

	@Test
	public void deviceAdminReceiverIsRegisteredForForceLockOnly() throws Exception {
		// GET_META_DATA is needed so that DeviceAdminInfo can read the policy declarations that
		// the receiver's meta-data points to.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName()),
				PackageManager.GET_META_DATA);
		assertEquals(1, receivers.size());
		assertEquals(DeviceAdmin.class.getName(), receivers.get(0).activityInfo.name);
		// The system requires this permission on device admin receivers before it will use them.
		assertEquals(android.Manifest.permission.BIND_DEVICE_ADMIN, receivers.get(0).activityInfo.permission);
		DeviceAdminInfo info = new DeviceAdminInfo(app, receivers.get(0));
		// The declared policies must include force-lock and must not include wipe-data.
		assertTrue(info.usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
		assertFalse(info.usesPolicy(DeviceAdminInfo.USES_POLICY_WIPE_DATA));
	}

	@Test
	public void disableRemovesAdminAndRefreshes() throws Exception {
		shadowOf(dpm).setActiveAdmin(admin);
		Activity activity = launch(app);
		activity.findViewById(R.id.buttonDisable).performClick();
		// Under the shadow, removal takes effect at once, so the buttons can be checked without
		// idling the looper.
		assertFalse(dpm.isAdminActive(admin));
		assertButtons(activity, false);
	}

	@Test
	public void shortcutTapBroadcastsLockShortcut() throws Exception {
		shadowOf(dpm).setActiveAdmin(admin);
		launch(app).findViewById(R.id.buttonShortcut).performClick();
		Intent sent = lastBroadcast();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals(app.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.lock), icon.resourceName);
		Intent opens = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(new ComponentName(app, LockerActivity.class), opens.getComponent());
	}

	private AlertDialog longPressShortcut() throws Exception {
		shadowOf(dpm).setActiveAdmin(admin);
		// performLongClick returns true only when a long-click listener consumed the event.
		assertTrue(launch(app).findViewById(R.id.buttonShortcut).performLongClick());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the click posts, including the dialog's dismissal and the
		// broadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressNamesShortcutAndCancelAddsNothing() throws Exception {
		AlertDialog dialog = longPressShortcut();
		// The dialog's custom view is the name EditText itself, prefilled with the app name.
		EditText name = (EditText) shadowOf(dialog).getView();
		assertEquals(app.getString(R.string.app_name), name.getText().toString());
		name.setText("Night");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Night", lastBroadcast().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		dialog = longPressShortcut();
		((EditText) shadowOf(dialog).getView()).setText("");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("", lastBroadcast().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		// Earlier broadcasts are cleared, so a null result afterwards proves that Cancel sent
		// nothing.
		shadowOf(app).clearBroadcastIntents();
		dialog = longPressShortcut();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(lastBroadcast());
	}

	@Test
	public void homepageOpensUrlWithModelAndLanguage() throws Exception {
		// The locale is set before launch; the expected query holds the French locale's
		// three-letter language code and the device model Robolectric reports.
		Locale.setDefault(Locale.FRANCE);
		Activity activity = launch(app);
		activity.findViewById(R.id.hompageCtrl).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://twisty.example/?ref=android&product=turn-off-the-lights&model=robolectric&lang=fra",
				view.getDataString());
	}
}
