// Stand-in for the Weex SDK's org.apache.weex.WXSDKEngine (Apache Weex, not served here): start-up and the
// registry of native modules and components. WXSDKInstance.callModule looks modules up here.
package org.apache.weex;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> modules = new ConcurrentHashMap<>();

    private WXSDKEngine() {
    }

    /** No JS engine is started: the stand-in needs nothing set up before rendering. */
    public static void initialize(Application application, InitConfig config) {
    }

    /** Makes the module callable by this name; a later registration under the same name replaces it. */
    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        modules.put(moduleName, moduleClass);
        return true;
    }

    /**
     * Accepted and not kept: no page layout runs here, so the engine never places a component; a
     * component is made by constructing it directly.
     */
    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        return true;
    }

    static Class<? extends WXModule> getModuleClass(String moduleName) {
        return modules.get(moduleName);
    }
}
