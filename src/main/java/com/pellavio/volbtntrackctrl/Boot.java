/*
 * Broadcast receiver that calls App.refresh for any intent it receives.
 */
package com.pellavio.volbtntrackctrl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Boot extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		App.refresh(context);
	}
}
