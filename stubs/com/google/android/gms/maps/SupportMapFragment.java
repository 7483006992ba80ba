// Stand-in for Google Play services maps (not served here): a support Fragment that shows a plain
// view in place of the map and hands out the stand-in GoogleMap once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Null while the fragment has no view yet, as with the real map. */
    public final GoogleMap getMap() {
        if (getView() == null) {
            return null;
        }
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
