package app.arrow;

import android.graphics.RectF;
import android.os.Bundle;

import app.letterhead.listeners.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PathData {
    public List<Mask> segments;
    
    public PathData() {
        segments = new ArrayList<>();
    }

    /**
     * Each key must map to a segment bundle holding "Ea", "Ew", "Eb" and "Ef". "PtD" may be
     * absent.
     */
    public PathData(Bundle bundle) {
        segments = new ArrayList<>();
        segments.clear();
        for (String str : bundle.keySet()) {
            List<Mask> arrayList = this.segments;
            Bundle b = bundle.getBundle(str);

            Bundle b1 = b != null ? b.getBundle("PtD") : null;
            MaskPath s = new MaskPath(b1);
            RectF r = ViewUtils.parseRect(b.getStringArrayList("Ea"));
            Mask m= new Mask(s, r);
            // Float.valueOf throws when "Ew" is missing.
            m.scale = Float.valueOf(b.getString("Ew"));
            m.order = b.getInt("Eb");
            m.enabled = b.getBoolean("Ef");
            arrayList.add(m);
        }
    }

    public int count() {
        return segments.size();
    }

    /**
     * Throws when there are no segments, so check count first.
     */
    public Mask lastSegment() {
        return segments.get(segments.size() - 1);
    }
}
