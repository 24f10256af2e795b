/*
 * Mutable record for one number lookup, holding an int number, operator name, state name, an icon
 * value and two location strings, each with a getter and a setter.
 */
package com.beldenor.numbertracking.slidingmenu;

public class Contact {
    /**
     * Because the number is held as an int, it keeps no leading zeros and cannot exceed
     * 2147483647.
     */
    private int _mobilenumber;
    private String _operatorname;
    private String _statename;
    private int _iconval;
    private String _lat;
    private String _lang;

    // constructor
    public Contact(int mobilephone, String operatorname, String statename,
                   int iconval, String lat, String lang) {
        this._mobilenumber = mobilephone;
        this._operatorname = operatorname;
        this._statename = statename;
        this._iconval = iconval;
        this._lat = lat;
        this._lang = lang;
    }

    // constructor
    public Contact(String statename, int iconval) {
        // This constructor sets only the state and the icon value; the number stays 0, and the
        // operator, lat and lang fields stay null until their setters run.
        this._statename = statename;
        this._iconval = iconval;
    }

    public int getMobilenumber() {
        return this._mobilenumber;
    }

    /**
     * Stores the int as given; the class does no range or format check.
     */
    public void setMobilenumber(int mobilephone) {

        _mobilenumber = mobilephone;

    }

    public String getOperatorname() {
        return this._operatorname;
    }

    public void setOperatorname(String operatorname) {
        this._operatorname = operatorname;
    }

    public String getStatename() {
        return this._statename;
    }

    public void setStatename(String statename) {
        this._statename = statename;
    }

    public int getIconVal() {
        return this._iconval;
    }

    public void setIconVal(int iconval) {
        _iconval = iconval;
    }

    public String getLang() {
        return this._lang;
    }

    public void setLang(String lang) {
        this._lang = lang;
    }

    public String getLat() {
        return this._lat;
    }

    public void setLat(String lat) {
        this._lat = lat;
    }

}
