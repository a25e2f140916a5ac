// Stand-in for the Kingdee platform class kd.bos.service.upgrade.UpgradeResult.
package kd.bos.service.upgrade;

public class UpgradeResult {
}
