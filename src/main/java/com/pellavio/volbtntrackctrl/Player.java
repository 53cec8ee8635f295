/*
 * Sends a track command (next, previous, pause or play) to a media player. The delivery method
 * depends on the player name from Vars, compared against three string resources. A matched player
 * gets either media-button key events, a package-specific service intent or music-service
 * broadcasts. An unrecognised name gets key events and both broadcast forms. Optional vibration
 * fires first. The CMD_ values index parallel key tables, so they must stay 0..3 and in the same
 * order.
 */
package com.pellavio.volbtntrackctrl;

import java.lang.reflect.Method;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;

public final class Player {

	public static final int CMD_NEXT = 0;
	public static final int CMD_PREV = 1;
	public static final int CMD_PAUSE = 2;
	public static final int CMD_PLAY = 3;

	/**
	 * Media key codes, in CMD_ order; pause sends the stop key.
	 */
	private static final int[] KEYS_M={KeyEvent.KEYCODE_MEDIA_NEXT,KeyEvent.KEYCODE_MEDIA_PREVIOUS,
			KeyEvent.KEYCODE_MEDIA_STOP,KeyEvent.KEYCODE_MEDIA_PLAY};//mediabutton
	/**
	 * Command word for each CMD_ index, used as a broadcast action suffix and as an extra value.
	 */
	private static final String[] KEYS_1={"next","previous","pause","play"};//stock pleyer	
	/**
	 * Numeric command codes for the service-intent player, in CMD_ order.
	 */
	private static final int KEYS_A[]={4,5,14,1};//poweramp

	public static final String SERVICECMD = "com.android.music.musicservicecommand";
	public static final String CMDNAME = "command";

	public static void cmd(Context context, int nav) {
		
		String STOCK=context.getString(R.string.player1);
		String POWERAMP=context.getString(R.string.player2);
		String OTHER=context.getString(R.string.player3);
		
		String P = Vars.getPlayer();
		// nav indexes every key table, so it must be one of the CMD_ values.
		String cmd = KEYS_1[nav];

		Vars.Log("Class: "+P);
		
		int vibro = Vars.useVibro(context);
		// useVibro returns an index into Vars.VIBRO; 0 or less means no vibration.
		if (vibro > 0) {
			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(Vars.VIBRO[vibro]);
		}

		if (P.equals(OTHER)) {

			sendKey(context, nav);

		} else if (P.equals(POWERAMP)) {

			// Example: CMD_PAUSE (2) maps to command code 14.
			int cmdi = KEYS_A[nav];
			Intent i = new Intent("com.maxmpz.audioplayer.API_COMMAND")
					.setPackage("com.maxmpz.audioplayer").putExtra("cmd", cmdi);
			context.startService(i);

		} else if (P.equals(STOCK)) {
			
			send4(context, cmd);
			
		} else {
			// unknown player: try every method
			sendKey(context, nav);
			send4(context, cmd);
			send3(context, cmd);
		}
	}

	private static void send4(Context context, String cmd) {
		Intent i = new Intent();
		// Example: CMD_NEXT gives the action com.android.music.musicservicecommand.next.
		i.setAction(SERVICECMD + "." + cmd);
		context.sendBroadcast(i);
	}

	private static void send3(Context context, String Command) {
		// Uses a single fixed action and puts the command word into both the command and button
		// extras.
		Intent i = new Intent(SERVICECMD);
		i.putExtra(CMDNAME, Command);
		i.putExtra("button", Command);
		context.sendBroadcast(i);
	}

	private static void sendKey(Context context, int nav) {

		int code=KEYS_M[nav];
		
		// The down and up events share one timestamp, so together they form a single key press.
		long eventtime = SystemClock.uptimeMillis();

		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
				KeyEvent.ACTION_DOWN, code, 0);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
		// In compat mode broadcasts are skipped and the event goes straight to the audio service.
		if (!Vars.isCompat(context)) {
			context.sendOrderedBroadcast(downIntent, null);
		} else {
			dispatchMediaButtonEvent(downEvent);
		}
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP,
				code, 0);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
		if (!Vars.isCompat(context)) {
			context.sendOrderedBroadcast(upIntent, null);
		} else {
			dispatchMediaButtonEvent(upEvent);
		}
	}

	// Passes the key event straight to the hidden IAudioService via reflection
	private static void dispatchMediaButtonEvent(KeyEvent keyEvent) {
		try {
			Class<?> serviceManagerClass = Class
					.forName("android.os.ServiceManager");
			Method getServiceMethod = serviceManagerClass.getDeclaredMethod(
					"checkService", String.class);

			IBinder retbinder = (IBinder) getServiceMethod.invoke(null,
					Context.AUDIO_SERVICE);
			Class<?> stubClass = Class
					.forName("android.media.IAudioService$Stub");
			Method asInterfaceMethod = stubClass.getDeclaredMethod(
					"asInterface", IBinder.class);
			Object audioService = asInterfaceMethod.invoke(null, retbinder);

			Class<?> audioServiceClass = Class.forName("android.media.IAudioService");
			Method dispatchMediaKeyEvent = audioServiceClass
					.getDeclaredMethod("dispatchMediaKeyEvent",
							KeyEvent.class);
			dispatchMediaKeyEvent.invoke(audioService, keyEvent);

		} catch (Throwable e) {
			;// do nothing.
		}

	}
}
