// Stand-in for the Kingdee platform class of this name.
package kd.bos.entity.list;

public class JoinEntity {
    private final String entityName;

    public JoinEntity(String entityName) { this.entityName = entityName; }

    public String getEntityName() { return entityName; }
}
