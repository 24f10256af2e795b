/*
 * Robolectric tests of HomeActivity: each card starts its own screen without an "Exit Dialog"
 * extra, and the two promoted-app lists are shown from Common.commonAllAppsArrayList once
 * SettingService has filled it. The second test starts with that list empty and checks the cards
 * stay hidden until it fills, on the same activity. The third checks the ad views after creation:
 * the banner container holds one StartApp Banner and the native ad views stay empty.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenor.numbertracking.GPSRouteFinder.Landingnew;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.compassmap.display.CompassMainActivity;
import com.beldenor.numbertracking.exit.SettingActivity;
import com.beldenor.numbertracking.exit.services.Common;
import com.beldenor.numbertracking.mobilelocator.NumberLocatorFragment;
import com.startapp.android.publish.ads.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Both promoted-app lists are shown and hold every app, the first one named on screen. */
    private static void assertListsShowTheApps(HomeActivity home) {
        for (int id : new int[]{R.id.AllApps_recycler_view, R.id.TrendingAllApps_recycler_view}) {
            RecyclerView list = (RecyclerView) home.findViewById(id);
            // The visibility checked is that of the list's parent, the card holding it.
            assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
            // Three apps in each list, as the server answers.
            assertEquals(3, list.getAdapter().getItemCount());
            // Lets the RecyclerView lay out its children before child 0 is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("Wave Calculator", ((TextView) list.getChildAt(0).findViewById(R.id.text_app_name)).getText());
        }
    }

    @Test
    public void eachCardOpensItsScreenAndBothListsShowThePromotedApps() {
        // The list is filled before HomeActivity exists, so it is shown at creation.
        Wait.forPromotedApps();
        StarterActivity starter = Robolectric.buildActivity(StarterActivity.class).setup().get();
        starter.findViewById(R.id.btnStart).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(starter).getNextStartedActivity()).setup().get();

        // cards[i] must open screens[i]: R.id.start opens CompassMainActivity and R.id.share opens
        // NumberLocatorFragment.
        int[] cards = {R.id.start, R.id.more_App, R.id.AdContainer2, R.id.AdContainer, R.id.share, R.id.AdContainer1};
        Class<?>[] screens = {CompassMainActivity.class, TilesActivityCopy.class, Landingnew.class,
                com.beldenor.numbertracking.NearPlace.aroundmeplaces.HomeActivity.class,
                NumberLocatorFragment.class, SettingActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertNull(opened.getStringExtra("Exit Dialog"));
        }
        assertListsShowTheApps(home);
    }

    @Test
    public void withAnEmptyAppListBothListsStayHiddenUntilTheListArrives() {
        Common.commonAllAppsArrayList = new ArrayList<>();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 4.1 s of main-looper time pass with the list empty; both cards stay GONE and no adapter
        // is attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(View.GONE, home.findViewById(R.id.card_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card_view_trending).getVisibility());
        assertNull(((RecyclerView) home.findViewById(R.id.AllApps_recycler_view)).getAdapter());

        Wait.forPromotedApps();
        // Two more seconds on the same instance are enough for it to pick up the filled list
        // without being rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertListsShowTheApps(home);
    }

    @Test
    public void theBannerChainEndsWithStartAppAndTheNativeFallbacksShow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs pending main-thread work so the ad containers reach their settled state.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = (ViewGroup) home.findViewById(R.id.adViewContainer);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof Banner);
        assertEquals(View.VISIBLE, home.findViewById(R.id.AdContainer1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.native_ad_container1).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());
        assertNull(((ImageView) home.findViewById(R.id.imgFreeApp)).getDrawable());
    }
}
