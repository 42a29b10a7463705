package com.hihonor.gamecenter.gcjointsdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.s_c_007gmc;

/**
 * Stateless; callers go through the single instance.
 */
public final class ReflectUtils {

    public static final ReflectUtils instance = new ReflectUtils();

    private static final String TAG = ReflectUtils.class.getSimpleName();

    private ReflectUtils() {
    }

    /**
     * A null className or methodName becomes "", which fails lookup and lands in a catch. Every
     * failure returns s_c_007gmc.a instead of throwing. Only a no-argument method declared on that
     * exact class is found; inherited ones are not. Pass a null receiver for static methods.
     */
    public final Object invokeMethod(Object receiver, String className, String methodName) {
        Object result;
        try {
            Class<?> clazz = Class.forName(className == null ? "" : className);
            kotlin.s847gmc.shngc.s_c_0hn.a(clazz, "forName(className ?: \"\")");
            Method method = clazz.getDeclaredMethod(methodName == null ? "" : methodName);
            kotlin.s847gmc.shngc.s_c_0hn.a(method, "clazz.getDeclaredMethod(… ?: \"\", *arrayOfNulls(0))");
            // Lets private and package-private methods be invoked.
            method.setAccessible(true);
            result = method.invoke(receiver);
        } catch (ClassNotFoundException e) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e));
            result = s_c_007gmc.a;
        } catch (IllegalAccessException e2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e2));
            result = s_c_007gmc.a;
        } catch (IllegalArgumentException exception) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception));
            result = s_c_007gmc.a;
        } catch (NoSuchMethodException exception2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception2));
            result = s_c_007gmc.a;
        } catch (SecurityException exception3) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception3));
            result = s_c_007gmc.a;
        } catch (InvocationTargetException exception4) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception4));
            result = s_c_007gmc.a;
        } catch (Exception exception5) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception5));
            result = s_c_007gmc.a;
        }
        return result;
    }

    /**
     * paramTypes must match the declared parameter types exactly, for example int.class rather
     * than Integer.class. paramValues must line up with them in count and order. Failures return
     * s_c_007gmc.a as in invokeMethod.
     */
    public final Object invokeMethodWithArgs(Object receiver, String className, String methodName, Class<?>[] paramTypes, Object... paramValues) {
        Object result;
        kotlin.s847gmc.shngc.s_c_0hn.b(paramTypes, "paramTypes");
        kotlin.s847gmc.shngc.s_c_0hn.b(paramValues, "paramValues");
        try {
            Class<?> clazz = Class.forName(className == null ? "" : className);
            kotlin.s847gmc.shngc.s_c_0hn.a(clazz, "forName(className ?: \"\")");
            Method method = clazz.getDeclaredMethod(methodName == null ? "" : methodName, (Class[]) Arrays.copyOf(paramTypes, paramTypes.length));
            kotlin.s847gmc.shngc.s_c_0hn.a(method, "clazz.getDeclaredMethod(…dName ?: \"\", *paramTypes)");
            method.setAccessible(true);
            result = method.invoke(receiver, Arrays.copyOf(paramValues, paramValues.length));
        } catch (ClassNotFoundException e) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e));
            result = s_c_007gmc.a;
        } catch (IllegalAccessException e2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e2));
            result = s_c_007gmc.a;
        } catch (IllegalArgumentException exception) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception));
            result = s_c_007gmc.a;
        } catch (NoSuchMethodException exception2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception2));
            result = s_c_007gmc.a;
        } catch (SecurityException exception3) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception3));
            result = s_c_007gmc.a;
        } catch (InvocationTargetException exception4) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception4));
            result = s_c_007gmc.a;
        } catch (Exception exception5) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception5));
            result = s_c_007gmc.a;
        }
        return result;
    }

}
