/*
 * Builds the key/value map of a request bean by reflection. Each non-null field that carries
 * @ParamName, on the bean's class and on every superclass, is added under the annotation's key.
 */
package com.alberix.huilaidian.merchant.terminalbind.param;

import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Turns a request bean into its key/value pairs: each @ParamName field that holds a value. */
public final class ParamMapper {
    private ParamMapper() {
    }

    public static Map<String, String> map(ReqBean bean) {
        Map<String, String> map = new HashMap<>();
        // Subclass fields are read before parent fields. If both use the same key, the parent's
        // non-null value is put last and wins.
        for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ParamName name = field.getAnnotation(ParamName.class);
                if (name == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    // Null fields are left out rather than sent as "null"; every other value goes
                    // through String.valueOf.
                    if (value != null) {
                        map.put(name.value(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
