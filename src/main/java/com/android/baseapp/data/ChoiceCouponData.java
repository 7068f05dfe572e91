/*
 * Bundles three ChoiceCouponEffectiveData groups (Effective, MyCoupon and Invalid) with an
 * ExplainUrl string. Each group has the same shape, a count plus a list, so one routine can read
 * all three. Any group is null until its setter is called.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ChoiceCouponData implements JsonInterface {

    private ChoiceCouponEffectiveData Effective;
    private ChoiceCouponEffectiveData MyCoupon;
    private String ExplainUrl;
    private ChoiceCouponEffectiveData Invalid;

    public ChoiceCouponEffectiveData getEffective() {
        return Effective;
    }

    public ChoiceCouponEffectiveData getMyCoupon() {
        return MyCoupon;
    }

    public String getExplainUrl() {
        return ExplainUrl;
    }

    public ChoiceCouponEffectiveData getInvalid() {
        return Invalid;
    }

    public void setEffective(ChoiceCouponEffectiveData Effective) {
        this.Effective = Effective;
    }

    public void setMyCoupon(ChoiceCouponEffectiveData MyCoupon) {
        this.MyCoupon = MyCoupon;
    }

    public void setExplainUrl(String ExplainUrl) {
        this.ExplainUrl = ExplainUrl;
    }

    public void setInvalid(ChoiceCouponEffectiveData Invalid) {
        this.Invalid = Invalid;
    }

}
