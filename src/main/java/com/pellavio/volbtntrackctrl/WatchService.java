/*
 * Turns hardware volume key presses into track-skip commands while the screen is off and a
 * music-like stream is in use, then puts the volume back. Volume-change broadcasts reach
 * MyBroadcastReceiver, which either runs the one-press or two-press detector over the reported
 * stream value or, when Vars.getDubl() is set, starts a background thread that reads raw key
 * events from an input device and times presses for long-click skips. Screen on/off broadcasts set
 * the static mWasScreenOn flag and start or stop that thread, and a headset plug receiver can play
 * or pause. The static mWatchService reference marks a running instance between onStartCommand and
 * onDestroy.
 */
package com.pellavio.volbtntrackctrl;

import android.app.IntentService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.manusfreedom.android.Events;

import java.util.Iterator;

/**
 * Serves both as the service and as the Runnable body of the key-reading thread held in getevent.
 */
public class WatchService extends Service implements Runnable  {
	
	/**
	 * Reader thread; non-null while run() is in progress and cleared by eventReadEnd so
	 * startReadEvents can create a new one.
	 */
	private volatile Thread getevent=null;
	/**
	 * Loop flag for run(); written by the receivers and read on the reader thread, so it is
	 * volatile for the loop to see changes.
	 */
	private volatile boolean readEvents=false;
	/**
	 * Created with the service, so the posted long-click runnables run on the looper of the thread
	 * that constructed the service.
	 */
	private Handler mH=new Handler();
	/**
	 * True until the headset receiver has handled its first broadcast after registration.
	 */
	private boolean mHf=true;

