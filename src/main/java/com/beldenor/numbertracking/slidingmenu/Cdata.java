/*
 * Immutable holder of four strings (country, isocode, ccode, cimage) that the constructor sets
 * once and getters read back, with no setters.
 */
package com.beldenor.numbertracking.slidingmenu;

public class Cdata {

    private String country;
    private String isocode;
    private String ccode;
    private String cimage;

    public Cdata(String country, String isocode, String ccode, String cimage) {
        this.country = country;
        this.isocode = isocode;
        this.ccode = ccode;
        this.cimage = cimage;

    }

    public String getCcode() {
        return ccode;
    }

    public String getCountry() {

        return country;
    }

    public String getIsocode() {
        return isocode;
    }

    public String getcimage() {
        return cimage;
    }

}
