package ru.quararel.utils.handyonlineradio.utils.state;

import android.content.Context;

import ru.quararel.utils.handyonlineradio.utils.AppUtils;

public final
class NetworkState 
{	
	/** Установлено ли соединение с сетью? Сетью может быть Интернет*/
	public boolean connected;

	/** Конструктор */
	public NetworkState(Context context) {
		// A snapshot taken at construction; it is not updated when the network changes.
		connected = AppUtils.isNetworkAvailable(context);
	}
}
