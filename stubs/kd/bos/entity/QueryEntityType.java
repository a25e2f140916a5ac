// Stand-in for the Kingdee platform class of this name: a main entity and its join entities.
package kd.bos.entity;

import java.util.Arrays;
import java.util.List;

import kd.bos.entity.list.JoinEntity;

public class QueryEntityType extends MainEntityType {
    private final String entityName;
    private final List<JoinEntity> joinEntitys;

    public QueryEntityType(String name, String entityName, JoinEntity... joinEntitys) {
        super(name);
        this.entityName = entityName;
        this.joinEntitys = Arrays.asList(joinEntitys);
    }

    public String getEntityName() { return entityName; }

    public List<JoinEntity> getJoinEntitys() { return joinEntitys; }
}
