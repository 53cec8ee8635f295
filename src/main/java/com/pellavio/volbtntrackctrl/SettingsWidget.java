/*
 * Home-screen widget with three buttons: one toggles Vars' run flag, one flips the clicks setting
 * between 0 and 1, and one opens SettingsActivity. Button taps come back to onReceive as BUTTON1
 * or BUTTON2 broadcasts, which change the setting and call Update(). Update() collects every
 * instance of this widget and redraws it through onUpdate(). SettingsActivity sends UPDATE to
 * force the same redraw.
 */
package com.pellavio.volbtntrackctrl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SettingsWidget extends AppWidgetProvider {
	/**
	 * All three actions share this prefix and differ only by suffix.
	 */
	public static String	ACTION_WIDGET_RECEIVER	= "ActionReceiverWidget";
	public static String	BUTTON1					= ACTION_WIDGET_RECEIVER
			+ "Button1";
	public static String	BUTTON2					= ACTION_WIDGET_RECEIVER
			+ "Button2";
	public static String	UPDATE					= ACTION_WIDGET_RECEIVER
			+ "Update";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		App.refresh(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.settings_widget);
		Intent active = new Intent(context, SettingsWidget.class);
		active.setAction(BUTTON1);

		Intent active2 = new Intent(context, SettingsWidget.class);
		active2.setAction(BUTTON2);

		Intent active3 = new Intent(context, SettingsActivity.class);
		// Both broadcast PendingIntents use request code 0 but carry different actions, so they
		// remain separate.
		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context,
				0, active, 0);
		PendingIntent actionPendingIntent2 = PendingIntent.getBroadcast(
				context, 0, active2, 0);

		PendingIntent actionPendingIntent3 = PendingIntent.getActivity(context,
				0, active3, 0);

		remoteViews.setOnClickPendingIntent(R.id.wswitch, actionPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.wclicks,
				actionPendingIntent2);
		remoteViews.setOnClickPendingIntent(R.id.wsettings,
				actionPendingIntent3);
		// When stopped, both buttons show their off icons. When running, the clicks icon is btn21
		// for 0 and btn22 otherwise.
		if (Vars.isRun(context)) {
			remoteViews.setImageViewResource(R.id.wswitch,
					R.drawable.widget_btn1on);
			if (Vars.getClicks(context) == 0)
				remoteViews.setImageViewResource(R.id.wclicks,
						R.drawable.widget_btn21);
			else
				remoteViews.setImageViewResource(R.id.wclicks,
						R.drawable.widget_btn22);
		} else {
			remoteViews.setImageViewResource(R.id.wswitch,
					R.drawable.widget_btn1off);
			remoteViews.setImageViewResource(R.id.wclicks,
					R.drawable.widget_btn2off);
		}
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(BUTTON1)) {
			boolean run = Vars.isRun(context);
			if (run) {
				Vars.setRun(context, false);				
			} else {
				Vars.setRun(context, true);				
			}
			Update(context);
		} else if (action.equals(BUTTON2)) {
			int cl = Vars.getClicks(context);
			if (cl == 0) {
				Vars.setClicks(context, 1);				
			} else {
				Vars.setClicks(context, 0);				
			}
			Update(context);
		}
		// UPDATE only redraws. super.onReceive still runs so the standard widget broadcasts reach
		// onUpdate.
		if (action.equals(UPDATE)) {

			Update(context);
		}
		super.onReceive(context, intent);
	}

	/**
	 * Fetches every widget ID for this provider, so all placed instances are redrawn.
	 */
	public void Update(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		ComponentName thisAppWidget = new ComponentName(
				context.getPackageName(), SettingsWidget.class.getName());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
		onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
