// Stand-in for JNLua's NamedJavaFunction (JNLua ships inside Corona, not on Maven Central).
package com.naef.jnlua;

/**
 * A Java function with the name it is registered under in a module.
 */
public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