	@Override
	public void run() {
		
		// Posted on press and removed on a quick release, so it runs only when the key is held for
		// at least Vars.getDelay milliseconds.
		Runnable volUp = new Runnable() {
			@Override
			public void run() {
				longClick(mWatchService, VOLKEY_UP);	
			}
		}; 
		
		Runnable volDown = new Runnable() {
			@Override
			public void run() {
				longClick(mWatchService, VOLKEY_DWN);	
			}
		}; 

		// The first pass opens every input device to find the one whose name equals the configured
		// name, keeping just its path; those handles are then released and only that path is
		// reopened.
		String family = Vars.getEvent();
		Events events0=new Events();
		String devStr = "";
		
		events0.AddAllDevices();
		Vars.Log("Number of device found:"+events0.m_Devs.size());
		
		Vars.Log("Scan device");
		for (Events.InputDevice idev : events0.m_Devs)
		{
			if (idev.getOpen()==false)
				idev.Open(true);
			if (idev.getOpen()==true){
			    Vars.Log(" Open: "+idev.getPath()+" / "
			    		             +"Name: "+idev.getName()+" / "
			    		             +"Version: "+idev.getVersion()+" / "
			    		             +"Location: "+idev.getLocation()+" / "
			    		             +"IdStr: "+idev.getIdStr()+" / "
			    		             +"Result: "+idev.getOpen()
			    );
			     if (idev.getName().equals(family)){
			    	 Vars.Log("Device "+family+" found");
			    	 devStr =idev.getPath();
			    		break;
			    }
			}
			
		}
		events0.Release();
		events0=null;
		System.gc();
		// wdev ends as the last device AddDevice produced, or null when it produced none.
		Events mBtnEv=new Events();
		mBtnEv.AddDevice(devStr);
		Vars.Log("Number of device found:"+mBtnEv.m_Devs.size());
		Events.InputDevice wdev = null;
		for (Events.InputDevice idev : mBtnEv.m_Devs)
		{
			if (idev.getOpen()==false)
				idev.Open(true);
			wdev=idev;
			Vars.Log("Open: "+wdev.getPath()+" / "
		             +"Name: "+wdev.getName()+" / "
		             +"Version: "+wdev.getVersion()+" / "
		             +"Location: "+wdev.getLocation()+" / "
		             +"IdStr: "+wdev.getIdStr()+" / "
		             +"Result: "+wdev.getOpen()
                 );
		}
		// With no device, Dubl mode is switched off so later volume broadcasts fall back to the
		// click detectors.
		if (wdev==null){
			 Vars.Log("No device"); 
			 Vars.setDubl(mWatchService, false);
			 eventReadEnd();
		} else {   
			 Vars.Log("Start read command");
			 readEvents=true;                 
			 long down;
			 // Both press timestamps start at the loop start time.
			 long up = down=System.currentTimeMillis();	
			 while(readEvents) {
				 // Codes 115 and 114 are the Linux input key codes for volume up and down; value 1
				 // is a press and 0 a release. Events are handled only when the device is open and
				 // getPollingEvent() returns 0.
				 if ( wdev.getOpen() && wdev.getPollingEvent()==0 ){
					Vars.Log("Reading command: " +
							 wdev.getSuccessfulPollingType()+"/" +
		                     wdev.getSuccessfulPollingCode()+"/" +
					         wdev.getSuccessfulPollingValue() );

					 // A release within Vars.getDelay of the press cancels the pending long click
					 // and steps music volume back up by one, undoing the press step; e.g. press
					 // at 1000 ms, release at 1200 ms with delay 500 gives 200 < 500.
					 if (wdev.getSuccessfulPollingCode()==KEY_VOLUMEUP && wdev.getSuccessfulPollingValue()==0 ){
						 Vars.Log("VOL UP released");
						 long n=System.currentTimeMillis();
						 if (n-up<Vars.getDelay(mWatchService)){
							 Vars.Log("VOL UP LONG CLICK");
							 mH.removeCallbacks(volUp); 
							 setVol(VOLKEY_DWN);  
						 }	
					 } else 	if (wdev.getSuccessfulPollingCode()==KEY_VOLUMEUP && wdev.getSuccessfulPollingValue()==1){
						 // VOLKEY_UP is -1, so this lowers music volume by one step; if the key is
						 // held past the delay, volUp skips forward and the release leaves that
						 // step in place.
						 Vars.Log("VOL UP pressed");
						 setVol(VOLKEY_UP);
					     mH.postDelayed(volUp, Vars.getDelay(mWatchService)); 
						 up=System.currentTimeMillis(); 
					 } else 	if (wdev.getSuccessfulPollingCode()==KEY_VOLUMEDOWN && wdev.getSuccessfulPollingValue()==0 ){
						 Vars.Log("VOL DOWN released");
						 long n=System.currentTimeMillis();
						 if (n-down<Vars.getDelay(mWatchService)){
							 Vars.Log("VOL DOWN LONG CLICK");
							 mH.removeCallbacks(volDown); 
							 setVol(VOLKEY_UP); 
						 }	
					 }  else 	if (wdev.getSuccessfulPollingCode()==KEY_VOLUMEDOWN && wdev.getSuccessfulPollingValue()==1){
						 Vars.Log("VOL DOWN pressed");
						 setVol(VOLKEY_DWN); 
					      mH.postDelayed(volDown, Vars.getDelay(mWatchService)); 
						  down=System.currentTimeMillis();
					 }
				 }
			 }	 
			 // Reached once stopReadEvents clears readEvents; the flag is checked only between
			 // polls.
			 Vars.Log("Stop read command");
		     mBtnEv.Release();
		     mBtnEv=null;
		     eventReadEnd();
		}
	}
	
    private void eventReadEnd(){
    	Vars.Log("Memory cleaned");
    	getevent=null;
    	System.gc();
    }
    
    private boolean isMusicPlay(){
    	return isMusicPlay(lastVolType);
    }
    
