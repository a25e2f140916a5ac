/*
 * Conversion helpers: one turns a dynamic object into a map of property name to value, the other
 * turns a delimited id string into a set of longs.
 */
package kd.hrmp.hric.common.util;

import com.google.common.base.Splitter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class ConvertUtils {

    public static Map<String, Object> convertDynamicObjectToMap(DynamicObject dynamicObject) {
        Map<String, Object> map = new HashMap<>();
        dynamicObject.getDataEntityType().getProperties().forEach(prop -> map.put(prop.getName(), dynamicObject.get(prop.getName())));
        return map;
    }

    public static Set<Long> convertIdStringToLongSet(String idString, String separator) {
        // Blank pieces are dropped and duplicates collapse, e.g. " 1, ,2,1" with "," gives {1,2};
        // a non-numeric piece throws NumberFormatException.
        return Splitter.on(separator).trimResults().omitEmptyStrings().splitToStream(idString).map(Long::valueOf).collect(Collectors.toSet());
    }
}
