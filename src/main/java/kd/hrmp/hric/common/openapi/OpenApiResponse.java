/*
 * Immutable response wrapper holding a string payload, created only through success.
 */
package kd.hrmp.hric.common.openapi;

public class OpenApiResponse {

    private final String data;

    private OpenApiResponse(String data) {
        this.data = data;
    }

    public static OpenApiResponse success(String data) {
        return new OpenApiResponse(data);
    }

    public String getData() {
        return data;
    }
}
