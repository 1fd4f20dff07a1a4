package ru.quararel.utils.handyonlineradio;

import ru.quararel.utils.handyonlineradio.radio.RadioIntentService;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;

/**
 * Widget provider class for Base view type that handles widget update service
 * and events and sends broadcasts
 */
public class WidgetProvider extends RadioWidgetProvider {
	// Default constructor for widgets that use this class.
	public WidgetProvider() {
		// The tag is used only for logging; NORM selects the receiver class that the update
		// broadcasts target.
		super("WidgetProvider", RadioIntentService.class, (WidgetType.NORM));
	}
}
