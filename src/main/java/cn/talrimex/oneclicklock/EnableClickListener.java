/*
 * Enable-button click handler that makes the activity ask the user to grant device admin rights.
 */
package cn.talrimex.oneclicklock;

import android.view.View;

final class EnableClickListener implements View.OnClickListener {
	
	final turnOffActivity activity;
	EnableClickListener(turnOffActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.requestAdminActivation();
	}
	
}
