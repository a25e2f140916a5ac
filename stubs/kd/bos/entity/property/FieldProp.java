// Stand-in for the Kingdee platform class of this name: a plain field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IMetadata;

public class FieldProp implements IDataEntityProperty {
    private final String name;
    private IMetadata parent;

    public FieldProp(String name) { this.name = name; }

    @Override
    public String getName() { return name; }

    @Override
    public IMetadata getParent() { return parent; }

    public void setParent(IMetadata parent) { this.parent = parent; }
}
