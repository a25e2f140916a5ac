package kd.hrmp.hric.common.openapi;

/**
 * <p>开放接口返回</p>
 */
public class OpenApiResponse {

    private final boolean success;

    private final String data;

    private OpenApiResponse(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public static OpenApiResponse success(String data) {
        return new OpenApiResponse(true, data);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
