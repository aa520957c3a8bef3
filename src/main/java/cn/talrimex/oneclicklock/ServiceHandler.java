/*
 * Drives the service's lock sequence through two messages: 101 locks the screen and schedules 102
 * after 1500 ms, and 102 stops the service.
 */
package cn.talrimex.oneclicklock;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
	
	final Service service;
	
	ServiceHandler(Service service) {
		this.service = service;
	}
		
    public final void dispatchMessage(Message msg) {
    	switch (msg.what) {
    		case 101: {
    			service.lockScreen();
        		service.handler.sendEmptyMessageDelayed(102, 1500);
				break;
    		}
    		case 102: {
    			service.stopSelf();
    			break;
    		}
    	} // switch
	    super.dispatchMessage(msg);
    }
	
} // ServiceHandler
