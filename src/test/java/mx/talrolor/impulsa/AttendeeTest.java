/*
 * Checks the attendee build as its manifest launches it: the package name, a visible first-day
 * button, a first schedule row reading Registro, and a priority menu button that opens the
 * priority section with its title. It reuses the launch, row and text helpers of the distributor
 * tests.
 */
package mx.talrolor.impulsa;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mx.talrolor.impulsa.activities.HomeActivity;
import mx.talrolor.impulsa.fragments.PriorityFragment;

import static org.junit.Assert.*;

/**
 * The attendee build: its priority section and its own schedule, which opens on the first day.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendeeTest {

    @Test
    public void showsPriorityAndOpensOnTheFirstDay() throws Exception {
        HomeActivity home = DistributorTest.start();
        assertEquals("mx.talrolor.impulsa", home.getPackageName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_day_1).getVisibility());
        ListView list = home.findViewById(R.id.list_view);
        assertEquals("Registro", DistributorTest.text(DistributorTest.row(list, 0), R.id.txt_event));

        View priority = home.findViewById(R.id.bt_slide_menu_3);
        assertEquals(View.VISIBLE, priority.getVisibility());
        priority.performClick();
        // Runs the main looper and draws a frame so that work the click leaves on the looper is
        // done before the checks.
        Start.frame(home);
        assertTrue(home.section instanceof PriorityFragment);
        assertEquals("Prioridades", DistributorTest.text(home.findViewById(R.id.fl_content), R.id.txt_title));
    }
}
