/*
 * Immutable tag holding its id, its name and the id of its category; CategoryFragment opens a
 * tag's news by its id and name.
 */
package cn.galnenia.faster.model;

import java.io.Serializable;

/**
 * A news tag of a category.
 */
public class TagsModel implements Serializable {
    private int id;
    private String name;
    private int categoryId;

    public TagsModel(int id, String name, int categoryId) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
