/*
 * Base activity for screens that only display a layout. Subclasses pass the content and title
 * layout ids through a no-argument constructor, and onCreate applies both through ActivityUtils.
 */
package ru.quararel.utils.handyonlineradio.activity.about;

import android.app.Activity;
import android.os.Bundle;

import ru.quararel.utils.helpers.ActivityUtils;

public class LayoutActivity extends Activity {

	private final int layoutResId;
	private final int titleLayoutResId;
	
	public LayoutActivity(int layoutResId, int titleLayoutResId) {
		this.layoutResId = layoutResId;
		this.titleLayoutResId = titleLayoutResId;
	}
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.setupLayout(this, layoutResId, titleLayoutResId);
  }
}
