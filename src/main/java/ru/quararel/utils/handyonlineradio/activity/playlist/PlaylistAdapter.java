/*
 * Adapter for a station list split by a fake divider row: rows above it are the active queue, rows
 * below are stored stations. View positions count the divider and data positions do not;
 * toDataPosition converts between them. Drag-drop and fling-removal from DragSortListView edit the
 * items list in place, then push its active part to RadioStations as the queue, keeping the
 * current station index in step.
 */
package ru.quararel.utils.handyonlineradio.activity.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import ru.quararel.utils.handyonlineradio.model.PlayerAction;
import ru.quararel.utils.handyonlineradio.playlist.RadioStations;
import ru.quararel.utils.handyonlineradio.utils.AppUtils;

public abstract class PlaylistAdapter extends BaseAdapter implements DragSortListView.DropListener, DragSortListView.RemoveListener {

    private final LayoutInflater inflater;
    private List items;
    private int itemCount;
    private int dividerPosition;
    private final Context context;

    public PlaylistAdapter(Context context) {
        super();

        this.context = context;        
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.items = null;
        this.dividerPosition = 0;
        // Starts empty: itemCount is 0, so getCount reports only the divider row until setItems is
        // called.
        this.itemCount = ((items == null ? 0 : items.size()));
    }

    protected abstract void bindView(View view, Object item, ItemType itemType);

    /**
     * Example with dividerPosition 3: positions 0-2 are ONE, 3 is DIV, and 4 and up are TWO.
     */
    private ItemType getItemType(int position) {
    	return (position == dividerPosition ? ItemType.DIV 
    			: (position < dividerPosition ? ItemType.ONE 
    					: ItemType.TWO));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return this.itemCount + 1;  // add divider item
    }

    @Override
    public Object getItem(int position) {
        return (position == dividerPosition ? null : items.get(
        		toDataPosition(position)));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemType itemType = getItemType(position);
        View view;
        if (convertView == null) {
            view = inflater.inflate(itemType.getLayoutResId(), parent, false);
        } else {
            view = convertView;
        }

        // The divider row gets null, as from getItem, so an empty list draws it too.
        Object item = getItem(position);
        bindView(view, item, itemType);

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per ItemType, matching the ordinal from getItemViewType, so a
        // recycled convertView always comes from the same row layout.
        return ItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        return (position != dividerPosition);
    }

    @Override
    public final void drop(int src, int dst) { 
        if (src != dst) {
        	// activeStation is the queue index of the current station and is shifted to follow it.
        	// Example: with active 2, dragging 0 to 3 gives 1, dragging 4 to 1 gives 3, and
        	// dragging row 2 itself makes it dst.
        	int activeStation = RadioStations.getCurrentIndex();
        	
        	if (activeStation == src)
        		activeStation = dst;
        	else 
        		if (src > activeStation && dst <= activeStation)
        			activeStation++;
        		else
        			if (src < activeStation && dst >= activeStation) 
        				activeStation--;
            
            // dividerPosition is left unchanged, so the queue becomes whatever the first
            // dividerPosition data items are after the move.
            Object o = items.remove(toDataPosition(src));
            items.add(toDataPosition(dst), o);
            notifyDataSetChanged();
            
            RadioStations.setQueue(items.subList(0, dividerPosition), activeStation);
        }
    }

    @Override
    public final void remove(int which) {      
		// From here on, which is a data index and is compared directly with dividerPosition.
		which = toDataPosition(which);
		int activeStation = RadioStations.getCurrentIndex();
		
        // Removing the station that is playing or buffering first broadcasts STOP and resets the
        // current index to the first station.
        if ((RadioStations.isPlaying() || RadioStations.isBuffering()) 
        		&& which == activeStation) {
        	AppUtils.broadcastStateToNormal(context, PlayerAction.STOP);
        	activeStation = 0;
        }
        		
        int newDivider = dividerPosition;
        List list = items;
        
        // With dividerPosition 0 nothing moves. Flinging a stored row moves it to the end of the
        // queue and grows the queue by one. Flinging a queued row shrinks the queue, unless the
        // queue holds only one station.
        if (dividerPosition != 0) {
            if (dividerPosition == which)
            	newDivider++;
            else
                if (dividerPosition < which) {
                	newDivider++;
                	list.add(dividerPosition, list.remove(which));
                } else 
                    if (dividerPosition > which && dividerPosition > 1) {
                    	// Example: for queue a,b,c with stored x,y, flinging b gives a,c,x,b,y and
                    	// divider 2. A current station after b drops one index.
                    	newDivider--;
                    	if (which < activeStation) activeStation--;
                        // With no stored rows the flung row goes to the end of the list.
                        list.add(Math.min(dividerPosition, list.size() - 1),
                                list.remove(which));
                    }
        }
        
        dividerPosition = newDivider;
        list = this.items.subList(0, dividerPosition);
        notifyDataSetChanged();
        
        RadioStations.setQueue(list, (activeStation < dividerPosition ? 
        		activeStation : 0));
    }

    /**
     * The list is kept by reference, and PlaylistSections saves from this same list, so later drop
     * and remove edits show up there.
     */
    public final void setItems(List items, int dividerPosition) {
        this.items = items;
        this.dividerPosition = dividerPosition;
        this.itemCount = this.items.size();
        notifyDataSetChanged();
    }
    
    public final int getDividerPosition() {
    	return dividerPosition;
    }
    
    /**
     * Since we have fake item DIV, involved into position calculation process, we should recalculate position for access to actual data
     */
    private int toDataPosition(int viewPosition) {
    	// Example with dividerPosition 3 and itemCount 5: view 2 maps to data 2, view 4 to 3, and
    	// view 5 to 4.
    	return viewPosition > dividerPosition || viewPosition >= itemCount ? viewPosition - 1 : viewPosition;
    }
}
