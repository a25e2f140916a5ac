// Stand-in for the Kingdee platform class of this name.
package kd.bos.service.upgrade;

public class UpgradeResult {
}
