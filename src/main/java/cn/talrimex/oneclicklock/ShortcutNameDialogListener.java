/*
 * Positive-button handler of the shortcut name dialog: it reads the EditText that the dialog shows
 * and passes its text to addShortcut.
 */
package cn.talrimex.oneclicklock;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

final class ShortcutNameDialogListener implements DialogInterface.OnClickListener {
	
	final turnOffActivity activity;
	private final EditText nameInput;
    
	ShortcutNameDialogListener(turnOffActivity activity, EditText nameInput) {
		this.activity = activity;
        this.nameInput = nameInput;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
        Editable shortcutName = nameInput.getText();
        // A null text adds no shortcut.
        if (shortcutName != null) {
			activity.addShortcut( shortcutName.toString() );
        }
    }

}
