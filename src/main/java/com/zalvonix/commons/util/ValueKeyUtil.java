/*
 * Builds a read-only reverse lookup from each enum constant's getValue() result to that constant.
 * If two constants return equal values, the later one in the array replaces the earlier one, and
 * an empty array yields an empty map.
 */
package com.zalvonix.commons.util;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ValueKeyUtil {

    private ValueKeyUtil() {
    }

    public static <Value, E extends Enum & EnumValue<Value>> Map<Value, E> createUnmodifiedMapByEnumValues(
            @NonNull E[] enumValues) {
        Map<Value, E> result = new HashMap<>();
        E temp;
        for (E value : enumValues) {
            temp = value;
            result.put(temp.getValue(), temp);
        }
        return Collections.unmodifiableMap(result);
    }

    public interface EnumValue<Value> {

        Value getValue();

    }

}