    /**
     * A stream counts as music-like unless it is alarm, voice call, DTMF, ring, notification or
     * system; music already playing also counts. The initial lastVolType of -1 therefore counts as
     * music.
     */
    private boolean isMusicPlay(int lastVolType){
    	return mAudioManager.isMusicActive() || lastVolType == AudioManager.STREAM_MUSIC || (lastVolType !=AudioManager.STREAM_ALARM 
		&&  lastVolType !=AudioManager.STREAM_VOICE_CALL 
		&&  lastVolType !=AudioManager.STREAM_DTMF
		&&  lastVolType !=AudioManager.STREAM_RING 
		&&  lastVolType !=AudioManager.STREAM_NOTIFICATION
		&&  lastVolType !=AudioManager.STREAM_SYSTEM
        );
    }
    
    /**
     * Starts the reader only with the screen off, music-like audio and Dubl mode on; if a reader
     * still exists, only readEvents is set again so its loop keeps going.
     */
    private void startReadEvents(){
    	if ((isMusicPlay() && !mWasScreenOn )){
    		Vars.refreshVars(mWatchService);
		    if (Vars.getDubl()== true ){
		    	readEvents=true;
		    	if (getevent==null) {
		    		getevent=new Thread(this);
		    		getevent.start();
		    	}
		    }
    	}	
    }
    
    private void stopReadEvents(){
    	readEvents=false;
    }
	
	/**
	 * Used as volume deltas in setVol: up is -1, down is +1.
	 */
	private final static int VOLKEY_UP=-1;
	private final static int VOLKEY_DWN=1;
	public static final int KEY_VOLUMEDOWN = 114;
	public static final int KEY_VOLUMEUP   = 115;
	/**
	 * Non-null from onStartCommand until onDestroy, which is what started() reports.
	 */
	private static WatchService mWatchService = null;
	/**
	 * Stream type from the latest volume broadcast; -1 until the first one arrives.
	 */
	private int lastVolType=-1; 
	private final int NONE = 0;
	/**
	 * Directions: UP leads to nextTrack and DOWN to prevTrack.
	 */
	private final int UP = -1;
	private final int DOWN = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Vars.Log("Service Create");
		mWatchService=this;
		Vars.refreshVars(mWatchService);
		// mAudioManager is set before the receivers are registered, since their handlers use it.
		mAudioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
		mReceiver = new MyBroadcastReceiver();
		registerReceiver(mReceiver, intentFilter);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    mScreenReceiver = new ScreenReceiver();
	    registerReceiver(mScreenReceiver, filter);
	    // Set before the headset receiver is registered, ahead of its first delivery.
	    mHf=true;
	    IntentFilter receiverFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
	    mHeadReceiver = new HeadsetStateReceiver(); 
	    registerReceiver(mHeadReceiver, receiverFilter); 
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
	
	 static public void start(Context c){ 
        if (!started())
   	 		c.startService(new Intent(c,  WatchService.class));
	 } 
	 
	   static public void stop(Context c){ 
	        if (started())
	   	 		c.stopService(new Intent(c, WatchService.class));
	   } 
	 
	 static public boolean started(){
		 return (  mWatchService!= null);
	 }
	 
	 /**
	  * Re-reads settings and starts or stops the service to match Vars.isRun.
	  */
	 static public void Refresh(Context c){ 
		 Vars.refreshVars(c);
		 if (Vars.isRun(c))
			 start(c);
		 else
			 stop(c);
	 }  
	 
		/**
		 * State shared by oneClick and twoClick: mSaveVol is the baseline that later broadcast
		 * values are compared with, mTime the time of the last counted change, mOneShot and mCl
		 * gate repeated skips, and mNewNav and mOldNav carry directions between broadcasts.
		 */
		int mSaveVol = 0;
		long mTime = System.currentTimeMillis();
		boolean mOneShot = false;
		int mCl = 0;
		int mNewNav = NONE;
		int mOldNav = NONE;
		
		/**
		 * Clamps to the range 0 to max: at volume 0 a delta of -1 stays 0, and at max a +1 stays
		 * max. Flags 0 set the volume without showing volume UI.
		 */
		private void setVol(int delta) { 
			int stream =AudioManager.STREAM_MUSIC;
			int volume =  mAudioManager.getStreamVolume(stream);
			int maxVol= mAudioManager.getStreamMaxVolume(stream);
			int newVolume=volume+delta;
			if (newVolume>maxVol) newVolume=maxVol;
			if (newVolume<0) newVolume=0;
		    Vars.Log("Volume: " + Integer.toString(volume)+", NewVolume: "+ Integer.toString(newVolume));
            mAudioManager.setStreamVolume(stream, newVolume, 0);
		 
		 }
		
