/*
 * Base for the JSON mappers in this package: subclasses supply map for a single value, and the
 * collection overload applies that to each element in iteration order.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseModelMapper<From, To> {

    public abstract To map(From value);

    public List<To> map(Collection<From> values) {
        // Null or empty input returns Collections.emptyList, which cannot be modified; null
        // elements are skipped, so three inputs with one null give a two-element list.
        if (values == null || values.isEmpty()) {
            return Collections.emptyList();
        }
        List<To> result = new ArrayList<>(values.size());
        for (From value : values) {
            if (value != null) {
                result.add(map(value));
            }
        }
        return result;
    }
}
