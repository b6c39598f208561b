/*
 * Value object holding a response code and message as strings, with equals, hashCode and toString
 * all computed from both fields and safe against nulls.
 */
package com.solvador.app.net.model.base;

/**
 * 响应消息头

 */
public class ResponseHeader {
    /**
     * 响应码
     */
    private String rescode;

    /**
     * 响应描述
     */
    private String resmsg;

    public boolean canEqual(Object o) {
        return o instanceof ResponseHeader;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResponseHeader)) {
            return false;
        }
        ResponseHeader other = (ResponseHeader) o;
        // The check runs from the other side too, so a subclass that narrows canEqual never
        // compares equal to a plain ResponseHeader.
        if (!other.canEqual(this)) {
            return false;
        }
        String thisRescode = getRescode();
        String otherRescode = other.getRescode();
        // Codes are compared as text, so 0 and 00 differ, and null matches only null.
        if (thisRescode == null ? otherRescode != null : !thisRescode.equals(otherRescode)) {
            return false;
        }
        String thisResmsg = getResmsg();
        String otherResmsg = other.getResmsg();
        if (thisResmsg == null ? otherResmsg != null : !thisResmsg.equals(otherResmsg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String thisRescode = getRescode();
        // Computes (code hash + 59) * 59 + message hash, so with both fields null the result is 59
        // * 59 = 3481. Overflow wraps silently, which keeps the result consistent with equals.
        int result = (thisRescode == null ? 0 : thisRescode.hashCode()) + 59;
        String thisResmsg = getResmsg();
        return result * 59 + (thisResmsg != null ? thisResmsg.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ResponseHeader(rescode=" + getRescode() + ", resmsg=" + getResmsg() + ")";
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }

}
