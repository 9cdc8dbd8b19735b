/*
 * Carries one page of moments with the reader's data degree, which arrives both at top level and
 * inside userBase.
 */
package com.zy.gamapp.model.responseBean;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** A page of moments, with the reader's data degree (profile completeness). */
public class CheckDynamicResponse extends BaseResponse<CheckDynamicResponse> {
    private double dataDegree;
    private List<MomentData> momentList;
    private UserBase userBase;

    public double getDataDegree() {
        return dataDegree;
    }

    public List<MomentData> getMomentList() {
        return momentList;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    /**
     * Each data degree getter returns its own field, so the two values may differ.
     */
    public static class UserBase {
        private double dataDegree;

        public double getDataDegree() {
            return dataDegree;
        }
    }
}
