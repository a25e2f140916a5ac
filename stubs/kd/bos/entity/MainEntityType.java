// Stand-in for the Kingdee platform class kd.bos.entity.MainEntityType: an entity's name and fields.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.property.FieldProp;

public class MainEntityType implements IMetadata {
    private final String name;
    private final List<IDataEntityProperty> properties = new ArrayList<>();

    public MainEntityType(String name, FieldProp... props) {
        this.name = name;
        for (FieldProp prop : props) {
            prop.setParent(this);
            properties.add(prop);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public List<IDataEntityProperty> getProperties() {
        return properties;
    }
}
