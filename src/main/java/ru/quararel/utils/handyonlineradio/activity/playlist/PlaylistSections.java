/*
 * Playlist editing screen. onCreate wires the drag-sort list to one section adapter, which acts as
 * drop and remove handler, backs PlaylistDragController, and is the PlaylistActionReceiver
 * listener. onResume rebuilds the list with saved enabled stations first and the rest sorted by
 * name, sets the player queue and enables the receiver. onPause disables the receiver and writes
 * the part above the adapter's divider back to preferences.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.google.a.a.a.am;
import com.google.a.a.a.an;
import com.google.a.a.a.p;
import com.google.a.a.a.r;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import ru.quararel.utils.helpers.ActivityLauncher;
import ru.quararel.utils.helpers.ActivityUtils;
import ru.quararel.utils.helpers.Prefs;
import ru.quararel.utils.handyonlineradio.R;
import ru.quararel.utils.handyonlineradio.activity.about.AboutPlaylistActivity;
import ru.quararel.utils.handyonlineradio.activity.settings.SettingsActivity;
import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.model.StationItem;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;
import ru.quararel.utils.handyonlineradio.utils.DataManagerUtils;
import ru.quararel.utils.handyonlineradio.utils.StationListUtils;
import ru.quararel.utils.handyonlineradio.utils.StationNameComparator;

public class PlaylistSections extends ListActivity {

	private final static Class receiverClass = PlaylistActionReceiver.class;
	
	private PlayListSectionAdapter stationAdapter;

	private List playlist;
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

		ActivityUtils.setupLayout(this, R.layout.playlist_sections_activity, 
				R.layout.about_playlist_title);
 
    DragSortListView listView = (DragSortListView) getListView();
    stationAdapter =	new PlayListSectionAdapter(this); 
    listView.setDropListener(stationAdapter);
    listView.setRemoveListener(stationAdapter);

    PlaylistDragController controller = new PlaylistDragController(listView, stationAdapter);

    listView.setFloatViewManager(controller);
    
    listView.setOnTouchListener(controller);
    setListAdapter(stationAdapter);
    
    // The receiver component only delivers broadcasts while it is enabled, which is between
    // onResume and onPause.
    PlaylistActionReceiver.setListener(stationAdapter);

    // The banner is shown by default and is hidden only when the stored preference is false.
    if (Prefs.getBoolean(this, "PREF_BANNER_WIDGET", true)) {
      View w = findViewById(R.id.bannerWidget);
      w.setVisibility(View.VISIBLE);
      w.setOnClickListener(new BannerCloseListener(this, w));
    }
    
    // Settings
    findViewById(R.id.tvSetting).setOnClickListener(
        new ActivityLauncher(this, SettingsActivity.class));

  }
 
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu, menu);
      return true;
  }
  
  @Override
  protected void onDestroy() {
		super.onDestroy();
	}
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
          case R.id.settings:
          	startActivity(new Intent(this, SettingsActivity.class));
          	return true;
          case R.id.about:
          	startActivity(new Intent(this, AboutPlaylistActivity.class));
          	return true;
          default:
              // Returning false leaves unknown menu items to the normal handling.
              return false;
      }
  }

	@Override
	protected void onResume() {
    // Stations saved as enabled come back in saved order and become the queue; the last active
    // station is located in that list to pick the current index.
    StationItem[] enabledStations = DataManagerUtils.loadStationOrder(
    		this, RadioStations.getStations());
    
    List baseList = AppUtils.asList(enabledStations);
    RadioStations.setQueue(baseList, StationListUtils.indexOfStation(baseList, 
    		DataManagerUtils.getLastActiveStation(this)));
    
    StationItem[] all = RadioStations.getStations();
    // Every station not in the queue goes to the stored part, sorted by name, and the divider sits
    // at the queue length. Example: 3 enabled out of 10 stations gives divider 3 and 11 rows
    // including the divider.
    List full = new ArrayList();
    for (StationItem item: all) {
    	if (!baseList.contains(item))
    		full.add(item);
    }
    Collections.sort(full, new StationNameComparator());
    
    baseList.addAll(full);
    
    this.playlist = baseList;
    stationAdapter.setItems(this.playlist, enabledStations.length);
    ActivityUtils.setComponentEnabled(true, receiverClass, this);
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		ActivityUtils.setComponentEnabled(false, receiverClass, this);
		
		int dividerPosition = stationAdapter.getDividerPosition();
		
		// Only the queue part is saved: its size, then each station's name and chosen quality name
		// under per-index keys from DataManagerUtils.
		List list = this.playlist.subList(0, dividerPosition);
		SharedPreferences.Editor editor = getSharedPreferences("APP_PREF_KEY", Context.MODE_PRIVATE).edit();
		try {
			editor.putInt("PREF_ACTIVE_LIST_SIZE_KEY", list.size());
			int index = 0;
			for (Iterator iter = list.iterator(); iter.hasNext(); index++) {
				StationItem item = (StationItem) iter.next();
				editor.putString(DataManagerUtils.stationKey(index), item.name);
				editor.putString(DataManagerUtils.qualityKey(index), item.quality.name());
			}
		} finally {
			// Committing in finally writes whatever was already put, even if the loop throws.
			editor.commit();
		}
		
		// The current station name and the LOAD_STATION broadcast go out only after the new order
		// is committed.
		DataManagerUtils.setLastActiveStation(this, RadioStations.getStationName());
		AppUtils.broadcastStateWithType(this, PlayerAction.LOAD_STATION);
		
		super.onPause();
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop below, which updates the same object returned by p.a for this
		// context.
		p.a((Context) this).a(this);
	}
	  
	@Override
	protected void onStop() {
		super.onStop();
		p tracker = p.a((Context) this);
		am.a().a(an.EASY_TRACKER_ACTIVITY_STOP);
		// The count is decremented and then clamped at zero, so an extra onStop cannot leave a
		// negative value that would skip the zero check below.
		tracker.a--;
		tracker.a = Math.max(0, tracker.a);
		tracker.b = tracker.c.a();
		// last activity stopped: schedule the tracker's delayed check for a new activity start
		if (tracker.a == 0) {
			tracker.a();
			tracker.e = new r(tracker, (byte) 0);
			tracker.d = new Timer("waitForActivityStart");
			tracker.d.schedule(tracker.e, 1000L);
		}
	}
}
