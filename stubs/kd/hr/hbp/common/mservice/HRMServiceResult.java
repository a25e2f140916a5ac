// Stand-in for the HR base platform class of this name.
package kd.hr.hbp.common.mservice;

public class HRMServiceResult {
    private boolean success;
    private String message;

    public static HRMServiceResult success() {
        HRMServiceResult result = new HRMServiceResult();
        result.success = true;
        return result;
    }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public void setMessage(String message) { this.message = message; }
}
