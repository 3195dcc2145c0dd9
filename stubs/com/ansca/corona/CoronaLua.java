// Stand-in for Corona's CoronaLua (the Corona engine is not on Maven Central): listener
// references and events on a JNLua LuaState.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
    /** The reference of no value. */
    public static final int REFNIL = -1;

    private CoronaLua() {
    }

    /** Keeps the value at index and returns its reference. */
    public static int newRef(LuaState L, int index) {
        L.pushValue(index);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    public static void deleteRef(LuaState L, int ref) {
        if (ref != REFNIL) {
            L.unref(LuaState.REGISTRYINDEX, ref);
        }
    }

    /** A function, or a table whose field name is a function. */
    public static boolean isListener(LuaState L, int index, String name) {
        if (L.isFunction(index)) {
            return true;
        }
        if (!L.isTable(index)) {
            return false;
        }
        L.getField(index, name);
        boolean isListener = L.isFunction(-1);
        L.pop(1);
        return isListener;
    }

    /** Pushes a new event table whose name field is name. */
    public static void newEvent(LuaState L, String name) {
        L.newTable();
        L.pushString(name);
        L.setField(-2, "name");
    }

    /**
     * Pops the event table on top and calls the referenced listener with it; a table listener's
     * field named after the event's name is called with the table and the event.
     */
    public static void dispatchEvent(LuaState L, int ref, int nresults) {
        L.rawGet(LuaState.REGISTRYINDEX, ref);
        if (L.isFunction(-1)) {
            L.insert(-2);
            L.call(1, nresults);
        } else {
            L.getField(-2, "name");
            L.getField(-2, L.toString(-1));
            // event, table, name, method: call method(table, event)
            L.insert(-4);
            L.pop(1);
            L.insert(-2);
            L.call(2, nresults);
        }
    }
}
