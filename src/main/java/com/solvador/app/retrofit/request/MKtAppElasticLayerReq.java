package com.solvador.app.retrofit.request;

import com.solvador.app.net.model.base.RequestBase;

/**
 * 营销弹层
 */
public class MKtAppElasticLayerReq extends RequestBase {
}
