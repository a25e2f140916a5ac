/*
 * Builds the handler for an entity; the entity's metadata must be a query entity type, or the cast
 * throws ClassCastException.
 */
package kd.hrmp.hric.mservice.handle;

import kd.bos.entity.QueryEntityType;
import kd.bos.servicehelper.MetadataServiceHelper;

public class InitMidOpHandleFactory {

    public static AbstractInitMidOpHandle getInitMidOpHandle(String entityCode, String bussinessKey, String midTableNumber) {
        QueryEntityType queryEntityType = (QueryEntityType) MetadataServiceHelper.getDataEntityType(entityCode);
        return new InitMidTblOpHandleForQueryEntity(entityCode, bussinessKey, queryEntityType, midTableNumber);
    }
}
