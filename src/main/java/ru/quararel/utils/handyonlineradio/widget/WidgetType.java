/*
 * Lists the two widget sizes, each tying its layout resource to the provider and receiver classes
 * that serve it; BitmapRecycler builds one bitmap holder per constant.
 */
package ru.quararel.utils.handyonlineradio.widget;

import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.WidgetProvider;
import ru.quararel.utils.handyonlineradio.WidgetProviderMini;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiver;
import ru.quararel.utils.handyonlineradio.receiver.WidgetIntentReceiverMini;

public enum WidgetType {
	MINI(R.layout.roll_main_activity_mini,WidgetProviderMini.class, WidgetIntentReceiverMini.class), 
	NORM(R.layout.roll_main_activity, WidgetProvider.class, WidgetIntentReceiver.class); 
	
	/**
	 * These fields are set only by the constructor and read only through the getters.
	 */
	private int layoutRes;
	private Class providerClass;
	private Class receiverClass;
	
	private WidgetType(int layoutRes, Class providerClass, Class receiverClass) {
		this.layoutRes = layoutRes;
		this.providerClass = providerClass;
		this.receiverClass = receiverClass;
	}
	/**
	 * The receiver class for this size, paired with the provider class below.
	 */
	public final Class getReceiverClass() {
		return receiverClass;
	}
	public final Class getProviderClass() {
		return providerClass;
	}
	public final int getLayoutRes() {
		return layoutRes;
	}
}
