/*
 * Immutable pair of a category id and its name; the id is the value that TagsModel keeps as its
 * categoryId.
 */
package cn.galnenia.faster.model;

import java.io.Serializable;

/**
 * A category of tags (see CategoryUtils).
 */
public class CategoryModel implements Serializable {
    private int id;
    private String name;

    public CategoryModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
