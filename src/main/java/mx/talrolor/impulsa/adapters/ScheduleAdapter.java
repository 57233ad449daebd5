/*
 * Turns a JSONArray of schedule entries into list rows for ScheduleFragment. For each row it reads
 * five string fields from the entry and shows the time range, activity and location. Rows
 * alternate between two colour pairs by position, and each row's icon is a drawable looked up by
 * name from the entry's type.
 */
package mx.talrolor.impulsa.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mx.talrolor.impulsa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The caller's array, read directly by getCount and getItem on every call.
     */
    private JSONArray data;

    public ScheduleAdapter(JSONArray d, Activity c) {
        data=d;
        context=c;
    }

    public int getCount() {
        return data.length();
    }

    @Override
    public JSONObject getItem(int position) {
        JSONObject jsonObject=null;
        try {
            jsonObject=data.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Reuses the recycled row when one is passed in; otherwise inflates a new one.
        if (convertView == null) vi = context.getLayoutInflater().inflate(R.layout.adapter_schedule, null);

        JSONObject vars=getItem(position);

        String activity="";
        String location="";
        String hour_from="";
        String hour_to="";
        String type="";

        // Fields are read in order, so one missing key leaves it and every later field empty; for
        // example, a missing "location" also blanks hour_from, hour_to and type.
        try {
            activity=vars.getString("activity");
            location=vars.getString("location");
            hour_from=vars.getString("hour_from");
            hour_to=vars.getString("hour_to");
            type=vars.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((TextView)vi.findViewById(R.id.txt_date)).setText(hour_from+" - "+hour_to);

        ((TextView)vi.findViewById(R.id.txt_event)).setText(activity);

        ((TextView)vi.findViewById(R.id.txt_location)).setText(location);

        ImageView img=vi.findViewById(R.id.img_type);
        // Even positions get the darker icon background on the first row colour, and odd positions
        // get the lighter pair, which stripes the list.
        if(position%2==0){
            img.setBackgroundColor(Color.parseColor("#94B33D"));
            vi.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else{
            img.setBackgroundColor(Color.parseColor("#b0c76f"));
            vi.setBackgroundColor(Color.parseColor("#f4f5f7"));
        }

        // Resolves a drawable named "type_" plus the type field, so type "2" looks up
        // R.drawable.type_2 in this package.
        int id = context.getResources().getIdentifier("type_"+type, "drawable", context.getPackageName());
        img.setImageResource(id);

        return vi;
    }
}
