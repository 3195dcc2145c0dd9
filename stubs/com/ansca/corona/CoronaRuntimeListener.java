// Stand-in for Corona's CoronaRuntimeListener (the Corona engine is not on Maven Central).
package com.ansca.corona;

/**
 * Told of the runtime's life: onSuspended on pause, onResumed on resume, onExiting when the
 * activity is destroyed. This stand-in starts its runtime before a script can require a plug-in,
 * so onLoaded and onStarted reach none.
 */
public interface CoronaRuntimeListener {
    void onLoaded(CoronaRuntime runtime);

    void onStarted(CoronaRuntime runtime);

    void onSuspended(CoronaRuntime runtime);

    void onResumed(CoronaRuntime runtime);

    void onExiting(CoronaRuntime runtime);
}
