// Stand-in for com.andy.fast (library not served): null/emptiness check for strings, collections and maps.
package com.andy.fast.util;

import java.util.Collection;
import java.util.Map;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        return false;
    }
}
