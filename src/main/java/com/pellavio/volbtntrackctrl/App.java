/*
 * Provides a static refresh entry point that lazily creates one shared App instance and forwards
 * the given context to WatchService.Refresh.
 */
package com.pellavio.volbtntrackctrl;

import android.app.Application;
import android.content.Context;

public class App extends Application {

	static private App mApp=null;
	
	@Override
	public void onCreate() {
		super.onCreate();				
	}
	
	private void ref(Context context) {
		WatchService.Refresh(context);
	}  
	
	public static void refresh(Context context) {
		if (mApp==null) mApp=new App();
		mApp.ref(context);
	}
}
