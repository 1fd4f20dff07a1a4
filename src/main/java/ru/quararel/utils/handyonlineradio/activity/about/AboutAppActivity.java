/*
 * About screen that passes its content and title layouts to LayoutActivity.
 */
package ru.quararel.utils.handyonlineradio.activity.about;

import ru.quararel.utils.handyonlineradio.R;

public class AboutAppActivity extends LayoutActivity {

	public AboutAppActivity() {
    	super(R.layout.about, R.layout.about_title);
    }
}
