/*
 * Holds one number with a call flag and a message flag; the number cannot change after
 * construction, while either flag can be changed.
 */
package com.beldenor.numbertracking;

public class ListModel {
    private boolean chkCall = false;
    private boolean chkMsg = false;
    private String number = "";
    /**
     * The message flag comes before the call flag in the arguments, the reverse of the field
     * order.
     */
    public ListModel(String num,boolean msgbln,boolean callbln){
        number = num;
        chkMsg = msgbln;
        chkCall = callbln;

    }

    public boolean getCall(){

        return chkCall;
    }

    public boolean getMsg(){

        return chkMsg;
    }

    public String getNumber(){

        return number;
    }

    public void setCall(boolean chk){
        chkCall = chk;
    }

    public void setMsg(boolean chk){
        chkMsg = chk;
    }



}
