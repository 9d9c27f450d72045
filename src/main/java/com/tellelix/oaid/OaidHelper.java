/*
 * Obtains the device OAID through the MSA SDK using reflection only. getOaid stores the callback
 * and answers from the shared-string cache when that value is non-empty. Otherwise it picks the
 * first listener interface that loads, builds a dynamic proxy for it and calls
 * MdidSdkHelper.InitSdk. The SDK later calls the proxy with the id supplier as its second
 * argument, and handleIdSupplier reads getOAID, caches a non-empty value and reports it. Every
 * failure path reports null, and because the callback is a field, a second getOaid call on the
 * same instance replaces the callback any later result goes to.
 */
package com.tellelix.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.tellelix.common.MidCache;
import com.tellelix.log.MidLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidHelper {
    /**
     * Tried in this order; the first name that loads fixes the listener type used both for the
     * proxy and for the InitSdk lookup.
     */
    private static final String[] IDENTIFIER_LISTENERS = {
            "com.bun.miitmdid.interfaces.IIdentifierListener",
            "com.bun.supplier.IIdentifierListener",
            "com.bun.miitmdid.core.IIdentifierListener"
    };

    private OaidCallback callback;

    // Receives the SDK listener call and forwards its id supplier argument
    private final InvocationHandler listenerHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object's own methods answer for this handler.
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            // Without a callback the SDK's call is ignored. Any method not declared by Object is
            // treated as the id callback, with the supplier at index 1.
            if (callback == null) return null;
            handleIdSupplier(args[1]);
            return null;
        }
    };

    private static Class<?> findListenerClass() {
        Class<?> clazz = null;
        for (String listener : IDENTIFIER_LISTENERS) {
            // Each missing name logs its exception before the next is tried; null means none of
            // them loaded.
            clazz = loadClass(listener);
            if (clazz != null) break;
        }
        return clazz;
    }

    private static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
            MidLog.d(e.toString());
            return null;
        }
    }

    /**
     * @param cl            class loader for the proxy
     * @param listenerClass listener class
     * @return listener instance
     */
    private Object createProxy(ClassLoader cl, Class<?> listenerClass) {
        // The proxy implements only the listener interface, and every call on it goes to
        // listenerHandler.
        return Proxy.newProxyInstance(
                cl,
                new Class<?>[]{listenerClass},
                listenerHandler);
    }

    /**
     * Calls JLibrary.InitEntry if the MSA SDK is present.
     * @param context
     */
    public static void initLibrary(Context context) {
        // Independent of getOaid; a missing class or a failing call is only printed.
        try {
            Class<?> clazz = loadClass("com.bun.miitmdid.core.JLibrary");
            if (null != clazz) {
                Method method = clazz.getMethod("InitEntry", Context.class);
                method.invoke(null, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context       the context
     * @param listenerClass listener class
     * @Desc: init oaid sdk
     */
    private void initSdk(Context context, Class<?> listenerClass) {
        try {
            Class<?> clazz = loadClass("com.bun.miitmdid.core.MdidSdkHelper");
            if (null == clazz) {
                callback.result(null);
                return;
            }
            // The proxy is defined in the callback's class loader.
            ClassLoader cl = callback.getClass().getClassLoader();

            // Looked up with the found listener class as its third parameter type, so the SDK's
            // InitSdk must declare that exact interface.
            Method method = clazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClass);
            method.setAccessible(true);
            int code = (int) method.invoke(null, context, true, createProxy(cl, listenerClass));
            MidLog.d("oaid: code:" + code);

            // Any other return code reports null at once; with this code the result is left to the
            // listener proxy.
            if (code != 1008614) {
                callback.result(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MidLog.d("oaid error:" + e.toString());
            callback.result(null);
        }
    }

    /**
     * @param idSupplier callback param
     * @Desc: handler oaid
     */
    private void handleIdSupplier(Object idSupplier) {
        if (idSupplier == null) {
            callback.result(null);
            return;
        }

        String oaid = null;
        try {
            Class<?> cls = idSupplier.getClass();
            // getDeclaredMethod sees only methods declared on the supplier's own runtime class,
            // not inherited ones.
            Method m = cls.getDeclaredMethod("getOAID");
            oaid = (String) m.invoke(idSupplier);
            // An empty id is not cached but is still passed to the callback.
            if (!TextUtils.isEmpty(oaid)) {
                MidCache.putSharedString("mid.oaid.odfa", oaid);
            }
            callback.result(oaid);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | InvocationTargetException e) {
            e.printStackTrace();
            MidLog.d("oaid idSupplier getOAID:" + e.toString());
            callback.result(null);
        }
    }

    private void requestOaid(Context context) {
        Class<?> listenerClass;
        if ((listenerClass = findListenerClass()) == null) {
            MidLog.d("oaid: No supported version found。");
            callback.result(null);
        } else {
            initSdk(context, listenerClass);
        }
    }

    /**
     * @param context    the context
     * @param iListener  callback
     * @Desc: get oaid
     */
    public void getOaid(Context context, OaidCallback iListener) {
        callback = iListener;
        // A cached non-empty id skips the SDK entirely.
        String oaid = MidCache.getSharedString("mid.oaid.odfa");
        if (!TextUtils.isEmpty(oaid)) {
            callback.result(oaid);
        } else {
            requestOaid(context);
        }
    }
}
