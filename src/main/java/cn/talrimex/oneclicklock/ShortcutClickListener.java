/*
 * Short-click handler for the shortcut button that adds a shortcut named after the app without
 * asking.
 */
package cn.talrimex.oneclicklock;

import android.view.View;

final class ShortcutClickListener implements View.OnClickListener {
	
	final turnOffActivity activity;
	
	ShortcutClickListener(turnOffActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.requestShortcut(false);
	}
	
}
