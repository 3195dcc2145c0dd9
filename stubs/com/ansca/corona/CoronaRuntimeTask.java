// Stand-in for Corona's CoronaRuntimeTask (the Corona engine is not on Maven Central).
package com.ansca.corona;

/**
 * Work to run where the runtime's Lua state may be touched.
 */
public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
