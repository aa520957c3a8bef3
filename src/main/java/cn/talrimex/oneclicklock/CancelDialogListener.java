/*
 * Negative-button handler for the shortcut name dialog; clicking it adds no shortcut, and the
 * dialog simply closes.
 */
package cn.talrimex.oneclicklock;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final turnOffActivity activity;
	
	CancelDialogListener(turnOffActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
	
	}

}
