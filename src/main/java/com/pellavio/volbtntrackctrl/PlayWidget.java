/*
 * App widget provider with previous, play and next buttons. onUpdate refreshes the app, then binds
 * each button to a broadcast PendingIntent aimed back at this class with its own action string.
 * onReceive maps those actions to Player commands and then passes the intent to the base provider,
 * so standard widget actions are still handled.
 */
package com.pellavio.volbtntrackctrl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class PlayWidget extends AppWidgetProvider {

	/**
	 * Button actions are built from this prefix, giving ActionReceiverWidgetNext,
	 * ActionReceiverWidgetPrev and ActionReceiverWidgetPlay.
	 */
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	public static String NEXT = ACTION_WIDGET_RECEIVER + "Next";
	public static String PREV = ACTION_WIDGET_RECEIVER + "Prev";
	public static String PLAY = ACTION_WIDGET_RECEIVER + "Play";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		App.refresh(context);

		// получим RemoteViews из layout файла

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.play_widget);

		// регистрируем для перехвата нажатия на нашу кнопку

		Intent active = new Intent(context, PlayWidget.class);
		// The three intents differ by action, so their PendingIntents stay distinct even though
		// all use request code 0.
		active.setAction(NEXT);
		Intent active2 = new Intent(context, PlayWidget.class);
		active2.setAction(PREV);
		Intent active3 = new Intent(context, PlayWidget.class);
		active3.setAction(PLAY);

		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context,
				0, active, 0);
		PendingIntent actionPendingIntent2 = PendingIntent.getBroadcast(
				context, 0, active2, 0);
		PendingIntent actionPendingIntent3 = PendingIntent.getBroadcast(
				context, 0, active3, 0);

		remoteViews
				.setOnClickPendingIntent(R.id.wprev, actionPendingIntent2);
		remoteViews
				.setOnClickPendingIntent(R.id.wnext, actionPendingIntent);
		remoteViews
				.setOnClickPendingIntent(R.id.wplay, actionPendingIntent3);

		// обновляем виджеты

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	// этот Receiver принимает сообщения передачи
	// от нашей кнопки к виджету
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals(NEXT)) {
			Player.cmd(context, Player.CMD_NEXT);

		} else if (action.equals(PREV)) {
			Player.cmd(context, Player.CMD_PREV);
		} else if (action.equals(PLAY)) {
			Player.cmd(context, Player.CMD_PLAY);
		}
		// Runs after command dispatch so AppWidgetProvider still processes the standard update and
		// delete broadcasts.
		super.onReceive(context, intent);
	}

}
