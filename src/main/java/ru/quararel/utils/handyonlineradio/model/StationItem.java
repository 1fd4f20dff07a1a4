/*
 * A radio station with stream URLs per quality and a selected quality. The URL map is ordered by
 * Quality ordinal, so its first entry is the lowest declared quality. selectQuality falls back to
 * that entry when the requested quality is missing.
 */
package ru.quararel.utils.handyonlineradio.model;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class StationItem {
    public final String key;
    public final String name;
    public int rank;
    public final Map qualityUrls;
    public String displayName;
    public Quality quality;

    public StationItem(String name, Quality defaultQuality, String... urls) {
        super();

        this.name = name;
        displayName = name;
        // key, name and displayName all start as the given name; only displayName, rank and
        // quality can change later.
        key = name;

        this.quality = defaultQuality;

        qualityUrls = new TreeMap(new QualityComparator(this));
        addQuality(defaultQuality, urls);
    }

    public final Set<Quality> getQualities() {
        // Live key view of the map in ordinal order, so qualities added later appear in it.
        return qualityUrls.keySet();
    }

    public final StationItem addQuality(Quality quality, String... urls) {
        qualityUrls.put(quality, urls);
        return this;
    }

    public final void selectQuality(Quality quality) {
        if (qualityUrls.containsKey(quality)) {
            this.quality = quality;
        } else {
            this.quality = (Quality) ((Map.Entry) qualityUrls.entrySet().iterator().next()).getKey();
        }
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("StationItem [");
        buf.append("name=");
        buf.append(name);
        buf.append('(');
        buf.append(quality);
        buf.append(")]");

        return buf.toString();
    }
}
