// Stand-in for Corona's CoronaRuntimeTaskDispatcher (the Corona engine is not on Maven Central).
// Only named by the plug-ins' uncalled dispatchCallback().
package com.ansca.corona;

/**
 * Hands tasks to a runtime.
 */
public interface CoronaRuntimeTaskDispatcher {
    void send(CoronaRuntimeTask task);
}
