/*
 * Calls a method found by class name and method name through reflection. Each helper loads the
 * class with Class.forName, looks up a method declared on it, makes it accessible, invokes it on
 * the given receiver and returns its result. Any Exception is logged as an error under the tag
 * "ReflectUtils" through GCLog and replaced by Unit.INSTANCE. So a void method returns null, while
 * a failure returns Unit.INSTANCE.
 */
package com.hihonor.gamecenter.gcjointsdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ReflectUtils {

    public static final ReflectUtils instance = new ReflectUtils();

    private static final String TAG = ReflectUtils.class.getSimpleName();

    private ReflectUtils() {
    }

    /**
     * A null className or methodName becomes "", which fails lookup and lands in a catch. Every
     * failure returns Unit.INSTANCE instead of throwing. Only a no-argument method declared on that
     * exact class is found; inherited ones are not. Pass a null receiver for static methods.
     */
    public static Object invokeMethod(Object receiver, String className, String methodName) {
        Object result;
        try {
            // Class.forName also runs the class's static initializer; an Error thrown there is not
            // an Exception, so it escapes every catch below.
            Class<?> clazz = Class.forName(className == null ? "" : className);
            Intrinsics.checkNotNullExpressionValue(clazz, "forName(className ?: \"\")");
            Method method = clazz.getDeclaredMethod(methodName == null ? "" : methodName);
            Intrinsics.checkNotNullExpressionValue(method, "clazz.getDeclaredMethod(… ?: \"\", *arrayOfNulls(0))");
            // Needed to call private or otherwise inaccessible methods; without it invoke throws
            // IllegalAccessException for them.
            method.setAccessible(true);
            // A null receiver for an instance method throws NullPointerException, which only the
            // final catch handles.
            result = method.invoke(receiver);
        } catch (ClassNotFoundException e) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e));
            result = Unit.INSTANCE;
        } catch (IllegalAccessException e2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e2));
            result = Unit.INSTANCE;
        } catch (IllegalArgumentException exception) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception));
            result = Unit.INSTANCE;
        } catch (NoSuchMethodException exception2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception2));
            result = Unit.INSTANCE;
        } catch (SecurityException exception3) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception3));
            result = Unit.INSTANCE;
        } catch (InvocationTargetException exception4) {
            // The logged text is the wrapper's own message, not that of the exception the invoked
            // method threw.
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception4));
            result = Unit.INSTANCE;
        } catch (Exception exception5) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception5));
            result = Unit.INSTANCE;
        }
        return result;
    }

    /**
     * paramTypes must match the declared parameter types exactly, for example int.class rather
     * than Integer.class. paramValues must line up with them in count and order. Failures return
     * Unit.INSTANCE as in invokeMethod.
     */
    public static Object invokeMethodWithArgs(Object receiver, String className, String methodName, Class<?>[] paramTypes, Object... paramValues) {
        Object result;
        // These checks sit outside the try, so a null array throws to the caller instead of
        // returning Unit.INSTANCE.
        Intrinsics.checkNotNullParameter(paramTypes, "paramTypes");
        Intrinsics.checkNotNullParameter(paramValues, "paramValues");
        try {
            Class<?> clazz = Class.forName(className == null ? "" : className);
            Intrinsics.checkNotNullExpressionValue(clazz, "forName(className ?: \"\")");
            // Example: to call a static foo(int, String), pass a null receiver, paramTypes
            // {int.class, String.class} and values 1, "a". A third value makes invoke throw
            // IllegalArgumentException, and the call then returns Unit.INSTANCE.
            Method method = clazz.getDeclaredMethod(methodName == null ? "" : methodName, (Class[]) Arrays.copyOf(paramTypes, paramTypes.length));
            Intrinsics.checkNotNullExpressionValue(method, "clazz.getDeclaredMethod(…dName ?: \"\", *paramTypes)");
            method.setAccessible(true);
            // Primitive parameters are unboxed from the wrapper values, so an Integer value suits
            // an int parameter, while a null value for it throws IllegalArgumentException.
            result = method.invoke(receiver, Arrays.copyOf(paramValues, paramValues.length));
        } catch (ClassNotFoundException e) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e));
            result = Unit.INSTANCE;
        } catch (IllegalAccessException e2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(e2));
            result = Unit.INSTANCE;
        } catch (IllegalArgumentException exception) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception));
            result = Unit.INSTANCE;
        } catch (NoSuchMethodException exception2) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception2));
            result = Unit.INSTANCE;
        } catch (SecurityException exception3) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception3));
            result = Unit.INSTANCE;
        } catch (InvocationTargetException exception4) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception4));
            result = Unit.INSTANCE;
        } catch (Exception exception5) {
            GCLog.Companion.e(ReflectUtils.TAG, GCLog.Companion.getThrowableMessage(exception5));
            result = Unit.INSTANCE;
        }
        return result;
    }

}
