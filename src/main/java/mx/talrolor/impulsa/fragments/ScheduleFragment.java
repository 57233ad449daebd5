/*
 * Shows the event agenda one day at a time. A JSON file from the app assets is read into data, and
 * each of five day buttons uses its tag as the key of a JSONArray in that object. That array goes
 * to a ScheduleAdapter for the list, and an arrow image moves under the chosen button. Under the
 * BuildConfig application id, the "-distribuitor" file is read, the first day button is hidden and
 * the second day is selected at start.
 */
package mx.talrolor.impulsa.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mx.talrolor.impulsa.R;
import mx.talrolor.impulsa.adapters.ScheduleAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends SectionFragment {

    /**
     * Root object whose keys are the day-button tags; it is parsed once in onCreateView before the
     * first update call.
     */
    JSONObject data;
    Button []bts=new Button[5];
    ListView listView;
    ImageView imgArrow;

    public static ScheduleFragment newInstance(OnSectionListener l) {
        ScheduleFragment f = new ScheduleFragment();
        f.listener=l;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_schedule, container, false);

        listView=view.findViewById(R.id.list_view);
        imgArrow=view.findViewById(R.id.img_arrow);
        config(R.string.bt_slide_menu_1);

        bts[0]=view.findViewById(R.id.bt_day_1);
        bts[1]=view.findViewById(R.id.bt_day_2);
        bts[2]=view.findViewById(R.id.bt_day_3);
        bts[3]=view.findViewById(R.id.bt_day_4);
        bts[4]=view.findViewById(R.id.bt_day_5);

        // All five buttons share the same behaviour: the clicked button is passed to update.
        for(Button bt:bts){
            bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    update(v);
                }
            });
        }

        String fileContent=null;
        String packageName =getContext().getPackageName();
        try {
            // Chooses the asset "data/data.json" by default, or "data/data-distribuitor.json"
            // under that application id.
            fileContent = readFile("data/data"+(packageName.equals("mx.talrolor.impulsadistribuidores")?"-distribuitor":"")+".json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            data= new JSONObject(fileContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(packageName.equals("mx.talrolor.impulsadistribuidores")){
            bts[0].setVisibility(View.GONE);
            update(bts[1]);
        }
        else update(bts[0]);

        // Views are not laid out yet inside onCreateView, so the arrow's start is set to a tenth
        // of the screen width rather than taken from the button; on a 1080-pixel-wide display it
        // sits at x 108.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        imgArrow.setX(width/10);

        return view;
    }

    public void update(View v){

        // The button's tag names that day's array in data.
        String id=v.getTag().toString();

        ScheduleAdapter adapter=null;
        try {
            adapter = new ScheduleAdapter(data.getJSONArray(id),getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView.setAdapter(adapter);

        // Places the arrow at the button's left x plus half its width, so a button at x 200 and
        // 100 wide puts the arrow at 250.
        imgArrow.setX(v.getX()+(v.getWidth()/2));
    }

    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, which drops line breaks and
     * leaves JSON content unchanged. The reader is closed in finally even if readLine throws.
     */
    public String readFile(String fileName) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(fileName), "UTF-8"));

        String line;
        String body="";
        try {
            while ((line = reader.readLine()) != null) {
                body+=line;
            }
        } finally {
            reader.close();
        }

        return body;
    }
}
