/*
 * Long-click handler that opens the shortcut name dialog and returns true so no short click also
 * fires.
 */
package cn.talrimex.oneclicklock;

import android.view.View;

final class ShortcutLongClickListener implements View.OnLongClickListener {
	
	final turnOffActivity activity;
	
	ShortcutLongClickListener(turnOffActivity activity) {
		this.activity = activity;
	}
	
	public final boolean onLongClick(View v) {
		activity.requestShortcut(true);
		return true;
	}
	
}
