// Stand-in for the DCloud uni-app mini-program SDK (io.dcloud), not served: the registry of native
// modules by the name mini-programs call them with.
package io.dcloud.feature.uniapp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.common.UniModule;

public final class UniSDKEngine {
    private static final Map<String, Class<? extends UniModule>> modules = new LinkedHashMap<>();

    private UniSDKEngine() {
    }

    public static synchronized void registerModule(String moduleName, Class<? extends UniModule> moduleClass) {
        modules.put(moduleName, moduleClass);
    }

    public static synchronized Map<String, Class<? extends UniModule>> getRegisteredModules() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(modules));
    }
}
