/*
 * Runs startup initializers listed in a metadata bundle, creating each one only after its
 * dependencies and caching every result by class. discoverInitializers collects the classes whose
 * bundle value matches the startup string, then passes each to doInitialize, which recurses
 * depth-first through dependencies. One shared instance holds the discovered set and the cache, so
 * a class asked for twice returns its first result.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.solneren.fieldscout.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.startup.Initializer;

public final class AppInitializer {

    public static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked lock in getInstance cannot see a half-built instance.
     */
    public static volatile AppInitializer sInstance;

    public final Context mContext;
    public final HashSet mDiscovered;
    public final HashMap mInitialized;

    public AppInitializer(Context context) {
        // The application context is kept rather than the one passed in, so the singleton does not
        // hold a shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet();
        this.mInitialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverInitializers(Bundle bundle) {
        String startup = mContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    if (startup.equals(bundle.getString(key, null))) {
                        // Keys are class names; a name that cannot be loaded ends the whole pass
                        // with a StartupException.
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            mDiscovered.add(cls);
                        }
                    }
                }
                // The discovered set has no defined order, but the recursion still creates each
                // class after the classes it depends on.
                Iterator it = mDiscovered.iterator();
                while (it.hasNext()) {
                    doInitialize((Class) it.next(), initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * initializing holds the classes on the current dependency path, so meeting one again means a
     * cycle. Dependencies are created before the class's own create().
     */
    public final Object doInitialize(Class cls, HashSet initializing) {
        boolean tracing = androidx.tracing.Trace.isEnabled();
        Object result;
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // The cycle check runs before the cache check: with A depending on B and B on A, both
            // are on the path when B asks for A, so this throws.
            if (initializing.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!mInitialized.containsKey(cls)) {
                initializing.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependencyCls : (List<Class>) dependencies) {
                            if (!mInitialized.containsKey(dependencyCls)) {
                                // An exception from a dependency is caught by this level's handler
                                // and wrapped again, so a failure deep in the chain arrives nested
                                // once per level.
                                doInitialize(dependencyCls, initializing);
                            }
                        }
                    }
                    result = initializer.create(mContext);
                    // Taking the class off the path after success leaves the set empty between
                    // top-level calls.
                    initializing.remove(cls);
                    mInitialized.put(cls, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = mInitialized.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}
