package ru.quararel.utils.handyonlineradio.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;

public final class WidgetViewUtils 
{
	/**
	 *  Все индикаторы состояния плеера
	 */
	private static final 
	int[] allViewIds = { R.id.tvCurStationPlay,
						 R.id.tvCurStationStop,
						 R.id.tvCurStationOff,
						 PlayerAction.ERROR.getViewId(),
						};
	/**
	 * Обновляет статус текущего воспроизведения:
	 * - Играет
	 * - Пауза
	 * - Станция не подключена
	 * @param action
	 * @param updateViews
	 */
	public static 
	int updateStatusVisibility(PlayerAction action, RemoteViews updateViews) 
	{
		int viewIdToShow = R.id.tvCurStationPlay;
		switch(action) {
		// PLAY_CURRENT shows the stop indicator; every action not listed falls back to the play
		// indicator.
		case ERROR: viewIdToShow = PlayerAction.ERROR.getViewId(); break;
		case OFFLINE: viewIdToShow = R.id.tvCurStationOff; break;
		case PLAY_CURRENT: viewIdToShow = R.id.tvCurStationStop; break;
		default: viewIdToShow = R.id.tvCurStationPlay; break;
		}
		// Exactly one view ends up VISIBLE and the rest GONE, so they take no space.
		for (int viewId: allViewIds) {
			// Если текущий, то должен быть видим
			boolean isVisible = viewId == viewIdToShow;
			int visibility = isVisible? View.VISIBLE: View.GONE;
			updateViews.setViewVisibility(viewId, visibility);
		}
		// Returns the id now shown so the caller can style that view.
		return viewIdToShow;
	}
	/**
	 *  Остановка службы воспроизведения
	 */
	public static 
	void stopWidgetService(Context context, Class<?>cls) 
	{	
		Intent intent = new Intent(context, cls);
		context.stopService(intent);
	}
	/**
	 *  Запускает службу воспроизведения
	 */
	public static void startWidgetService(Context context, String stationUrl, Class<?>cls) {
		Intent intent = new Intent(context, cls);
		// The service reads the stream URL from the "STATION_NAME" extra.
		intent.putExtra("STATION_NAME", stationUrl);
		context.startService(intent);
	}
	/**
	 *  Скрывает индикатор начала воспроизведения
	 */
	public
	static
	void hidePlayedIndicator(RemoteViews updateViews)
	{
    	// INVISIBLE keeps the view's space in the layout, unlike GONE.
    	updateViews.setViewVisibility(PlayerAction.PLAYED.getViewId(), View.INVISIBLE);
	}
}
