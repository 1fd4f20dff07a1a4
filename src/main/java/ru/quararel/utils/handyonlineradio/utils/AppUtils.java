package ru.quararel.utils.handyonlineradio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import ru.quararel.utils.handyonlineradio.WidgetProvider;
import ru.quararel.utils.handyonlineradio.WidgetProviderMini;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiver;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiverMini;

public final class AppUtils 
{
	/**
	 *  Отправляет широковещательный запрос обоим типам виджетов
	 */
	public 
	static 
	void broadcastStateToAll(Context context, PlayerAction action)
	{
		// Sends to the normal widget's receiver first, then to the mini one.
		sendWidgetBroadcast(context, action, WidgetIntentReceiver.class);
		sendWidgetBroadcast(context, action, WidgetIntentReceiverMini.class);
	}
	/**
	 *  Отправляет широковещательный запрос
	 */
	public 
	static 
	void sendWidgetBroadcast(Context context, PlayerAction action, Class<?> cls)
	{
		
		// The intent names the receiver class explicitly, so only that receiver gets it.
		Intent intent = new Intent(context, cls);
		intent.setAction(action.getAction());
		context.sendBroadcast(intent);
	}

	/**
	 *  Отправляет широковещательный запрос с типом виджета
	 */
	public 
	static 
	void sendWidgetBroadcastWithType(Context context, PlayerAction action, Class<?> cls, Class<?> providerClass)
	{
		Intent intent = new Intent(context, cls);
		intent.setAction(action.getAction());
		// The receiver gets the provider's fully qualified class name, not the class itself.
		intent.putExtra("WIDGET_TYPE", providerClass.getName());
		context.sendBroadcast(intent);
	}
	/**
	 * Проверяет доступность сети
	 * @param context - Context
	 * @return {@code true} если сеть есть
	 */
	public 
	static boolean isNetworkAvailable(Context context) 
	{
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// WIFI?
		boolean isNetAvailable = false;
		// WiFi is checked first, then mobile, then any active network; the first connected one
		// wins.
		NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo != null && netInfo.isConnected()) {
			// Есть подключение к WIFI
			isNetAvailable = true;
		}
		// Телефон?
		if (!isNetAvailable) {
			netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.isConnected()) {
				// Есть подключение к телефону
				isNetAvailable = true;
			}
		}
		// Other?
		if (!isNetAvailable) {
			// A null active network, as in airplane mode, leaves the result false.
			netInfo = conMan.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				// Есть подключение
				isNetAvailable = true;
			}
		}
		return isNetAvailable;
	}
	/** 
	 * Простое преобразование массива объектов в коллекцию
	 * для работы с List<T> и т.п.
	 */
	public static 
	<T>
	List<T> asList(T[] values) {
		// Unlike Arrays.asList, the result is a separate ArrayList that can grow; a null array
		// throws NullPointerException.
		final List<T> retval = new ArrayList<T>();
		for (T v: values) {
			retval.add(v);
		}
		return retval;
	}

	/** 
	 *  Отправляет широковещательный запрос с типом виджета обоим типам виджетов
	 */
	public 
	static 
	void broadcastStateWithType(Context context, PlayerAction action)
	{
		// Each receiver is paired with its own provider so the extra names the matching widget.
		sendWidgetBroadcastWithType(context, action, WidgetIntentReceiver.class, WidgetProvider.class);
		sendWidgetBroadcastWithType(context, action, WidgetIntentReceiverMini.class, WidgetProviderMini.class);
	}
	/** 
	 *  Отправляет широковещательный запрос с типом виджета обычному виджету
	 */
	public 
	static 
	void broadcastStateToNormal(Context context, PlayerAction action)
	{
		// Only the normal-size widget is told; the mini one is left unchanged.
		sendWidgetBroadcastWithType(context, action, WidgetIntentReceiver.class, WidgetProvider.class);
	}
}
