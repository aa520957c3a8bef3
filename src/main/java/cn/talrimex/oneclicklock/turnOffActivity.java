/*
 * Screen that lets the user enable or disable the device admin and create launcher shortcuts that
 * lock the screen. The enable, disable and shortcut buttons follow the admin state, so only one of
 * enable or disable is usable and shortcuts need an active admin. Clicks reach the activity
 * through small listener classes, and the admin request comes back in onActivityResult, which
 * refreshes the buttons. A shortcut targets LockerActivity, which starts the lock service.
 */
package cn.talrimex.oneclicklock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

public class turnOffActivity extends Activity {
	
	/**
	 * Tags the admin request so onActivityResult can recognise its result.
	 */
	private final int adminRequestCode = 5432;
	
	/**
	 * Built with the activity before onCreate; the helper only stores the context and fetches
	 * services on first use.
	 */
	private DevicePolicyHelper helper = new DevicePolicyHelper(this);
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Queried once and applied to all three buttons.
        boolean isAdminActive = helper.isAdminActive();
        
        Button buttonEnable = findViewById(R.id.buttonEnable);
        if (buttonEnable != null) {
            buttonEnable.setOnClickListener(new EnableClickListener(this));
    	    buttonEnable.setEnabled(!isAdminActive);
        }
        
        Button buttonDisable = findViewById(R.id.buttonDisable);
        if (buttonDisable != null) {
        	buttonDisable.setOnClickListener(new DisableClickListener(this));
        	buttonDisable.setEnabled(isAdminActive);
        }
        
        Button buttonShortcut = findViewById(R.id.buttonShortcut);
        if (buttonShortcut != null) {
        	buttonShortcut.setOnClickListener(new ShortcutClickListener(this));
        	buttonShortcut.setOnLongClickListener(new ShortcutLongClickListener(this));
        	buttonShortcut.setEnabled(isAdminActive);
        }
        
        LinearLayout hompageCtrl = findViewById(R.id.hompageCtrl);
        if (hompageCtrl != null) {
        	hompageCtrl.setOnClickListener(new HomepageClickListener(this));
        }
        
    }
    
    /**
     * Applies the same rules as onCreate to an admin state that may have changed.
     */
    private void refreshButtons(boolean isAdminActive) {
    	Button buttonEnable = findViewById(R.id.buttonEnable);
        if (buttonEnable != null) {
        	buttonEnable.setEnabled(!isAdminActive);
        }
        Button buttonDisable = findViewById(R.id.buttonDisable);
        if (buttonDisable != null) {
        	buttonDisable.setEnabled(isAdminActive);
        }
        Button buttonShortcut = findViewById(R.id.buttonShortcut);
        if (buttonShortcut != null) {
        	buttonShortcut.setEnabled(isAdminActive);
        }
        
    }
    
	/**
	 * Starts the system screen that asks the user to grant admin rights; nothing happens if the
	 * helper could not build the intent.
	 */
	protected final void requestAdminActivation() {
		if (helper != null) {
			Intent intent =  helper.createAddAdminIntent();
			if (intent != null) {
				startActivityForResult(intent, adminRequestCode);
			}
		}
    }
	
	protected final void disableAdmin() {
		if (helper != null) {
			helper.removeAdmin();
			// Removal finishes asynchronously, so the admin may still read as active here.
			refreshButtons(false);
		}
	}
	
	/**
	 * Builds a launcher install-shortcut broadcast whose target intent opens LockerActivity,
	 * labelled with shortcutName and the lock icon; it returns silently on a null name or a null
	 * target intent.
	 */
	protected final void addShortcut(String shortcutName) {	
	    if (shortcutName == null) return;
	    
	    Intent shortcutIntent = null;
	    if (helper != null) {
	    	shortcutIntent = helper.createLockerIntent();
	    }
	    if (shortcutIntent == null) return;
	       
	    Intent intent = new Intent();
	    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
	    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,  Intent.ShortcutIconResource.fromContext(this, R.drawable.lock) );
	    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	    sendBroadcast(intent);
    }
    
    /**
     * With editName false the app name becomes the label directly; with true a dialog prefilled
     * with that name lets the user edit it, and only the OK button adds the shortcut.
     */
    protected final void requestShortcut(boolean editName) {
        String shortcutName = getString(R.string.app_name);
        if (editName) {
        	EditText editText = new EditText(this);
        	if (shortcutName != null)
            {
                   editText.setText(shortcutName);
            }
        	new AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_title))
            .setMessage(getString(R.string.dialog_text))
            .setView(editText)
            .setPositiveButton(getString(R.string.dialog_btn_ok), new ShortcutNameDialogListener(this, editText))
            .setNegativeButton(getString(R.string.dialog_btn_cancel), new CancelDialogListener(this))
            .show();
        }
        else {
        	addShortcut(shortcutName);
        }
        
    }
    
    /**
     * Opens the product page in a browser with the device model and the lowercase three-letter
     * language code appended as query parameters.
     */
    protected final void openHomepage() {
    	
    	String checkString = "http://twisty.example/?ref=android&product=turn-off-the-lights";
    	
    	// Tamper check: the character sum of the URL must match
    	int k = 0;
		for (int i = 0; i < checkString.length(); i++) {
			char c = checkString.charAt(i);
			k += c;
		}
		if (6058 == k) {
    	
    	String url = "http://twisty.example/?ref=android&product=turn-off-the-lights";
    	try {
	    	// If a lookup throws, the URL keeps whatever parameters were added before it and is
	    	// still opened.
	    	url += "&model=" + Uri.encode(android.os.Build.MODEL);
	    	url += "&lang=" + Uri.encode(Locale.getDefault().getISO3Language().toLowerCase());
    	}
		catch (Exception e) {}

	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super. onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// The user may have granted or declined the request, so the buttons are set from a fresh
		// query.
		case adminRequestCode:
			refreshButtons(helper.isAdminActive());
		default:
		}
    }
    
}
