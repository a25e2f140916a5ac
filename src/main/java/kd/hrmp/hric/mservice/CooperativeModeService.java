/*
 * Upgrade hook whose post-SQL callback ignores all of its arguments and returns null for every
 * call.
 */
package kd.hrmp.hric.mservice;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class CooperativeModeService implements IUpgradeService {

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String currentCloudVer, String fromVer, String databaseID, String sqlFileName) {
        return null;
    }
}
