// Stand-in for JNLua's JavaFunction (JNLua ships inside Corona, not on Maven Central).
package com.naef.jnlua;

/**
 * A Java function that Lua calls. It reads its arguments from the stack of the LuaState and
 * returns how many values it leaves on top as results.
 */
public interface JavaFunction {
    int invoke(LuaState luaState);
}
