// Stand-in for the Kingdee platform interface of this name.
package kd.bos.service.upgrade;

public interface IUpgradeService {
    UpgradeResult afterExecuteSqlWithResult(String currentCloudVer, String fromVer, String databaseID, String sqlFileName);
}
