// Stand-in for Corona's CoronaActivity (the Corona engine is not on Maven Central): the game's
// view with an overlay on top, and the runtime, whose listeners hear of the activity's life.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoronaActivity extends Activity {
    private FrameLayout overlay;
    private CoronaRuntime runtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.addView(new View(this));
        overlay = new FrameLayout(this);
        content.addView(overlay);
        setContentView(content);
        CoronaEnvironment.activity = this;
        CoronaEnvironment.listeners.clear();
        runtime = new CoronaRuntime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onSuspended(runtime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onResumed(runtime);
        }
    }

    @Override
    protected void onDestroy() {
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onExiting(runtime);
        }
        CoronaEnvironment.listeners.clear();
        CoronaEnvironment.activity = null;
        super.onDestroy();
    }

    /** The view that plug-ins lay their own views into, above the game's. */
    public ViewGroup getOverlayView() {
        return overlay;
    }

    public CoronaRuntime getRuntime() {
        return runtime;
    }
}
