/*
 * Checks the store's tabbed pager that StoreFragment builds from a stubbed store info reply. The
 * tests find the store fragment by its tag and wait until its pager has at least five pages. They
 * then look up a page fragment by its exact class among the store's child fragments and read the
 * first row of its list. The three tests cover reply items on the plate and prop pages, a page
 * count that survives activity recreation, and a plate page refresh with no plates.
 */
package com.alsania.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsania.army.StoreFragment;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;
import com.alsania.ui.StoreActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The store's plate and prop tabs, filled from the store info reply. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {

    @Test
    public void thePlateAndPropTabsShowTheirItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        try (LocalServer server = new LocalServer().reply("/inf/serv_getstoreinfo.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"money\":50,\"props\":[{\"admin_pid\":11,\"name\":\"喇叭\",\"spend\":10,\"valid\":7,\"category\":3}],"
                + "\"plate_props\":[{\"admin_pid\":21,\"name\":\"金牌\",\"price\":\"100\"}],\"vehicles\":[],\"vips\":[]}}")) {
            StoreActivity screen = Robolectric.buildActivity(StoreActivity.class, new Intent(app, StoreActivity.class).putExtra("enter_vip", false)).setup().get();
            StoreFragment store = (StoreFragment) screen.getSupportFragmentManager().findFragmentByTag("store");
            ViewPager pages = store.getView().findViewById(R.id.viewpager);
            // Polls up to 1500 rounds of 10 ms looper time and a 10 ms sleep until the pager has
            // an adapter with five pages.
            for (int i = 0; i < 1500 && (pages.getAdapter() == null || pages.getAdapter().getCount() < 5); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            // The plate page lists plate_props, so its first row shows the one plate in the reply.
            assertEquals("金牌", firstName(page(store, VehicleStoreFragment.class), R.id.tv_dialog_plate_name1));
            // Moving to page 4 has the pager build the prop page, and idling lets its view and
            // list be created before they are read.
            pages.setCurrentItem(4);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("喇叭", firstName(page(store, PropStoreFragment.class), R.id.tv_store_name_money1));
        }
    }

    @Test
    public void aRotatedStoreKeepsItsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        try (LocalServer server = new LocalServer().reply("/inf/serv_getstoreinfo.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"money\":50,\"props\":[],\"plate_props\":[],\"vehicles\":[],\"vips\":[]}}")) {
            ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class, new Intent(app, StoreActivity.class)).setup();
            ViewPager shown = pages(screen.get());
            shown.setCurrentItem(2); // every page is built, and kept by the pager
            shown.setCurrentItem(4);
            // Recreate destroys and rebuilds the activity with its fragments restored, and the new
            // pager must still report all five pages.
            screen.recreate();
            assertEquals(5, pages(screen.get()).getAdapter().getCount());
        }
    }

    @Test
    public void aPlateTabOpenedWithoutPlatesTakesItsRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        try (LocalServer server = new LocalServer().reply("/inf/serv_getstoreinfo.php", "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},"
                + "\"data\":{\"money\":50,\"props\":[],\"plate_props\":[],\"vehicles\":[],\"vips\":[]}}")) {
            StoreActivity screen = Robolectric.buildActivity(StoreActivity.class, new Intent(app, StoreActivity.class)).setup().get();
            pages(screen);
            VehicleStoreFragment plates = (VehicleStoreFragment) page((StoreFragment) screen.getSupportFragmentManager().findFragmentByTag("store"), VehicleStoreFragment.class);
            ListView list = plates.getView().findViewById(R.id.lv_store_content);
            // The refresh is called directly with a null header view. With empty plate_props, the
            // list then gets an adapter with zero rows.
            plates.onHeaderRefresh(null);
            Ui.waitFor(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    /**
     * Finds the store fragment by its tag on each call, so after a recreate it returns the new
     * instance. It waits until the pager's adapter reports at least five pages.
     */
    private static ViewPager pages(StoreActivity screen) throws Exception {
        StoreFragment store = (StoreFragment) screen.getSupportFragmentManager().findFragmentByTag("store");
        ViewPager pages = store.getView().findViewById(R.id.viewpager);
        Ui.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() >= 5);
        return pages;
    }

    /**
     * Matches the exact class, not subclasses, and skips fragments whose view is not created. It
     * throws an AssertionError naming the type when no such page is shown.
     */
    private static Fragment page(StoreFragment store, Class<?> type) {
        for (Fragment page : store.getChildFragmentManager().getFragments()) {
            if (page.getClass() == type && page.getView() != null) {
                return page;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Builds row 0 of the page's lv_store_content list with no recycled view and reads the text
     * view with the given id.
     */
    private static String firstName(Fragment page, int nameId) {
        ListView list = page.getView().findViewById(R.id.lv_store_content);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(nameId)).getText().toString();
    }
}
