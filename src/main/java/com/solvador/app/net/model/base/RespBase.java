/*
 * Reply envelope that a response is read into before any typed model. Callers check result first,
 * then either parse the data text into their own type or read code and message from error.
 */
package com.solvador.app.net.model.base;

/**
 * 响应联合体：{"result":true,"data":...} 或 {"result":false,"error":{"code":...,"message":...}}
 * data 以文本读出（对象或数组为其 JSON 文本），由调用方再解析。
 */
public class RespBase {

    private boolean result;

    private String data;

    /**
     * Filled on failure; on success it may be absent, so null-check it before reading.
     */
    private ErrorBean error;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    /**
     * Code is text, so compare it as a string, not as a number.
     */
    public static class ErrorBean {

        private String code;

        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
