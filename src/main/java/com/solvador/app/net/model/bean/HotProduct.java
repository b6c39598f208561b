package com.solvador.app.net.model.bean;

import lombok.Data;

/**
 * 热门产品
 */
@Data
public class HotProduct {
}
