/*
 * Wraps one ResponseHeader and bases equals, hashCode and toString entirely on it, treating a null
 * header as a value in its own right.
 */
package com.solvador.app.net.model.base;

/**
 * 响应联合体
 */
public class ResponseBase {

    /**
     * 消息头
     */
    private ResponseHeader header;

    /**
     * If a subclass overrides this to accept only its own type, equals rejects a plain
     * ResponseBase from either side, so equality stays symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof ResponseBase;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResponseBase)) {
            return false;
        }
        ResponseBase other = (ResponseBase) o;
        if (!other.canEqual(this)) {
            return false;
        }
        ResponseHeader thisHeader = getHeader();
        ResponseHeader otherHeader = other.getHeader();
        if (thisHeader == null ? otherHeader != null : !thisHeader.equals(otherHeader)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ResponseHeader thisHeader = getHeader();
        // Two instances with null headers are equal and both hash to 59; otherwise the result is
        // 59 plus the header's hash, wrapping in int arithmetic.
        return 59 + (thisHeader == null ? 0 : thisHeader.hashCode());
    }

    @Override
    public String toString() {
        return "ResponseBase(header=" + getHeader() + ")";
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }

}
