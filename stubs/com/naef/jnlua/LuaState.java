// Stand-in for JNLua's LuaState (JNLua ships inside Corona, not on Maven Central): a Lua state
// with a value stack indexed as in Lua's C API, handing the Lua work on to LuaJ.
package com.naef.jnlua;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Indices 1, 2… are the arguments of the Java function being called, negative indices count
 * from the top. Outside any call the stack is a base stack of its own.
 */
public class LuaState {
    /** Pseudo-index of the registry, the table that references live in. */
    public static final int REGISTRYINDEX = -10000;

    private final Globals globals = JsePlatform.standardGlobals();
    private final LuaTable registry = new LuaTable();
    private int lastRef = 0;
    private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

    private int absolute(int index) {
        return index > 0 ? index : stack.size() + index + 1;
    }

    private LuaValue get(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int i = absolute(index);
        return i >= 1 && i <= stack.size() ? stack.get(i - 1) : LuaValue.NIL;
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    // Stack

    public void pop(int count) {
        for (int i = 0; i < count; i++) {
            pop();
        }
    }

    public void pushValue(int index) {
        stack.add(get(index));
    }

    /** Moves the value on top to the given index, shifting the values above it up. */
    public void insert(int index) {
        int i = absolute(index);
        stack.add(i - 1, pop());
    }

    public void pushString(String s) {
        stack.add(LuaValue.valueOf(s));
    }

    public void pushBoolean(boolean b) {
        stack.add(LuaValue.valueOf(b));
    }

    public void pushJavaFunction(JavaFunction function) {
        stack.add(toLua(function));
    }

    public void newTable() {
        stack.add(new LuaTable());
    }

    // Types and values

    public boolean isFunction(int index) {
        return get(index).isfunction();
    }

    public boolean isTable(int index) {
        return get(index).istable();
    }

    /** The string at index (numbers convert), else null. */
    public String toString(int index) {
        return get(index).isstring() ? get(index).tojstring() : null;
    }

    /** As toString, but anything else raises a Lua error naming the argument. */
    public String checkString(int index) {
        if (!get(index).isstring()) {
            LuaValue.argerror(index, "string expected, got " + get(index).typename());
        }
        return get(index).tojstring();
    }

    // Tables

    public void getField(int index, String key) {
        stack.add(get(index).get(key));
    }

    /** t[key] = the value on top, popped; t is the table at index. */
    public void setField(int index, String key) {
        LuaValue table = get(index);
        table.set(key, pop());
    }

    public void rawGet(int index, int key) {
        stack.add(get(index).rawget(key));
    }

    /** Pops the value on top into the table at index and returns its new key there. */
    public int ref(int index) {
        LuaValue table = get(index);
        table.rawset(++lastRef, pop());
        return lastRef;
    }

    public void unref(int index, int reference) {
        get(index).rawset(reference, LuaValue.NIL);
    }

    // Chunks and calls

    public void load(String chunk, String chunkName) {
        stack.add(globals.load(chunk, chunkName));
    }

    /** Calls the function below the argCount values on top; a Lua error is thrown as LuaError. */
    public void call(int argCount, int returnCount) {
        LuaValue[] args = new LuaValue[argCount];
        for (int i = argCount - 1; i >= 0; i--) {
            args[i] = pop();
        }
        Varargs results = pop().invoke(args);
        for (int i = 1; i <= returnCount; i++) {
            stack.add(results.arg(i));
        }
    }

    /**
     * Makes a table of the functions, each under its getName(), keeps it as the loaded module of
     * that name and leaves it on the stack.
     */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaTable module = new LuaTable();
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), toLua(function));
        }
        globals.get("package").get("loaded").set(moduleName, module);
        stack.add(module);
    }

    /** The function sees its arguments as the stack; the values it leaves on top are its results. */
    private LuaValue toLua(final JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                ArrayList<LuaValue> caller = stack;
                stack = new ArrayList<LuaValue>();
                for (int i = 1; i <= args.narg(); i++) {
                    stack.add(args.arg(i));
                }
                try {
                    int count = function.invoke(LuaState.this);
                    return LuaValue.varargsOf(stack.subList(stack.size() - count, stack.size())
                            .toArray(new LuaValue[count]));
                } finally {
                    stack = caller;
                }
            }
        };
    }
}
