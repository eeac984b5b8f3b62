/*
 * Stand-in for ImagePicker's picked image (not served by the registries here).
 */
package com.nguyenhoanglam.imagepicker.model;

public class Image {

    private final String path, name;

    public Image(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
