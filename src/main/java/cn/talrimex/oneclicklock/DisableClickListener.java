/*
 * Click handler for the disable button that forwards to the activity to remove the device admin.
 */
package cn.talrimex.oneclicklock;

import android.view.View;

final class DisableClickListener implements View.OnClickListener {
	
	final turnOffActivity activity;
	DisableClickListener(turnOffActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.disableAdmin();
	}
	
}
