package com.beldenor.numbertracking.slidingmenu;

/**
 * One contact row: the "name\nnumber" label, the operator name and the state.
 */
public class User {

    private String number;
    private String name;
    private String state;

    /**
     * Parameter order is number, name, state; the three values are stored as passed and never
     * changed afterwards.
     */
    public User(String number, String name, String state) {
        this.number = number;
        this.name = name;
        this.state = state;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
