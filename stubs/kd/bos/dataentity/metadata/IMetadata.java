// Stand-in for the Kingdee platform interface of this name.
package kd.bos.dataentity.metadata;

public interface IMetadata {
    String getName();
}
