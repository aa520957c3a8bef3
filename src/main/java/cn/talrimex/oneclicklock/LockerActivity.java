/*
 * Started by the launcher shortcut, it starts the lock service and finishes at once, never setting
 * a layout.
 */
package cn.talrimex.oneclicklock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LockerActivity extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService( 
			new Intent(this,  cn.talrimex.oneclicklock.Service.class)
				.setAction("off")
		);
		finish();
    }
	
}
