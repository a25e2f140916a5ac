// Stand-in for the Kingdee platform class of this name: an entity's name and fields.
package kd.bos.entity;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.property.FieldProp;

public class MainEntityType implements IMetadata {
    private final String name;
    private final List<IDataEntityProperty> properties;

    public MainEntityType(String name, FieldProp... props) {
        this.name = name;
        this.properties = Arrays.asList(props);
        Arrays.stream(props).forEach(prop -> prop.setParent(this));
    }

    @Override
    public String getName() { return name; }

    public List<IDataEntityProperty> getProperties() { return properties; }
}
