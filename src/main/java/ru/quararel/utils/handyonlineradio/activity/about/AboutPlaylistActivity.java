/*
 * Playlist help screen that fills a sample station row with quality labels. onCreate builds a
 * fixed set of two qualities and hands the row view and that set to populateQualityButtons, which
 * rebuilds the row's quality group from scratch.
 */
package ru.quararel.utils.handyonlineradio.activity.about;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import ru.quararel.utils.handyonlineradio.App;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.model.Quality;

public class AboutPlaylistActivity extends LayoutActivity {
	
    public AboutPlaylistActivity() {
    	super(R.layout.about_playlist, R.layout.help_title);
    }
    
    /**
     * Clears the group first, so repeated calls do not stack labels, then adds one centred label
     * per quality in the set's iteration order. One LayoutParams object with fixed pixel margins
     * is shared by every label.
     */
    private static void populateQualityButtons(View stationItemView, Set qualities) {
        RadioGroup qualityGroup = (RadioGroup) stationItemView.findViewById(R.id.qualityLayout);
        qualityGroup.removeAllViewsInLayout();

        LinearLayout.LayoutParams textLayoutParams = new RadioGroup.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(3, 1, 1, 1);
        Context context = stationItemView.getContext();
        for (Iterator i = qualities.iterator(); i.hasNext();) {
            Quality quality = (Quality) i.next();
            TextView textView = new TextView(context);
            textView.setText(quality.getLabelRes());
            textView.setGravity(Gravity.CENTER);
            // Size is given in raw pixels from the theme, not scaled by density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getThemeStyle().commentTextSize); //pixels
            textView.setBackgroundResource(R.drawable.textview_quality);
            qualityGroup.addView(textView, textLayoutParams);
        }
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A TreeSet of Quality uses enum declaration order, so Q_64 is shown before Q_128 whatever
        // the insertion order.
        Set qsample = new TreeSet();
        qsample.add(Quality.Q_64);
        qsample.add(Quality.Q_128);
        
        // The row is looked up only after super.onCreate has set up the layout that contains it.
        populateQualityButtons(findViewById(R.id.playlistItem), qsample);
    }
}
