/*
 * Mini widget receiver. It reuses every backend and frontend step of the normal receiver with the
 * MINI layout and provider, leaves the neighbour titles untouched, and forwards actions to the
 * normal receiver, just as the normal one forwards to it.
 */
package ru.quararel.utils.handyonlineradio.receiver;

import android.content.Context;
import android.widget.RemoteViews;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;

/**
 * Receiver of the mini widget, which shows no previous and next station titles.
 */
public class WidgetIntentReceiverMini extends WidgetIntentReceiver {
	public WidgetIntentReceiverMini() {
		super("WidgetIntentReceiverMini", WidgetType.MINI);
	}

	@Override
	protected final void dispatchAction(Context context, PlayerAction action) {
		AppUtils.sendWidgetBroadcast(context, action, WidgetIntentReceiver.class);
	}

	@Override
	protected final void updatePrevNextStations(RemoteViews views) {
	}
}
