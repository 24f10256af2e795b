package com.beldenor.numbertracking.GPSRouteFinder;

/**
 * One saved bookmark: its row id (as text) and the place name.
 */
public class BookmarkModel {

    private String id;
    private String name;

    /**
     * Values are kept as passed and never change, since there are no setters.
     */
    public BookmarkModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
