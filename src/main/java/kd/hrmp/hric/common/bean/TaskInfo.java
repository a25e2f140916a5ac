package kd.hrmp.hric.common.bean;

/**
 * <p>执行任务的任务信息（taskinfo）</p>
 */
public class TaskInfo {

    private String midTableNumber;

    public String getMidTableNumber() {
        return midTableNumber;
    }

    public void setMidTableNumber(String midTableNumber) {
        this.midTableNumber = midTableNumber;
    }
}
