/*
 * Click handler for the homepage row that forwards to the activity, which may open a web page.
 */
package cn.talrimex.oneclicklock;

import android.view.View;

final class HomepageClickListener implements View.OnClickListener {
	
	final turnOffActivity activity;
	
	HomepageClickListener(turnOffActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.openHomepage();
	}
	
}
