/*
 * Background service that locks the screen once per start. The first start creates a
 * ServiceHandler, which locks after a 10 ms delay and stops the service 1.5 s later. lockScreen
 * locks only when the device admin is active and otherwise shows a toast.
 */
package cn.talrimex.oneclicklock;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public class Service extends android.app.Service {

	/**
	 * Stays null until the first start and is never reset, so later starts while this instance
	 * lives schedule nothing.
	 */
	Handler handler;
	
	public void onCreate() {
		handler = null;
    }
	
    @Override
    public void onStart(Intent intent, int startId) {
    	startLockSequence();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	startLockSequence();
    	return START_STICKY;
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
	@Override
    public IBinder onBind(Intent intent) {
        return null;        
    }
    
    private void startLockSequence() {
    	if (handler == null) {
    		handler = new ServiceHandler(this);
    		if (handler != null) {
    			handler.sendEmptyMessageDelayed(101, 10);	
    		}
    		else {
				lockScreen();
				stopSelf();
			}
    	}
    }
    
    final void lockScreen() {
		DevicePolicyHelper helper = new DevicePolicyHelper(this);
		if ( helper.isAdminActive() ) {
			helper.lockNow();
		}
		else {
            Toast.makeText(this, getString(R.string.locker_disabled), Toast.LENGTH_SHORT).show();
		}
    }
        
}
