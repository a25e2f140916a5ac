// Stand-in for the Kingdee platform class kd.bos.entity.list.JoinEntity.
package kd.bos.entity.list;

public class JoinEntity {
    private final String entityName;

    public JoinEntity(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }
}
