/*
 * Stand-in for the routing SDK's system-property reader (outside code). It calls the named static
 * getter by reflection, e.g. android.os.SystemProperties.get(key, def), and gives def when the
 * class or property is not there.
 */
package com.hihonor.framework.common;

import java.lang.reflect.Method;

public final class SystemProperty {
    private SystemProperty() {
    }

    public static String invoke(String methodName, String key, String className, String defValue) {
        try {
            Method method = Class.forName(className).getMethod(methodName, String.class, String.class);
            Object value = method.invoke(null, key, defValue);
            return value == null ? defValue : value.toString();
        } catch (Throwable e) {
            return defValue;
        }
    }
}
