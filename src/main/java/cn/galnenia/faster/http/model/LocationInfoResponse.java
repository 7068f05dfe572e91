/*
 * Reply of the IP lookup, read-only: a result code beside a LocationData payload whose only field
 * is isp.
 */
package cn.galnenia.faster.http.model;

import java.io.Serializable;

/**
 * Reply of the IP lookup service. Its code 0 means success (not HttpCode.SUCCESS).
 */
public class LocationInfoResponse {
    /**
     * An int, so it reads 0 when the reply leaves it unset.
     */
    private int code;
    private LocationData data;

    public int getCode() {
        return code;
    }

    public LocationData getData() {
        return data;
    }

    public static class LocationData implements Serializable {
        private String isp;

        public String getIsp() {
            return isp;
        }
    }
}
