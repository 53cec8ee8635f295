/*
 * Sets a static "started" flag on each start command and schedules two calls to App.refresh on the
 * handler created with the service. The service stops itself after the later refresh, and
 * onDestroy clears the flag. isStarted therefore reports whether a run is still pending.
 */
package com.pellavio.volbtntrackctrl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class RestartService extends Service {
    private Handler h = new Handler();
    private static boolean started=false;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The flag is set before any refresh is scheduled and stays true until onDestroy, so
        // callers see the service as started for the whole five-second window.
        started=true;
        tryRestart(this);
        return super.onStartCommand(intent, flags, startId);
    }

    // Refreshes after 1 s and again after 5 s, then stops the service.
    private void tryRestart(final Context c) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                App.refresh(c);
            }
        };

        Runnable rl = new Runnable() {
            @Override
            public void run() {
                App.refresh(c);
                stop();
            }
        };
        // Both delays are measured from the same moment, so the refreshes land about four seconds
        // apart. Each further start command queues another pair.
        h.postDelayed(r, 1000);
        h.postDelayed(rl, 5000);
    }

    private void stop()
    {stopService(new Intent(RestartService.this, RestartService.class));}

    @Override
    public IBinder onBind(Intent intent)
    {return null;}

    public static boolean isStarted()
    {return started;}

    @Override
    public void onDestroy() {
        started=false;
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
