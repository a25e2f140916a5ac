// Stand-in for the Kingdee platform interface kd.bos.dataentity.metadata.IDataEntityProperty.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty extends IMetadata {
    /** The entity the property belongs to. */
    IMetadata getParent();
}
