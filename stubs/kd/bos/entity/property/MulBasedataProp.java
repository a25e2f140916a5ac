// Stand-in for the Kingdee platform class of this name: references to several base data.
package kd.bos.entity.property;

public class MulBasedataProp extends BasedataProp {
    public MulBasedataProp(String name, String baseEntityId) { super(name, baseEntityId); }
}
