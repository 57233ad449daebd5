/*
 * Drives the default build's home screen as a person would, launching it through the same launcher
 * path as the console host and tapping views by id name or shown word. setUp gives each test a
 * fresh HomeActivity in home. The poll tests point WebBrige at a MockWebServer, send the poll and
 * wait on the main looper for the progress dialog to clear before reading the alert that follows.
 */
package mx.talrolor.impulsa;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import mx.talrolor.impulsa.activities.HomeActivity;
import mx.talrolor.impulsa.fragments.ScheduleFragment;
import mx.talrolor.impulsa.fragments.SectionFragment;
import mx.talrolor.impulsa.utils.WebBrige;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the distributor build, the default one, as a person taps through them.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    HomeActivity home;

    /** The host starts the manifest's launcher activity. */
    static HomeActivity start() throws ClassNotFoundException {
        // Fails the test, instead of casting blindly, if the launcher names another activity.
        Activity launched = Start.launch();
        assertEquals(HomeActivity.class, launched.getClass());
        return (HomeActivity) launched;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row straight from the adapter with no view to recycle, so the check doesn't
     * depend on what the list has laid out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * name is an id entry name or a shown word; if neither matches, performClick throws a
     * NullPointerException.
     */
    void tap(String name) {
        Start.find(name, home).performClick();
        Start.frame(home);
    }

    @Before
    public void setUp() throws Exception {
        home = start();
    }

    @Test
    public void startsOnTheScheduleWithoutPriorityAndWithThePoll() {
        assertEquals("mx.talrolor.impulsadistribuidores", home.getPackageName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ScheduleFragment);
        assertEquals(View.GONE, home.findViewById(R.id.bt_slide_menu_3).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_slide_menu_5).getVisibility());
    }

    @Test
    public void menuShowsEachSectionAndClosesTheDrawer() {
        DrawerLayout drawer = home.findViewById(R.id.dl_content);
        // Ends on bt_slide_menu_1 so the schedule shows for the repeat tap below; each pass checks
        // the title equals the tapped button's text.
        for (String button : new String[]{"bt_slide_menu_2", "bt_slide_menu_4", "bt_slide_menu_5", "bt_slide_menu_1"}) {
            tap("bt_toggle");
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            tap(button);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(((Button) Start.find(button, home)).getText(), text(home.findViewById(R.id.fl_content), R.id.txt_title));
        }
        // Tapping the section already shown keeps the same fragment and leaves the drawer open.
        SectionFragment shown = home.section;
        tap("bt_toggle");
        tap("bt_slide_menu_1");
        assertSame(shown, home.section);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void logoutFinishes() {
        tap("Cerrar sesión");
        assertTrue(home.isFinishing());
    }

    @Test
    public void scheduleListsTheTappedDay() {
        ListView list = home.findViewById(R.id.list_view);
        assertEquals(View.GONE, home.findViewById(R.id.bt_day_1).getVisibility());
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("08:30 - 09:30", text(first, R.id.txt_date));
        assertEquals("Registro de distribuidores", text(first, R.id.txt_event));
        assertEquals("Lobby", text(first, R.id.txt_location));
        assertEquals(R.drawable.type_1, shadowOf(((ImageView) first.findViewById(R.id.img_type)).getDrawable()).getCreatedFromResId());
        // Adjacent rows must get different background colours.
        assertNotEquals(((ColorDrawable) first.getBackground()).getColor(), ((ColorDrawable) row(list, 1).getBackground()).getColor());

        tap("bt_day_3");
        View day = home.findViewById(R.id.bt_day_3);
        assertEquals("Capacitación", text(row(list, 0), R.id.txt_event));
        // The arrow's X lands on the tapped button's centre; width/2 is integer division, so a
        // button at x=200, 101 wide, puts it at 250.0.
        assertEquals(day.getX() + day.getWidth() / 2, home.findViewById(R.id.img_arrow).getX(), 0);

        // The distributor's data has no array for the first day's tag.
        tap("bt_day_1");
        assertNull(list.getAdapter());
    }

    /** Opens the poll, rates a half star and five, leaves the others untouched and comments. */
    void fillPoll() {
        tap("bt_toggle");
        tap("bt_slide_menu_5");
        ((RatingBar) home.findViewById(R.id.rv_poll_1)).setRating(3.5f);
        ((RatingBar) home.findViewById(R.id.rv_poll_6)).setRating(5f);
        ((EditText) home.findViewById(R.id.txt_comments)).setText("Bien");
        tap("bt_send");
    }

    /** Waits for the server's answer, handed to the main looper, to clear the progress dialog. */
    void awaitAnswer() throws InterruptedException {
        // Up to 100 tries 50 ms apart, about 5 seconds, while the latest alert is still a
        // ProgressDialog; each frame lets the callback posted to the main looper run.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog; i++) {
            Thread.sleep(50);
            Start.frame(home);
        }
        // Fails if a progress dialog still shows, as after a timeout of the loop above.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void pollIsSentOnlyWhenConfirmed() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        // getClient reads this static url when called, so set it before the poll is sent.
        WebBrige.url = server.url("/").toString();
        fillPoll();
        // Cancelling the confirmation must post nothing.
        tap("Cancelar");
        assertEquals(0, server.getRequestCount());

        tap("bt_send");
        tap("Si");
        // Fields follow the Client's parameter order; name and email go empty, untouched bars as
        // 0.0, the half star as 3.5.
        assertEquals("name=&email=&comments=Bien&q1=3.5&q2=0.0&q3=0.0&q4=0.0&q5=0.0&q6=5.0",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        awaitAnswer();
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gracias por contestar la encuesta", shadowOf(thanks).getMessage().toString());
        // A kept poll sets an animation on the scroll view; the failure case checks there is none.
        assertNotNull(home.findViewById(R.id.scroll_view).getAnimation());
        server.shutdown();
    }

    @Test
    public void pollNotKeptShowsTheError() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 500 status must take the error path and its alert.
        server.enqueue(new MockResponse().setResponseCode(500));
        WebBrige.url = server.url("/").toString();
        fillPoll();
        tap("Si");
        awaitAnswer();
        assertEquals("Error Servidor", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(home.findViewById(R.id.scroll_view).getAnimation());

        // With the server down, the second send fails to connect rather than getting a status, yet
        // must show the same error title.
        server.shutdown();
        tap("bt_send");
        tap("Si");
        awaitAnswer();
        assertEquals("Error Servidor", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
