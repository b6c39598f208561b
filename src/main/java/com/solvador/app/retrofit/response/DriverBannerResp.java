package com.solvador.app.retrofit.response;

import lombok.Data;

/**
 * 自驾 banner
 */
@Data
public class DriverBannerResp {
}
