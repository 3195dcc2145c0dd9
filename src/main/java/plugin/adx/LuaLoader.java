package plugin.adx;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the plugin.adx Lua interface.
 */
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    /**
     * The Lua state that init() was called with.
     */
    private LuaState luaState = null;
    /**
     * Lua registry reference to the init() listener. REFNIL means none is set, and sendEmptyEvent
     * then dispatches nothing.
     */
    private int fListener = CoronaLua.REFNIL;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Built on the UI thread inside init(), so they stay null until that posted task has run.
     * adRequest is for the interstitial and bAdRequest for the banner.
     */
    private AdRequest adRequest, bAdRequest;

    /**
     * Name of the listener expected by init().
     */
    private static final String EVENT_NAME = "pluginAdxevent";

    /**
     * Name of this plugin's event type within Corona's Lua environment.
     * (ie: the "type" property of the Corona Event object).
     */
    static final String EVENT_TYPE_KEY = "type";

    /**
     * Constructor.
     * <p>
     * Registers this plugin into Corona's Runtime.
     */
    public LuaLoader() {
        // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);
    }

    /**
     * Called when this plugin is being loaded.
     *
     * @param runtime Reference to the CoronaRuntime object that has just been loaded/initialized.
     */
    @Override
    public void onLoaded(CoronaRuntime runtime) {
    }

    /**
     * Called when this plugin is being started.
     *
     * @param runtime Reference to the CoronaRuntime object that has just been started.
     */
    @Override
    public void onStarted(CoronaRuntime runtime) {
    }

    /**
     * Called when this plugin is being suspended.
     *
     * @param runtime Reference to the CoronaRuntime object that has just been suspended.
     */
    @Override
    public void onSuspended(CoronaRuntime runtime) {
    }

    /**
     * Called when this plugin is being resumed.
     *
     * @param runtime Reference to the CoronaRuntime object that has just been resumed.
     */
    @Override
    public void onResumed(CoronaRuntime runtime) {
    }

    /**
     * Called when this plugin is being destroyed.
     *
     * @param runtime Reference to the CoronaRuntime object that is being terminated/destroyed.
     */
    @Override
    public void onExiting(CoronaRuntime runtime) {
        // Remove the Lua listener reference.
        CoronaLua.deleteRef(runtime.getLuaState(), fListener);
        // Reset so later sendEmptyEvent calls skip dispatch rather than use a reference that no
        // longer exists.
        fListener = CoronaLua.REFNIL;
    }

    CoronaRuntimeTaskDispatcher taskDispatcher;

    void dispatchCallback() {
        // The task runs on the Corona runtime thread, where the Lua state may be touched.
        taskDispatcher.send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                try {
                    LuaState L = createBaseEvent(runtime, "adEnd", false);
                    L.pushBoolean(true);
                    // Index -2 is the event table, which sits just below the boolean pushed above.
                    L.setField(-2, "actionClicked");
                    CoronaLua.dispatchEvent(L, fListener, 0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Leaves the event table on top of the Lua stack for the caller to add fields and dispatch.
     * The event name stays "adsRequest"; eventName only goes into the "type" field.
     */
    private LuaState createBaseEvent(CoronaRuntime runtime, String eventName, boolean isError) {
        LuaState L = runtime.getLuaState();
        createBaseEventCore(L, isError);
        L.pushString(eventName);
        L.setField(-2, EVENT_TYPE_KEY);
        Log.i("Ads", "createBaseEvent");
        return L;
    }

    void createBaseEventCore(LuaState L, boolean isError) {
        // Pushes a new event table. Each setField(-2, ...) below pops the pushed value into that
        // table, so the table ends back on top.
        CoronaLua.newEvent(L, "adsRequest");


        L.pushString("adx");
        L.setField(-2, "provider");

        L.pushBoolean(isError);
        L.setField(-2, "isError");
    }


    /**
     * Dispatches only when init() registered a listener. Dispatch exceptions are logged and
     * dropped, so an ad callback never throws back into the SDK.
     */
    private void sendEmptyEvent(final String eventName) {
        Log.e("Ads", "sendEmptyEvent");
        if (fListener != CoronaLua.REFNIL) {
            // The task runs on the Corona runtime thread, where the Lua state may be touched.
            taskDispatcher.send(new CoronaRuntimeTask() {
                @Override
                public void executeUsing(CoronaRuntime runtime) {
                    LuaState L = createBaseEvent(runtime, eventName, false);
                    Log.e("Ads", "sendEmptyEvent B");
                    try {
                        CoronaLua.dispatchEvent(L, fListener, 0);
                    } catch (Exception e) {
                        Log.e("Ads", "sendEmptyEvent C");
                    }
                }
            });
        }
    }

    @Override
    public int invoke(LuaState L) {


        // Register this plugin into Lua with the following functions.
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
                new InitWrapper(),
                new ShowWrapper(),
                new ShowBannerWrapper(),
                new HideBannerWrapper(),
        };
        // Argument 1 is the library name that require() passes in.
        String libName = L.toString(1);
        L.register(libName, luaFunctions);
        // Returning 1 indicates that the Lua require() function will return the above Lua library.
        return 1;
    }


    private class InitWrapper implements NamedJavaFunction {
        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         *
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
            return "init";
        }

        /**
         * This method is called when the Lua function is called.
         *
         * @param L Reference to the Lua state.
         *          Needed to retrieve the Lua function's parameters and to return values back to Lua.
         * @return Returns the number of values to be returned by the Lua function.
         */
        @Override
        public int invoke(LuaState L) {
            return init(L);
        }
    }

    private class ShowWrapper implements NamedJavaFunction {
        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         *
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
            return "show";
        }

        /**
         * This method is called when the Lua function is called.
         *
         * @param L Reference to the Lua state.
         *          Needed to retrieve the Lua function's parameters and to return values back to Lua.
         * @return Returns the number of values to be returned by the Lua function.
         */
        @Override
        public int invoke(LuaState L) {
            return show(L);
        }
    }


    private class ShowBannerWrapper implements NamedJavaFunction {
        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         *
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
            return "showBanner";
        }

        /**
         * This method is called when the Lua function is called.
         *
         * @param L Reference to the Lua state.
         *          Needed to retrieve the Lua function's parameters and to return values back to Lua.
         * @return Returns the number of values to be returned by the Lua function.
         */
        @Override
        public int invoke(LuaState L) {
            return showBanner(L);
        }
    }

    private class HideBannerWrapper implements NamedJavaFunction {
        /**
         * Gets the name of the Lua function as it would appear in the Lua script.
         *
         * @return Returns the name of the custom Lua function.
         */
        @Override
        public String getName() {
            return "hideBanner";
        }

        /**
         * This method is called when the Lua function is called.
         *
         * @param L Reference to the Lua state.
         *          Needed to retrieve the Lua function's parameters and to return values back to Lua.
         * @return Returns the number of values to be returned by the Lua function.
         */
        @Override
        public int invoke(LuaState L) {
            return hideBanner(L);
        }
    }

    /**
     * Lua argument 1 is an optional listener. Ad setup is posted to the UI thread, so init()
     * returns before any ad object is configured.
     */
    public int init(LuaState L) {

        luaState = L;
        taskDispatcher = new CoronaRuntimeTaskDispatcher(L);
        // Stash the function parameter (listener).
        int listenerIndex = 1;

        // Stored only when argument 1 is a function, or a table with a pluginAdxevent field.
        // Otherwise any earlier fListener is kept.
        if (CoronaLua.isListener(L, listenerIndex, EVENT_NAME)) {
            Log.e("Ads", "assign event listener");
            CoronaLua.deleteRef(L, fListener);
            fListener = CoronaLua.newRef(L, listenerIndex);
        }

        // Get the Corona activity since you'll be interacting with the Android UI.
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // Created on the calling thread; ad unit id, request and listener are set later in the
        // UI-thread task.
        mInterstitialAd = new InterstitialAd(activity);
        final String adUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        final String adUnit_banner = "YOUR_BANNER_AD_UNIT_ID";

        // show, showBanner and hideBanner post to the same UI queue. When called after init() from
        // the same thread, they run after this task has created the ads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

                if (activity != null) {
                    // A second init() replaces the banner rather than laying another over it.
                    if (mAdView != null) {
                        activity.getOverlayView().removeView((View) mAdView.getParent());
                    }

                    mInterstitialAd.setAdUnitId(adUnit);
                    adRequest = new AdRequest.Builder().build();
                    mAdView = new AdView(activity);
                    mAdView.setAdSize(AdSize.BANNER);
                    mAdView.setAdUnitId(adUnit_banner);

                    bAdRequest = new AdRequest.Builder().build();

                    // A wrapper layout, so Gravity.BOTTOM pins the banner to the bottom of the
                    // Corona overlay.
                    LinearLayout layout = new LinearLayout(activity);//バナーの親となるレイアウトを追加
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.BOTTOM);
                    layout.addView(mAdView);
                    // The banner loads while invisible, so showBanner can reveal it without
                    // waiting for a first load.
                    mAdView.loadAd(bAdRequest);
                    mAdView.setVisibility(View.INVISIBLE);
                    activity.getOverlayView().addView(layout);

                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i("Ads", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Ads", "onAdFailedToLoad");
                            // Tells Lua that no interstitial is coming, so the game does not wait
                            // for one.
                            sendEmptyEvent("adFailed");
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i("Ads", "onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.i("Ads", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.i("Ads", "onAdClosed");
                            sendEmptyEvent("adClosed");
                            try {
                                // A shown interstitial must be loaded again before the next
                                // show(). This queues that load as soon as the ad closes.
                                mInterstitialAd.loadAd(adRequest);
                            } catch (Exception e) {
                                Log.i("Ads", "failed to reload Ads");
                            }
                        }
                    });

                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("Ads", "banner onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("Ads", "banner onAdOpened");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("Ads", "banner onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("Ads", "banner onAdClosed");
                        }
                    });

                }
            }
        });

        return 0;
    }

    /**
     * Argument 1 must be a string; checkString raises a Lua error otherwise. Returns no values to
     * Lua.
     */
    public int show(LuaState L) {
        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null) {

            String word = L.checkString(1);

            if (word == null) {
                word = "corona";
            }

            final String url = "http://dictionary.reference.com/browse/" + word;


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

                    if (activity != null) {

                        // If no ad is ready yet, a new load is requested and an event is sent at
                        // once, so the caller continues rather than waiting for a close.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        } else {
                            Log.e("TAG", "The interstitial wasn't loaded yet.");


                            try {
                                mInterstitialAd.loadAd(adRequest);
                                sendEmptyEvent("adEnd");
                            } catch (Exception e) {
                                Log.e("Ads", "dispatchEvent exception: " + e);
                            }
                        }
                    }
                }
            });
        }

        return 0;
    }
    public int showBanner(LuaState L) {
        Log.e("TAG","showBanner");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null) {


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call also requests a fresh banner ad, on top of making it visible.
                    mAdView.setVisibility(View.VISIBLE);
                    mAdView.loadAd(bAdRequest);
                }
            });
        }
        return 0;
    }

    public int hideBanner(LuaState L) {
        Log.e("TAG","hideBanner");
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null) {
            Log.e("TAG","hideBanner 2");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("TAG","hideBanner 5");
                    // Only hides the view; it stays in the layout with its loaded ad, ready for
                    // showBanner.
                    mAdView.setVisibility(View.INVISIBLE);
                }
            });
            Log.e("TAG","hideBanner 4");
        }

        return 0;
    }
}
