package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Both plug-ins as a game's Lua uses them in the Corona stand-in. The listener keeps each event
 * as "provider name isError".
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Kept so that exitingDropsListeners can drive the activity through pause, stop and destroy.
     */
    private ActivityController<CoronaActivity> controller;
    private LuaState L;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        L = controller.get().getRuntime().getLuaState();
        // Each event becomes one string such as "adx adsRequest false" in the global events list.
        lua("adx = require 'plugin.adx'; maio = require 'plugin.maio'; events = {}\n"
                + "function listener(e) events[#events + 1] = e.provider .. ' ' .. e.name .. ' ' .. tostring(e.isError) end");
    }

    @After
    public void fill() {
        // System properties outlive a test, so without this a no-fill test would make every later
        // load fail.
        System.clearProperty("ads.noFill");
    }

    private String lua(String chunk) {
        // The chunk is called with no arguments and exactly one result is kept, so a chunk
        // returning nothing gives nil, which toString turns into null.
        L.load(chunk, "=test");
        L.call(0, 1);
        String result = L.toString(-1);
        // Popping the result returns the base stack to empty for the next chunk.
        L.pop(1);
        return result;
    }

    private String events() {
        return lua("return table.concat(events, ', ')");
    }

    private static void idle() {
        // Runs the tasks already posted to the paused main looper, standing in for the frames that
        // pass in a game.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requireGivesEachPluginItsFunctions() {
        assertEquals("function function function function",
                lua("return type(adx.init) .. ' ' .. type(adx.show) .. ' ' .. type(adx.showBanner) .. ' ' .. type(adx.hideBanner)"));
        assertEquals("function function", lua("return type(maio.init) .. ' ' .. type(maio.show)"));
    }

    @Test
    public void showWithoutStringRaisesLuaError() {
        // pcall returns false and the message, and select(2, ...) keeps only the message;
        // maio.show gets a table where a string is expected.
        assertTrue(lua("return select(2, pcall(adx.show))").contains("bad argument #1"));
        assertTrue(lua("return select(2, pcall(maio.show, {}))").contains("bad argument #1"));
    }

    @Test
    public void adxShowBeforeLoadSendsEventAtOnce() {
        // The event comes at the runtime's next turn, not from the UI thread's work inside show.
        assertEquals("0", lua("adx.init(listener); adx.show('word'); return #events"));
        idle();
        assertEquals("adx adsRequest false", events());
    }

    @Test
    public void adxShowOfLoadedAdSendsEventOnCloseAndLoadsNext() {
        lua("adx.init(listener)");
        idle();
        lua("adx.show('word')");
        assertEquals("", events());
        idle();
        assertEquals("adx adsRequest false", events());
        // No idle follows, so whatever the second show posts has not run yet and only the first
        // event is listed.
        lua("adx.show('word')");
        assertEquals("adx adsRequest false", events());
    }

    @Test
    public void adxFailedLoadSendsEvent() {
        System.setProperty("ads.noFill", "true");
        lua("adx.init(listener)");
        idle();
        assertEquals("adx adsRequest false", events());
    }

    @Test
    public void adxBannerShowsAtOverlayBottomAndHides() {
        lua("adx.init(listener)");
        idle();
        ViewGroup overlay = controller.get().getOverlayView();
        // The overlay's first child is a container, and the banner is that container's first
        // child.
        View banner = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        lua("adx.showBanner()");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getHeight() > 0);
        // The container's top plus the banner's bottom equals the overlay's height only when the
        // banner's lower edge meets the overlay's bottom.
        assertEquals(overlay.getHeight(), ((View) banner.getParent()).getTop() + banner.getBottom());
        lua("adx.hideBanner()");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(overlay, banner.getParent().getParent());
    }

    @Test
    public void maioShowPlaysAdAndSendsEventOnClose() {
        lua("maio.init(listener)");
        idle();
        lua("maio.show('zone')");
        assertEquals("", events());
        idle();
        assertEquals("maio adsRequest false", events());
    }

    @Test
    public void maioShowBeforeReadySendsEventAtOnce() {
        assertEquals("0", lua("maio.init(listener); maio.show('zone'); return #events"));
        idle();
        assertEquals("maio adsRequest false", events());
    }

    @Test
    public void maioFailureSendsEvent() {
        System.setProperty("ads.noFill", "true");
        lua("maio.init(listener)");
        idle();
        assertEquals("maio adsRequest false", events());
    }

    @Test
    public void exitingDropsListeners() {
        System.setProperty("ads.noFill", "true");
        lua("adx.init(listener); maio.init(listener)");
        // onDestroy tells each listener onExiting and then clears the list, so the no-fill answers
        // that run during the idle below must add no events.
        controller.pause().stop().destroy();
        idle();
        assertEquals("", events());
    }
}
