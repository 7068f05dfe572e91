/*
 * Stand-in for okhttpfinal (not served): the form fields of a request and the screen it belongs to.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final HttpCycleContext httpCycleContext;
    final List<Part> parts = new ArrayList<>();

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }

    public void addFormDataPart(String name, String value) {
        parts.add(new Part(name, value == null ? "" : value));
    }

    public void addFormDataPart(String name, int value) {
        addFormDataPart(name, String.valueOf(value));
    }

    public void addFormDataPart(String name, long value) {
        addFormDataPart(name, String.valueOf(value));
    }

    public void addFormDataPart(String name, float value) {
        addFormDataPart(name, String.valueOf(value));
    }

    public void addFormDataPart(String name, double value) {
        addFormDataPart(name, String.valueOf(value));
    }

    public void addFormDataPart(String name, boolean value) {
        addFormDataPart(name, String.valueOf(value));
    }

    public void addFormDataPart(String name, File file) {
        parts.add(new Part(name, file));
    }
}
