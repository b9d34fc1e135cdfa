/*
 * Response bean holding a promotion array and one top promotion, which fastjson maps to the JSON
 * keys "apps" and "topApp". The setters return this so they can be chained.
 */
package com.huaban.sdk.api.promotion;

import com.alibaba.fastjson.annotation.JSONField;
import com.huaban.sdk.api.promotion.bean.Promotion;

public class PromotionListResponse {

    /**
     * Null until set; there is no empty-array default.
     */
    private Promotion[] _promotions;

    private Promotion _topPromotion;

    @JSONField(name = "topApp")
    public Promotion getTopPromotion() {
        return _topPromotion;
    }

    @JSONField(name = "topApp")
    public PromotionListResponse setTopPromotion(Promotion top) {
        this._topPromotion = top;
        return this;
    }

    @JSONField(name = "apps")
    public Promotion[] getPromotions() {
        return _promotions;
    }

    @JSONField(name = "apps")
    public PromotionListResponse setPromotions(Promotion[] promotions) {
        this._promotions = promotions;
        return this;
    }

}
