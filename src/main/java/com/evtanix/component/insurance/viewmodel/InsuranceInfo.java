/*
 * Coverage data for an insurance order: amount, loan and limit fields, status, account and
 * organisation ids, a numeric batch code, and a list of per-item coverage details that
 * getCheckedDetail searches by code.
 */
package com.evtanix.component.insurance.viewmodel;

import java.util.List;

/**
 * <pre>
 * description:保障内容
 * </pre>
 */
public class InsuranceInfo {

    public String amount ;
    public String loanContractId ;
    public String busiTime ;
    public String loanLimit;
    public List<InsuranceDetail> bxDetails;
    public int status ;
    public String accId;
    public String bxOrgId;
    public long batchCode;

    /**
     * Non-static inner class, so each detail belongs to an enclosing InsuranceInfo instance.
     * isFreePay and inOut hold -1 until they are assigned.
     */
    public class InsuranceDetail{
        public String bxCode ;
        public String bxName ;
        public String amount ;
        public String noAmount ;
        public String amountLimit ;
        public int isFreePay = -1;// 是否免费
        public int inOut = -1;


    }

    /**
     * Returns the first detail whose bxCode equals judgeCode. It returns null when bxDetails is
     * null or nothing matches. judgeCode must be non-null whenever the list has entries, because
     * equals is called on it.
     */
    public InsuranceDetail getCheckedDetail(String judgeCode) {
        if (bxDetails != null) {
            for (InsuranceDetail insuranceDetail : bxDetails) {
                if (judgeCode.equals(insuranceDetail.bxCode)) {
                    return insuranceDetail;
                }
            }
        }
        return null;
    }

    public void setLoanLimit(String loanLimit) {
        this.loanLimit = loanLimit;
    }

    public void setBxOrgId(String bxOrgId) {
        this.bxOrgId = bxOrgId;
    }

    public List<InsuranceDetail> getBxDetails() {
        return bxDetails;
    }

    /**
     * A batchCode of 0 still yields the string "0" here, while hasBatchCode treats 0 as having no
     * batch code.
     */
    public String getBatchCode() {
        return String.valueOf(batchCode);
    }

    public boolean hasBatchCode() {
        return batchCode != 0;
    }
}
