// Stand-in for the Weex SDK's org.apache.weex.WXSDKInstance (Apache Weex, not served here): one rendered
// page. No JS engine runs, so a page renders as an empty root view, and the page's calls into native
// modules are made through callModule (see there).
package org.apache.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.apache.weex.common.WXRenderStrategy;

public class WXSDKInstance {

    private static final int TIMEOUT_MS = 20000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One module object per registered module name, made on its first call. */
    private final Map<String, WXModule> modules = new HashMap<>();
    private volatile IWXRenderListener renderListener;
    private volatile boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /**
     * Renders a page. template is either the page's URL (http:// or https://), which is fetched with a GET
     * on a background thread, or the page's script itself, as BaseWeex and Solution pass it after
     * downloading it. The script is not run: on a 200 answer, or at once for a script, the page's root is
     * an empty FrameLayout, and the render listener gets onViewCreated and then onRenderSuccess (with the
     * screen size) on the main thread. A failed fetch gives onException(this, "wx_network_error", message)
     * on the main thread. pageName, options, jsonInitData and flag are not used.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        if (template != null && (template.startsWith("http://") || template.startsWith("https://"))) {
            new Thread(() -> fetch(template), "wx-render").start();
        } else {
            mainHandler.post(this::deliverRendered);
        }
    }

    private void fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                postException("wx_network_error", "HTTP " + code + " for " + url);
                return;
            }
            // The page is read to its end, as a render would, and then dropped: no script runs here.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // nothing to keep
                }
            }
            mainHandler.post(this::deliverRendered);
        } catch (IOException e) {
            postException("wx_network_error", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverRendered() {
        IWXRenderListener listener = renderListener;
        if (destroyed || listener == null) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onViewCreated(this, root);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        listener.onRenderSuccess(this, metrics.widthPixels, metrics.heightPixels);
    }

    private void postException(String errCode, String msg) {
        mainHandler.post(() -> {
            IWXRenderListener listener = renderListener;
            if (!destroyed && listener != null) {
                listener.onException(this, errCode, msg);
            }
        });
    }

    /**
     * The page's call of a native module: finds the module class registered in WXSDKEngine under
     * moduleName, makes one object of it per instance and module name (with mWXSDKInstance set to this
     * instance), and invokes its public @JSMethod method named methodName whose parameters take args (the
     * first match when overloaded). With uiThread true (the default) it runs on the main thread, waiting
     * for it when called from another thread; with uiThread false it runs on the calling thread. Returns
     * what the method returns (null for void). An exception thrown by the method is rethrown (a checked one
     * wrapped in RuntimeException); an unknown module or method throws IllegalArgumentException.
     */
    public Object callModule(String moduleName, String methodName, Object... args) {
        WXModule module = getModule(moduleName);
        Method method = findMethod(module.getClass(), methodName, args);
        if (!method.getAnnotation(JSMethod.class).uiThread() || Looper.myLooper() == Looper.getMainLooper()) {
            return invoke(module, method, args);
        }
        FutureTask<Object> task = new FutureTask<>(() -> invoke(module, method, args));
        mainHandler.post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while " + moduleName + "." + methodName + " ran", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private WXModule getModule(String moduleName) {
        synchronized (modules) {
            WXModule module = modules.get(moduleName);
            if (module == null) {
                Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
                if (moduleClass == null) {
                    throw new IllegalArgumentException("no module registered as " + moduleName);
                }
                try {
                    module = moduleClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create module " + moduleName, e);
                }
                module.mWXSDKInstance = this;
                modules.put(moduleName, module);
            }
            return module;
        }
    }

    private static Method findMethod(Class<?> moduleClass, String methodName, Object[] args) {
        for (Method method : moduleClass.getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)
                    && accepts(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new IllegalArgumentException(moduleClass.getName() + " has no @JSMethod " + methodName
                + " taking " + args.length + " such argument(s)");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!accepts(types[i], args[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean accepts(Class<?> type, Object arg) {
        if (arg == null) {
            return !type.isPrimitive();
        }
        if (!type.isPrimitive()) {
            return type.isInstance(arg);
        }
        return (type == int.class && arg instanceof Integer) || (type == long.class && arg instanceof Long)
                || (type == boolean.class && arg instanceof Boolean) || (type == double.class && arg instanceof Double)
                || (type == float.class && arg instanceof Float) || (type == short.class && arg instanceof Short)
                || (type == byte.class && arg instanceof Byte) || (type == char.class && arg instanceof Character);
    }

    private static Object invoke(WXModule module, Method method, Object[] args) {
        try {
            return method.invoke(module, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call " + method, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /** Nothing to do here: no script runs that would hear of it. */
    public void onActivityCreate() {
    }

    /** Nothing to do here: no script runs that would hear of it. */
    public void onActivityStart() {
    }

    /** Nothing to do here: no script runs that would hear of it. */
    public void onActivityResume() {
    }

    /** Nothing to do here: no script runs that would hear of it. */
    public void onActivityPause() {
    }

    /** Nothing to do here: no script runs that would hear of it. */
    public void onActivityStop() {
    }

    /**
     * Tells every module made so far (WXModule.onActivityDestroy) and ends the instance: render callbacks
     * still pending are dropped, and a later callModule makes fresh modules.
     */
    public void onActivityDestroy() {
        destroyed = true;
        WXModule[] made;
        synchronized (modules) {
            made = modules.values().toArray(new WXModule[0]);
            modules.clear();
        }
        for (WXModule module : made) {
            module.onActivityDestroy();
        }
    }
}
