/*
 * Stand-in for okhttpfinal (not served): one form field, a text value or a file.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;

public class Part {
    final String name;
    final String value;
    final File file;

    public Part(String name, String value) {
        this.name = name;
        this.value = value;
        this.file = null;
    }

    public Part(String name, File file) {
        this.name = name;
        this.value = null;
        this.file = file;
    }
}
