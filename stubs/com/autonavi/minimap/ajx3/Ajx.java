/*
 * Stand-in for the JS engine's host (outside code, not served; the engine itself is not rebuilt).
 * It does for a page what the engine would: keeps the module and view classes registered with it,
 * creates one module of a name per page context, calls an @AjxMethod by its name with the page's
 * arguments, creates a registered view and hands attributes to its property, destroys a page's
 * modules, and takes the native side's messages for the pages, which it logs (no page runs here).
 */
package com.autonavi.minimap.ajx3;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Ajx {
    private static final Ajx INSTANCE = new Ajx();
    private final Map<String, Class<? extends AbstractModule>> moduleClasses = new HashMap<>();
    private final Map<String, Class<? extends View>> viewClasses = new HashMap<>();
    private final Map<IAjxContext, Map<String, AbstractModule>> pageModules = new HashMap<>();

    public static Ajx getInstance() {
        return INSTANCE;
    }

    public void registerModule(Class<? extends AbstractModule> moduleClass) {
        moduleClasses.put(moduleClass.getAnnotation(AjxModule.class).value(), moduleClass);
    }

    public void registerView(String tag, Class<? extends View> viewClass) {
        viewClasses.put(tag, viewClass);
    }

    public IAjxContext createContext(final Context nativeContext, final String jsPath) {
        return new IAjxContext() {
            @Override
            public Context getNativeContext() {
                return nativeContext;
            }

            @Override
            public String getJsPath() {
                return jsPath;
            }
        };
    }

    public AbstractModule getModule(IAjxContext context, String name) throws ReflectiveOperationException {
        Map<String, AbstractModule> modules = pageModules.get(context);
        if (modules == null) {
            modules = new HashMap<>();
            pageModules.put(context, modules);
        }
        AbstractModule module = modules.get(name);
        if (module == null) {
            module = moduleClasses.get(name).getConstructor(IAjxContext.class).newInstance(context);
            modules.put(name, module);
        }
        return module;
    }

    public Object invoke(IAjxContext context, String moduleName, String methodName, Object... args) throws ReflectiveOperationException {
        AbstractModule module = getModule(context, moduleName);
        for (Method method : module.getClass().getMethods()) {
            AjxMethod ajxMethod = method.getAnnotation(AjxMethod.class);
            if (ajxMethod != null && ajxMethod.value().equals(methodName)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length && i < args.length; i++) {
                    values[i] = toParameter(args[i], types[i]);
                }
                return method.invoke(module, values);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    // JS numbers arrive as double.
    private static Object toParameter(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return number.doubleValue();
    }

    public View createView(IAjxContext context, String tag) throws ReflectiveOperationException {
        return viewClasses.get(tag).getConstructor(IAjxContext.class).newInstance(context);
    }

    public void setAttribute(View view, String attr, Object value) {
        ((ViewExtension) view).getProperty().setAttribute(attr, value);
    }

    public void destroy(IAjxContext context) {
        Map<String, AbstractModule> modules = pageModules.remove(context);
        if (modules != null) {
            for (AbstractModule module : modules.values()) {
                module.onModuleDestroy();
            }
        }
    }

    public void postMessage(String module, String action, String data) {
        Log.i("Ajx", module + "." + action + " " + data);
    }
}
