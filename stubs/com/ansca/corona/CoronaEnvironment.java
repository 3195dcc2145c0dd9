// Stand-in for Corona's CoronaEnvironment (the Corona engine is not on Maven Central).
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

/**
 * The running activity and the listeners of its runtime.
 */
public final class CoronaEnvironment {
    static CoronaActivity activity;
    static final List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();

    private CoronaEnvironment() {
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        listeners.add(listener);
    }

    /** The running activity, or null. */
    public static CoronaActivity getCoronaActivity() {
        return activity;
    }
}
