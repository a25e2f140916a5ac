/*
 * Carries the intermediate table number parsed from an execution task's taskinfo JSON.
 */
package kd.hrmp.hric.common.bean;

public class TaskInfo {

    private String midTableNumber;

    public String getMidTableNumber() {
        return midTableNumber;
    }

    public void setMidTableNumber(String midTableNumber) {
        this.midTableNumber = midTableNumber;
    }
}
