/*
 * Generic envelope holding a typed data payload, a success flag, and an error code with message.
 */
package com.solvador.app.retrofit.response;

import lombok.Data;

@Data
public class BaseResponse<T> {
    private T data;
    private ErrorBean error;
    private boolean result;

    @Data
    public static class ErrorBean {
        private String code;
        private String message;
    }
}
