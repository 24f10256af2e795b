package com.beldenor.numbertracking.GPSRouteFinder;

/**
 * One place category: its list icon, its map-marker drawable and its place type name.
 */
public class NearByModel {

    private int img;
    private int marker;
    private String name;

    /**
     * img is the icon in the category list; marker is the drawable used for that category's map
     * pins.
     */
    public NearByModel(int img, int marker, String name) {
        this.img = img;
        this.marker = marker;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public int getMarker() {
        return marker;
    }

    public String getName() {
        return name;
    }
}
