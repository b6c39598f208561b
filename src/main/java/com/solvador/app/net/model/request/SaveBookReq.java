/*
 * Every string field starts as empty rather than null, so they are never null unless a setter
 * stores null. Lombok's @Data supplies the accessors.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class SaveBookReq extends RequestBase {

    /**
     * 预定ID 预定ID与深圳车型组UUID只会存在一个
     */

    private String bookID = "";
    /**
     * 网店配置显示的用户
     */
    private String profileNo = "";

    /**
     * 标识
     */
    private String mark = "";

    /**
     * 读取标识【 0不可读取，1：读取置顶预定单，2：读取深圳车型组预定单】
     */
    private String readStatus = "";
}
