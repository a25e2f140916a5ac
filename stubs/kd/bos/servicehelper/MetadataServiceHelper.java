// Stand-in for the Kingdee platform class of this name: deployed types in memory.
package kd.bos.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    public static MainEntityType getDataEntityType(String name) { return TYPES.get(name); }

    public static void deploy(MainEntityType type) { TYPES.put(type.getName(), type); }
}
