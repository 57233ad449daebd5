/*
 * Shows a static section: it inflates fragment_location, and config wires its toggle button to the
 * listener and sets the title from the second menu label.
 */
package mx.talrolor.impulsa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mx.talrolor.impulsa.R;

public class LocationFragment extends SectionFragment {

    /**
     * Stores the listener directly on the instance rather than in fragment arguments, so only this
     * factory sets it.
     */
    public static LocationFragment newInstance(OnSectionListener l) {
        LocationFragment f = new LocationFragment();
        f.listener=l;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_location, container, false);

        btToggle=view.findViewById(R.id.bt_toggle);

        config(R.string.bt_slide_menu_2);

        return view;
    }
}
