// Stand-in for Corona's CoronaRuntime (the Corona engine is not on Maven Central).
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

/**
 * Owns the Lua state. As in Corona, require "X" of a Java plug-in creates X.LuaLoader and calls
 * its invoke with "X" as argument 1; what it returns is the module.
 */
public class CoronaRuntime {
    private final LuaState luaState = new LuaState();

    CoronaRuntime() {
        luaState.load("table.insert(package.searchers, ...)", "=CoronaRuntime");
        luaState.pushJavaFunction(new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                String name = L.checkString(1);
                try {
                    L.pushJavaFunction((JavaFunction) Class.forName(name + ".LuaLoader")
                            .getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException e) {
                    L.pushString("\n\tno class '" + name + ".LuaLoader'");
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                return 1;
            }
        });
        luaState.call(1, 0);
    }

    public LuaState getLuaState() {
        return luaState;
    }
}
