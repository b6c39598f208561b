package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

/**
 * 激活 CDL：from 为 "PLAN" 或 "DIRECT"
 */
@Data
public class CDLActivateReq2 extends RequestBase {
    private String profileNo;
    private String from;
}
