/*
 * Creates intermediate-table metadata from init templates: each template that names a table is
 * deployed as an entity made of fixed system columns plus its mapped fields.
 */
package kd.hrmp.hric.bussiness.service.task.exec;

import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.FieldProp;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

public class MidTableAutoGenerateExecTask {

    /** 已部署的中间表是否重建 */
    private final boolean rebuild;

    public MidTableAutoGenerateExecTask(boolean rebuild) {
        this.rebuild = rebuild;
    }

    public void generate() {
        for (DynamicObject template : new HRBaseServiceHelper("hric_inittemplate").query("intermediatetable,mappingentry", null)) {
            String midTableNumber = template.getString("intermediatetable");
            // Skips templates with no table; unless rebuild is set, it also skips tables whose
            // metadata already exists.
            if (HRStringUtils.isEmpty(midTableNumber) || !rebuild && MetadataServiceHelper.getDataEntityType(midTableNumber) != null) {
                continue;
            }
            Stream<String> midFields = template.getDynamicObjectCollection("mappingentry").stream().map(entry -> entry.getString("midfield"));
            // System columns come first, and distinct drops repeats, e.g. midfields name, id, name
            // give id, hrictaskid, hricbizid, initstatus, hricsourcesys, name.
            FieldProp[] props = Stream.concat(Stream.of("id", "hrictaskid", "hricbizid", "initstatus", "hricsourcesys"), midFields)
                    .distinct().map(FieldProp::new).toArray(FieldProp[]::new);
            MetadataServiceHelper.deploy(new MainEntityType(midTableNumber, props));
        }
    }
}
