/*
 * Drives LocationAdaptor through a real RecyclerView inside a Robolectric activity. It checks rows
 * bound from place maps, an icon loaded into each row, clicks routed to the listener, and list
 * edits. Each edit must both change the caller's list and redraw the rows. Constructing the
 * adaptor must not start another Volley queue, which is checked by counting dispatcher threads.
 */
package com.meldadex.demo;

import static com.meldadex.demo.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.meldadex.demo.adapters.LocationAdaptor;
import com.meldadex.demo.helperClasses.NetworkHelper.MyRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationAdaptorTest {

    /**
     * Builds one place map with the name, vicinity and icon keys the rows display. The vicinity is
     * the name plus " Road", for example "Rajpur Road".
     */
    private static HashMap<String, String> place(String name) {
        HashMap<String, String> place = new HashMap<>();
        place.put("name", name);
        place.put("vicinity", name + " Road");
        place.put("icon", "android.resource://com.meldadex.dehradun/drawable/manage_website");
        return place;
    }

    private static String title(RecyclerView list, int row) {
        // Runs pending main-thread work first, so the layout pass after an adaptor change is
        // finished before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(row).findViewById(R.id.placeTitle)).getText().toString();
    }

    /**
     * Counts live Volley NetworkDispatcher threads. A new RequestQueue starts some, so an
     * unchanged count means no new queue was made.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void listShowsAndChangesThePlaces() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<HashMap<String, String>> places = new ArrayList<>();
        places.add(place("Clock Tower"));
        places.add(place("Rajpur"));
        // The shared queue is created first, so its threads are already part of the baseline
        // count.
        MyRequestQueue.Instance(activity);
        long dispatchers = volleyDispatchers();
        LocationAdaptor adaptor = new LocationAdaptor(places, activity);
        assertEquals(dispatchers, volleyDispatchers());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adaptor);
        activity.setContentView(list);

        assertEquals("Clock Tower", title(list, 0));
        assertEquals(2, list.getChildCount());
        assertEquals("Rajpur Road", ((TextView) list.getChildAt(1).findViewById(R.id.placeDescr)).getText().toString());
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.placeImage)).getDrawable() != null);

        // A click made before any listener is set must be ignored without failing, so only the
        // later click is recorded.
        list.getChildAt(0).performClick();
        List<HashMap<String, String>> clicked = new ArrayList<>();
        adaptor.setOnItemClickListener(clicked::add);
        list.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        assertSame(places.get(1), clicked.get(0));

        adaptor.insert(place("Mussoorie"), 0);
        assertEquals("Mussoorie", title(list, 0));
        ArrayList<HashMap<String, String>> more = new ArrayList<>();
        more.add(place("Sahastradhara"));
        adaptor.insertPlacesArrayList(more);
        assertEquals("Sahastradhara", title(list, 3));
        adaptor.remove(1);
        // The adaptor edits the list it was given. That list grows from 2 to 4 items after the two
        // inserts and drops to 3 after remove(1), which leaves Rajpur at row 1.
        assertEquals(3, places.size());
        assertEquals("Rajpur", title(list, 1));
        adaptor.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, places.size());
        assertEquals(0, list.getChildCount());
    }
}
