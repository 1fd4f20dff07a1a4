/*
 * Player commands and states sent as broadcast intent actions, each tied to a view id or -1 for
 * none. Each constant registers its action string while being constructed, so fromAction can map a
 * received intent back to its constant.
 */
package ru.quararel.utils.handyonlineradio.model;

import ru.quararel.utils.handyonlineradio.R;

public enum PlayerAction {
	INIT ("ru.quararel.utils.handyonlineradio.INIT", -1),
	LOAD_STATION ("ru.quararel.utils.handyonlineradio.LOAD_STATION", -1),
	PLAYED ("ru.quararel.utils.handyonlineradio.PLAYED", R.id.waitingProgressBar),
	STOP ("ru.quararel.utils.handyonlineradio.STOP", R.id.tvCurStationStop),
	ERROR ("ru.quararel.utils.handyonlineradio.ERROR", R.id.tvSendEmail),
	SENT ("ru.quararel.utils.handyonlineradio.SENT", -1),
	OFFLINE ("ru.quararel.utils.handyonlineradio.OFFLINE", R.id.tvCurStationOff),
	ONLINE ("ru.quararel.utils.handyonlineradio.ONLINE", -1),
	PLAY_CURRENT ("ru.quararel.utils.handyonlineradio.PLAY_CURRENT", R.id.tvCurStationPlay),
	PLAY_NEXT ("ru.quararel.utils.handyonlineradio.PLAY_NEXT", R.id.tvNextStation),
	PLAY_PREV ("ru.quararel.utils.handyonlineradio.PLAY_PREV", R.id.tvPrevStation);
	
	private String action;
	private int viewId;
	
	private PlayerAction(String action, int viewId) {
		this.action = action;
		this.viewId = viewId;
		// An enum constructor cannot read the enum's own non-constant static fields, so the
		// registry lives in a separate class.
		ActionRegistry.actionsByName.put(action, this);
	}
	
	/**
	 * Returns null for a string that no constant registered.
	 */
	public final static PlayerAction fromAction(String action) {
		return ActionRegistry.actionsByName.get(action);
	}

	public final String getAction() { return action; }
	public final int getViewId() { return viewId; }

}
