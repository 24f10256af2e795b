/*
 * Holds one call record: number, call type, time and duration, given to the constructor and
 * changeable through setters. getState always returns null.
 */
package com.beldenor.numbertracking.slidingmenu;

import java.util.Date;

public class User1 {

	private String number;
	private String calltype;
	Date callDayTime;
	private String dur; 
	private String states;
	
    /**
     * callDayTime is kept by reference, so later changes to the passed Date show through
     * getCallDayTime.
     */
    public User1(String number2, String calltype2, Date callDayTime2,
    		String duration) {
        this.number = number2;
        this.calltype= calltype2;
        this.callDayTime = callDayTime2;       
        this.dur = duration;
        
    }
    

    public Date getCallDayTime()
    {
    	return callDayTime;
    }
    public String getCalltype() {
		return calltype;
	}

	public String getDur() {
		return dur;
	}
	public String getNumber() {
		return number;
	}
	public String getState() {
		return null;
	}


	public void setCallDayTime(Date callDayTime) {
		this.callDayTime = callDayTime;
	}
    public void setCalltype(String calltype) {
		this.calltype = calltype;
	}


	public void setDur(String dur) {
		this.dur = dur;
	}


	public void setNumber(String number) {
		this.number = number;
	}
	
}
