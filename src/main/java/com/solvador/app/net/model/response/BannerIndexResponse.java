/*
 * Response carrying a banner list, extending ResponseBase.
 */
package com.solvador.app.net.model.response;

import com.solvador.app.net.model.base.ResponseBase;
import com.solvador.app.net.model.bean.Banner;

import java.util.List;

import lombok.Data;

@Data
public class BannerIndexResponse extends ResponseBase {
    private List<Banner> banners;

    /**
     * Lombok's generated equals checks canEqual, so only other BannerIndexResponse objects can
     * compare equal.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof BannerIndexResponse;
    }
}
