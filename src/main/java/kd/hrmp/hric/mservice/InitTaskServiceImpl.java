/*
 * Answers two task queries for callers of IInitTaskService. getPreTaskMap loads a task's
 * prerequisite tasks and reloads their implementation items with only the fields it reads. It puts
 * those items back into the prerequisite objects, keeps the ones that checkDataSourceForA accepts,
 * and maps each entity scope number to a prerequisite task id. getTaskWithSpecifyParam rejects
 * empty inputs and then passes the query to the domain service held in iInitTaskDomainService.
 */
package kd.hrmp.hric.mservice;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hric.bussiness.common.ServiceFactory;
import kd.hrmp.hric.bussiness.domain.init.IInitTaskDomainService;
import kd.hrmp.hric.bussiness.service.ImplItemListDaoHelper;
import kd.hrmp.hric.bussiness.service.InitTaskServiceHelper;
import kd.hrmp.hric.common.util.HricObjectUtils;

/**
 * <p>初始化任务服务类实现</p>
 */
public class InitTaskServiceImpl implements IInitTaskService {

    private static final Log LOG = LogFactory.getLog(InitTaskServiceImpl.class);

    private IInitTaskDomainService iInitTaskDomainService = ServiceFactory.getService(IInitTaskDomainService.class);

    @Override
    public Map<String, Long> getPreTaskMap(long taskId) {
        // A missing task gives an empty map, so callers never receive null.
        DynamicObject task = InitTaskServiceHelper.getTask("pretask", taskId);
        if (HricObjectUtils.isEmpty(task)) {
            return Maps.newHashMapWithExpectedSize(0);
        }

        DynamicObjectCollection preTasks = task.getDynamicObjectCollection("pretask");
        List<DynamicObject> preTaskList = preTasks.stream().map(it -> it.getDynamicObject("fbasedataid")).collect(Collectors.toList());
        List<Long> implItemIdList = preTaskList.stream().map(dyn -> dyn.getDynamicObject("implitemrel").getLong("id")).collect(Collectors.toList());

        // One batch load brings in only the data source flag and the entity scope, which are the
        // two fields read later in this method.
        DynamicObject[] implItemDyns = ImplItemListDaoHelper.getImplItemObjectByIds("initfordatasource,entityobjscope", implItemIdList);
        Map<Long, DynamicObject> implItemMap = Arrays.stream(implItemDyns).collect(Collectors.toMap(dyn -> dyn.getLong("id"), dyn -> dyn));

        // Each stale item reference is replaced with its loaded copy. An id that was not loaded
        // becomes null, and the filter below then drops that task.
        preTaskList.stream().forEach(dyn -> dyn.set("implitemrel", implItemMap.get(dyn.getDynamicObject("implitemrel").getLong("id"))));
        // When two prerequisite tasks share a scope number, the first one in list order wins; for
        // example, scope X with ids 10 and then 20 gives X→10.
        return preTaskList.stream().filter(dyn -> checkDataSourceForA(dyn))
                .collect(Collectors.toMap(dyn -> dyn.getDynamicObject("implitemrel").getDynamicObject("entityobjscope").getString("number"),
                        dyn -> dyn.getLong("id"), (k1, k2) -> k1));
    }

    @Override
    public DynamicObject[] getTaskWithSpecifyParam(Map<String, Set<Long>> fieldFilterMap, Set<String> selectFieldSet) {
        // When either input is empty, the method returns an empty array and never calls the domain
        // service.
        if (CollectionUtils.isEmpty(fieldFilterMap)) {
            LOG.warn("[HRIC]Call RPC Service,getTaskWithTaskIdSet:{} is null", fieldFilterMap);
            return new DynamicObject[0];
        }

        if (CollectionUtils.isEmpty(selectFieldSet)) {
            LOG.warn("[HRIC]Call RPC Service,getTaskWithTaskIdSet:{} is null", selectFieldSet);
            return new DynamicObject[0];
        }

        return iInitTaskDomainService.getTaskWithSpecifyParam(fieldFilterMap, selectFieldSet);
    }

    /**
     * Returns true only when the task has an implementation item whose initfordatasource equals
     * "A". A null item gives false.
     */
    private boolean checkDataSourceForA(DynamicObject task) {
        return Optional.ofNullable(task.getDynamicObject("implitemrel"))
                .map(dyn -> HRStringUtils.equals("A", dyn.getString("initfordatasource")))
                .orElseGet(()->false);
    }
}
