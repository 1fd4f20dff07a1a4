package ru.quararel.utils.handyonlineradio;

import ru.quararel.utils.handyonlineradio.radio.RadioIntentService;
import ru.quararel.utils.handyonlineradio.widget.WidgetType;

/** Widget provider class for Mini view type */
public class WidgetProviderMini extends RadioWidgetProvider {
	// Default constructor for widgets that use this class.

	public WidgetProviderMini() {
		// Same service as the base view; only the log tag and the MINI type differ.
		super("WidgetProviderMini", RadioIntentService.class,
				(WidgetType.MINI));
	}
}
