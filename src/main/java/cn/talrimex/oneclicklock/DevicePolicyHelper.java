/*
 * Wraps the device policy service for this app's admin receiver. It reports whether the admin is
 * active, builds the intent that asks the user to grant it, removes it, locks the screen, and
 * builds the intent that opens LockerActivity. Every public method first calls ensureInitialized,
 * which fetches the service and builds the component lazily from the stored context. Failures are
 * swallowed: the query falls back to false and the builders return null, so callers must check for
 * null.
 */
package cn.talrimex.oneclicklock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public final class DevicePolicyHelper {

	private Context context = null;
	private DevicePolicyManager devicePolicyManager = null;
	private ComponentName adminComponent = null;
	
	DevicePolicyHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Runs the setup only while both fields are still null, so once either is set a failed part is
	 * not retried; each failure shows a short toast.
	 */
	private void ensureInitialized() {
		if (context != null && devicePolicyManager == null && adminComponent == null) {
			try {
				devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			} 
			catch (Exception e) {
				Toast.makeText(context, "Error: Device Policy", Toast.LENGTH_SHORT).show();
			}
			try {
				adminComponent = new ComponentName(context, DeviceAdmin.class);
			} 
			catch (Exception e) {
				Toast.makeText(context, "Error: Component Name", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Returns false when the service is missing or the query throws.
	 */
	public final boolean isAdminActive() {
		ensureInitialized();
		if (devicePolicyManager != null) {
			try {
				return devicePolicyManager.isAdminActive(adminComponent);
			}
			catch (Exception e) {}
		}
		return false;
	}
	
	public final Intent createAddAdminIntent() {
		ensureInitialized();
		Intent intent = null;
		if (devicePolicyManager != null && adminComponent != null) {
			try {
				intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.enable_explanation) );			
			}
			catch (Exception e) {}
		}
		return intent;
	}
	
	public final void removeAdmin() {
		ensureInitialized();
		if (devicePolicyManager != null && adminComponent != null) {
			try {
				devicePolicyManager.removeActiveAdmin(adminComponent);
			}
			catch (Exception e) {}
		}
		
	}
	
	public final void lockNow() {
		ensureInitialized();
		if (devicePolicyManager != null) {
			try {
				devicePolicyManager.lockNow();
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Needs only the component, whose package name targets LockerActivity; the flags start it in a
	 * new task and clear activities above it.
	 */
	public final Intent createLockerIntent() {
		ensureInitialized();
		Intent intent = null;
		if (adminComponent != null) {
			try {
				intent = new Intent();
				intent.setClassName(adminComponent.getPackageName(), LockerActivity.class.getName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			catch (Exception e) {}
		}		
		return intent;
	}
	
}
