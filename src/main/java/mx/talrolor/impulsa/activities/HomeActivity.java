/*
 * Hosts the main screen: a drawer menu of five buttons and a content frame that shows one
 * SectionFragment at a time. Each menu button's tag is a position, and update turns that position
 * into a fragment. The activity passes itself to each fragment as its OnSectionListener, so a
 * fragment's toggle button can open the drawer. validate shows or hides the fifth menu button by
 * comparing the clock to a fixed day, and it runs at creation, on every resume and whenever the
 * drawer is opened.
 */
package mx.talrolor.impulsa.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mx.talrolor.impulsa.R;
import mx.talrolor.impulsa.fragments.LocationFragment;
import mx.talrolor.impulsa.fragments.MentiFragment;
import mx.talrolor.impulsa.fragments.PollFragment;
import mx.talrolor.impulsa.fragments.PriorityFragment;
import mx.talrolor.impulsa.fragments.ScheduleFragment;
import mx.talrolor.impulsa.fragments.SectionFragment;

public class HomeActivity extends AppCompatActivity implements SectionFragment.OnSectionListener{

    RelativeLayout rlMenu;
    DrawerLayout dlContent;
    /**
     * Menu buttons indexed 0 to 4, the same indexes update accepts; onCreate fills them before
     * update or validate touches them.
     */
    Button []buttons;

    /**
     * Index of the section on screen; it starts at -1 so the first update(0) call always loads a
     * fragment.
     */
    int selected=-1;
    public SectionFragment section;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        rlMenu=findViewById(R.id.rl_menu);

        dlContent=findViewById(R.id.dl_content);

        buttons=new Button[5];
        buttons[0]=findViewById(R.id.bt_slide_menu_1);
        buttons[1]=findViewById(R.id.bt_slide_menu_2);
        buttons[2]=findViewById(R.id.bt_slide_menu_3);
        buttons[3]=findViewById(R.id.bt_slide_menu_4);
        buttons[4]=findViewById(R.id.bt_slide_menu_5);

        // Under the application id that BuildConfig also declares, the third menu button (the
        // PriorityFragment section) is hidden.
        if(getPackageName().equals("mx.talrolor.impulsadistribuidores")){
            buttons[2].setVisibility(View.GONE);
        }

        // Opens the ScheduleFragment section at startup.
        update(0);

        validate();
    }

    public void clickMenu(View v){
        // Each menu button's tag is parsed as its section index, so a button tagged "3" opens
        // MentiFragment.
        int position=Integer.parseInt(v.getTag().toString());

        update(position);
    }

    public void clickLogout(View v){
        finish();
    }

    /**
     * Builds a new fragment for index, swaps it into fl_content with a fade-in and closes the
     * drawer; choosing the section already on screen does nothing.
     */
    public void update(int index){
        if(selected!=index) {

            selected = index;

            FragmentManager manager=getSupportFragmentManager();
            if(index==0) section=ScheduleFragment.newInstance(this);
            else if(index==1) section= LocationFragment.newInstance(this);
            else if(index==2) section=PriorityFragment.newInstance(this);
            else if(index==3) section= MentiFragment.newInstance(this);
            else if(index==4) section= PollFragment.newInstance(this);

            manager.beginTransaction().setCustomAnimations(R.anim.static_motion,R.anim.fade_in).replace(R.id.fl_content,section).commit();
            dlContent.closeDrawers();
        }
    }

    /**
     * Reached from a fragment's toggle button through SectionFragment.config; the fifth button is
     * re-checked each time the menu opens.
     */
    public void OnSectionListenerToggle() {
        dlContent.openDrawer(rlMenu);
        validate();
    }

    public void onResume(){
        super.onResume();

        validate();
    }

    /**
     * Parses the fixed day at local midnight in the default time zone; the fifth button (the
     * PollFragment section) stays gone until the clock passes that moment and is visible
     * afterwards.
     */
    public void validate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Date strDate=null;
        try {
            strDate = sdf.parse("2018-03-22");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (System.currentTimeMillis() > strDate.getTime()) {
            buttons[4].setVisibility(View.VISIBLE);
        }
        else{
            buttons[4].setVisibility(View.GONE);
        }
    }
}
