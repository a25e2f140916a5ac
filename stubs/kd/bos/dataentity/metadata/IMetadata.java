// Stand-in for the Kingdee platform interface kd.bos.dataentity.metadata.IMetadata.
package kd.bos.dataentity.metadata;

public interface IMetadata {
    String getName();
}