		 /**
		  * Does nothing once the screen is back on. VOLKEY_UP leads to nextTrack and VOLKEY_DWN to
		  * prevTrack, after a vibration using the pattern Vars.VIBRO[vibro] when Vars.useVibro is
		  * positive.
		  */
		 private void longClick(Context ctx, int mKey){
			 if (!mWasScreenOn){
			 int nav=NONE;
					 if (mKey==VOLKEY_DWN){ 
						 nav=DOWN;
						}
					else 
						if (mKey==VOLKEY_UP){
							nav=UP;
						} 
				 if (nav!=NONE){
						int vibro = Vars.useVibro(ctx); 
						if (vibro > 0){
							Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE); 
							vibrator.vibrate(Vars.VIBRO[vibro]);
						}
					 
					if (nav == UP){
					    nextTrack();
					} else if (nav == DOWN){
					    prevTrack();
					}
				}
            }
		 }
		 
		 /**
		  * With the screen off, the first broadcast only stores a baseline; each later one
		  * compares the new value with it, skips forward on a rise or back on a fall, and resets
		  * volume to the baseline plus Vars.getVolcorrect. A skip needs more than Vars.minDelay
		  * since the previous broadcast, and mTime advances on every broadcast here.
		  */
		 private void oneClick(Context ctx, Intent intent){
				int lastVolType = (Integer) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
                Vars.Log("Stream Type " + Integer.toString(lastVolType)); 
                if (isMusicPlay(lastVolType)) {
                	int vol = (Integer) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
					int maxVol= mAudioManager.getStreamMaxVolume(lastVolType);
                	if (mWasScreenOn == false) { 
					    // A set baseline is at least 1, so 0 means none yet. It is held between 1
					    // and max-1 so one step either way stays visible; with max 15 and vol 15
					    // it becomes 14.
					    if (mSaveVol == 0) {
				            mSaveVol = vol;
					        if (mSaveVol > maxVol-1) 
                                mSaveVol = maxVol-1;
                            if (mSaveVol < 1) 
                               mSaveVol = 1;
				        } else {
			    		  int volcor = Vars.getVolcorrect(this);
				          int nav = NONE;
			    		  if (mSaveVol < vol) 
						       nav = UP;
				           else if (mSaveVol > vol)
				                nav = DOWN;
			    		  Vars.Log("vol:" + Integer.toString(vol) 
			    		           +" NAV:"+ Integer.toString(nav) 
			    		           +" shot:"+ Boolean.toString(mOneShot)
			    		  );
			    		  long ctime = System.currentTimeMillis();
			    		  long r = ctime - mTime;
			    		  mTime = ctime;
			    		  if (nav!=NONE && r > Vars.minDelay()) {
							  int vibro = Vars.useVibro(ctx); 
							  if (vibro > 0){
								  Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE); 
								  vibrator.vibrate(Vars.VIBRO[vibro]);
							  }
					          if (nav == UP)
					        	  nextTrack();
						      else if (nav == DOWN)
							      prevTrack();
						    mAudioManager.setStreamVolume(lastVolType, mSaveVol+volcor, 0);
					      }		 
                        }
                    } else {
                        // With the screen on, the baseline just tracks the current value under the
                        // same clamp.
                        mSaveVol = vol;
					    if (mSaveVol > maxVol-1)
                            mSaveVol =  maxVol-1;
                        if (mSaveVol < 1) 
                            mSaveVol = 1;
                    }
                }	 
      
		 }
		 
		 private void twoClick(Context ctx, Intent intent){
			int lastVolType =  (Integer) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
			Vars.Log("Stream Type "+Integer.toString(lastVolType));
			if (isMusicPlay(lastVolType)) {
				
				int maxVol= mAudioManager.getStreamMaxVolume(lastVolType);
				int vol= (Integer) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
				// Runs with the screen off, or with it on when Vars.getScreenOn() is set.
				if (mWasScreenOn == false || Vars.getScreenOn()) { 
					int volcor =Vars.getVolcorrect(this); 
					int nav = NONE;
					// A rising volume gives nav UP, which maps to nextTrack, and a falling one
					// gives nav DOWN, which maps to prevTrack.
					if (mSaveVol < vol)
						nav = UP;
					else if (mSaveVol > vol)
						nav = DOWN;
					// A direction stored at the last edge clamp overrides the one computed from
					// the values.
					if (mNewNav != NONE)
						nav = mNewNav;
					Vars.Log("vol:" + Integer.toString(vol)
							+ " NAV:" + Integer.toString(nav)
							+ " cl:" + Integer.toString(mCl)
					);

					if (nav!=NONE) {
						long ctime = System.currentTimeMillis();
						long r = ctime - mTime;
						mTime = ctime;
						Vars.Log("r:" + Long.toString(r));
						// Example with volcor 0 and mSaveVol 8: a press to 9 arrives long after
						// the last change, so mOneShot and mCl reset and mOldNav becomes UP; a
						// second press to 10 within the window has the same direction with
						// mOneShot false, so nextTrack runs and volume is set to 9 + UP(-1) = 8.
						if (r <= Vars.getDelay(ctx)
                            && r > Vars.minDelay() && nav == mOldNav
                        ){
                            if (mNewNav != NONE)
                                mCl++;
                            // After a skip mOneShot stays true, so more same-direction presses in
                            // the window do not skip again until a change outside it resets the
                            // flag; when directions come from mNewNav, mCl counting past 1 also
                            // allows a skip.
                            if (mOneShot == false || mCl > 1){
                                mCl = 0;
	                            Vars.Log("Targget!");
							
							    if (nav == UP)
                                    nextTrack();
                                else if (nav == DOWN)
                                    prevTrack();
							    mOneShot = true;
							    int volX = mSaveVol + nav;
							// When the direction came from an edge clamp, the clamped baseline is
							// restored without the step offset.
							if (mNewNav != NONE) volX = mSaveVol;
							 mAudioManager.setStreamVolume(lastVolType,  volX + volcor, 0);
							    Vars.Log("Restore vol:" + Integer.toString(volX)
							    );
                            }
						 } else {
							mOneShot = false;
							mCl = 0;
						}
						mOldNav = nav;
						mNewNav = NONE;
				    }
					    
					// Near either end the volume is pinned two steps inside the range, e.g. with
					// max 15 vol 14 becomes 13 and vol 1 becomes 2. The direction is kept in
					// mNewNav for the next broadcast; this also runs when nav is NONE.
					if (vol > maxVol - 2) {
						mOneShot = true;
						vol = maxVol - 2; 
					    mAudioManager.setStreamVolume(lastVolType, vol, 0);
						mNewNav = nav;
						mSaveVol = vol;
						return;
					} else if (vol < 2) {
						mOneShot = true;
						vol = 2; 
					    mAudioManager.setStreamVolume(lastVolType, vol, 0);
						mNewNav = nav;
						mSaveVol = vol;
						return;
					}
					

				}
				mSaveVol = vol;
			}
			 
		 }
       
		MyBroadcastReceiver mReceiver = null;
		BroadcastReceiver mScreenReceiver = null;
		AudioManager mAudioManager = null;
		
		
		
	 class MyBroadcastReceiver extends BroadcastReceiver {
       
	        
			@Override
			public void onReceive(Context ctx, Intent intent) {
				// Stored in the field so the argument-less isMusicPlay sees the latest stream
				// type.
				lastVolType = (Integer) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
			    // In Dubl mode the reader thread does the skipping; broadcasts only start it and,
			    // with the screen on and Vars.getScreenOn() set, go to twoClick. Otherwise
			    // Vars.getClicks 0 selects oneClick and any other value twoClick.
			    if (Vars.getDubl() ){
			    	if (getevent == null && isMusicPlay(lastVolType))
			    	   startReadEvents();
			    	if (Vars.getScreenOn() && mWasScreenOn)
			    		twoClick(ctx, intent);
			    } else {
				    int clicks = Vars.getClicks(ctx);
				    switch(clicks){
				    case 0:
				        oneClick(ctx, intent);
				        break;
				    case 1:
					    twoClick(ctx, intent);
				        break;
				    default:
					    twoClick(ctx, intent);
				        break;
				    }
			    }
			} 
		} 
		 
			
			/**
			 * Starts true and is changed only by ScreenReceiver.
			 */
			public static boolean mWasScreenOn = true;
	 	 
		 class ScreenReceiver extends BroadcastReceiver {
			   
			    @Override
			    public void onReceive(Context context, Intent intent) {
			        // Screen off starts key reading, and screen on stops it.
			        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			        	mWasScreenOn = false;
			        	startReadEvents();
			        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			        	mWasScreenOn = true;
			        	stopReadEvents();
			        }
			     }

		 }
		 
	 /**
	  * Each handled intent is sent on as an explicit broadcast addressed to MyBroadcastReceiver.
	  */
	 class MyIntentService extends IntentService {
	        public MyIntentService() {
	            super(MyIntentService.class.getSimpleName());
	        }

	        @Override
	        protected void onHandleIntent(Intent intent) {
	        	Intent i = new Intent(this, MyBroadcastReceiver.class);
	            sendBroadcast(i);
	        }
	    }
		 
	/**
	 * Vars.getUp gives the player command for a forward skip; a negative value sends nothing.
	 */
	private void nextTrack(){
		int n=Vars.getUp(this);
		if (n >= 0)
		    Player.cmd(this, n);
	}

	private void prevTrack(){
		int n=Vars.getDown(this);
		if (n >= 0)
		    Player.cmd(this, n);
	}
	
	private void playTrack(){
		Player.cmd(this, Player.CMD_PLAY);
	}
	
	private void pauseTrack(){
		Player.cmd(this, Player.CMD_PAUSE);
	}
	
	@Override
	public void onCreate() { 
		super.onCreate();
	}
 
	@Override
	public void onDestroy() {
		// Reading stops and receivers are unregistered before mWatchService is cleared;
		// RestartService is then started unless it is already running.
		Vars.refreshVars(mWatchService);
		stopReadEvents();
		 if (mReceiver != null)
			 unregisterReceiver(mReceiver);
		 mReceiver=null;
		 if (mHeadReceiver != null)
			 unregisterReceiver(mHeadReceiver);
		 mHeadReceiver=null;
		 unregisterReceiver(mScreenReceiver);
		 mAudioManager= null;
		 mWatchService=null;
		 tryRestart();
	     System.gc();
		 super.onDestroy();
	}
	
	private void tryRestart(){
		 if (!RestartService.isStarted()){
		     Intent rs = new Intent(this, RestartService.class);
		     startService(rs);
	    }	
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	 
	@Override
	public void onLowMemory() { 
		super.onLowMemory();
	} 
	
	  HeadsetStateReceiver mHeadReceiver=null; 

	  class HeadsetStateReceiver extends BroadcastReceiver {
		  @Override
		  public void onReceive(Context ctx, Intent intent) {
			   // Plug state 1 plays and 0 pauses, only when Vars.isJack() is set; other states do
			   // nothing.
			   int headSetState = intent.getIntExtra("state", 0); 
			   // the first (sticky) broadcast after registering only clears mHf
			   if (!mHf && Vars.isJack()){
				   if (headSetState==1)
				       playTrack();
				   else
                       if (headSetState==0)
                           pauseTrack();
			   } else
				   mHf =false;
			   
		  }
	  }
}
