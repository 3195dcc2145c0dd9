// Stand-in for Corona's CoronaRuntimeTaskDispatcher (the Corona engine is not on Maven Central).
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

/**
 * Hands tasks to the runtime of a Lua state. Each runs on the thread that runs the runtime's Lua,
 * at its next turn, and not at all once the runtime has exited.
 */
public class CoronaRuntimeTaskDispatcher {
    private final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
    // Made from Lua, so on the runtime's thread.
    private final Handler handler = new Handler(Looper.myLooper());

    /** The stand-in runs one runtime, the activity's, whose Lua state L is. */
    public CoronaRuntimeTaskDispatcher(LuaState L) {
    }

    public void send(final CoronaRuntimeTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CoronaEnvironment.getCoronaActivity() == activity) {
                    task.executeUsing(activity.getRuntime());
                }
            }
        });
    }
}
