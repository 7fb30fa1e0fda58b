/*
 * Holds the signed-in user's profile as plain fields: identity, contact and work details, image
 * references, bank details and a list of contacts. It also holds an organisation id taken from
 * EQConstants when the object is created. Getters exist only for userid, userPhone, orgid, the two
 * int fields, imgIdCardUrl and imgDriveUrl; the other fields can only be set. No method checks or
 * changes a value.
 */
package com.evtanix.common;

import com.evtanix.android.util.EQConstants;

import java.util.List;

/**
 * 用户信息，登录成功后设置，退出登录后清空
 */
public class UserInfo {
    private String userid;
    private String userPhone;
    /**
     * Read once when the object is built, and there is no setter. If getOrgId later returns
     * something else, an existing object keeps the old value.
     */
    private String orgid = EQConstants.getOrgId();
    private String customName;
    /**
     * This field and customRegionInt are primitive ints, so they read as 0 until set, and a stored
     * 0 cannot be told apart from an unset value.
     */
    private int customMarStatusInt;
    private int customRegionInt;
    private String customAddr;
    private String customAge;
    private String customBirthday;
    private String customCertNo;
    private String customComAddress;
    private String customComName;
    private String customComTel;
    private String customComType;
    private String customJob;
    private String customInvcode;
    private String score;
    private String imgIdCardUrl;
    private String imgIdCardInv;
    private String imgDriveUrl;
    private String imgDriveInv;
    private String customBankAccName;
    private String customBankCardNo;
    private String imgEwm;
    private String imgEwmCopy;
    private String imagePortrait;
    /**
     * Null until setLinkManList is called; the setter stores the caller's list object itself.
     */
    private List<LinkMan> linkManList;

    /**
     * 联系人
     */
    public class LinkMan {
        /**
         * LinkMan is a non-static inner class, so code that creates one needs an enclosing
         * UserInfo, as in userInfo.new LinkMan(). Its fields are public and have no accessors.
         */
        public int id;
        public String customLinkManCertNo;
        public String customLinkManEduc;
        public String customLinkManName;
        public String customLinkManRelaType;
        public String customLinkManTel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getCustomMarStatusInt() {
        return customMarStatusInt;
    }

    public void setCustomMarStatusInt(int customMarStatusInt) {
        this.customMarStatusInt = customMarStatusInt;
    }

    public int getCustomRegionInt() {
        return customRegionInt;
    }

    public void setCustomRegionInt(int customRegionInt) {
        this.customRegionInt = customRegionInt;
    }

    public void setCustomAddr(String customAddr) {
        this.customAddr = customAddr;
    }

    public void setCustomAge(String customAge) {
        this.customAge = customAge;
    }

    public void setCustomBirthday(String customBirthday) {
        this.customBirthday = customBirthday;
    }

    public void setCustomCertNo(String customCertNo) {
        this.customCertNo = customCertNo;
    }

    public void setCustomComAddress(String customComAddress) {
        this.customComAddress = customComAddress;
    }

    public void setCustomComName(String customComName) {
        this.customComName = customComName;
    }

    public void setCustomComTel(String customComTel) {
        this.customComTel = customComTel;
    }

    public void setCustomComType(String customComType) {
        this.customComType = customComType;
    }

    public void setCustomJob(String customJob) {
        this.customJob = customJob;
    }

    public void setCustomInvcode(String customInvcode) {
        this.customInvcode = customInvcode;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImgIdCardUrl() {
        return imgIdCardUrl;
    }

    public void setImgIdCardUrl(String imgIdCardUrl) {
        this.imgIdCardUrl = imgIdCardUrl;
    }

    public void setImgIdCardInv(String imgIdCardInv) {
        this.imgIdCardInv = imgIdCardInv;
    }

    public String getImgDriveUrl() {
        return imgDriveUrl;
    }

    public void setImgDriveUrl(String imgDriveUrl) {
        this.imgDriveUrl = imgDriveUrl;
    }

    public void setImgDriveInv(String imgDriveInv) {
        this.imgDriveInv = imgDriveInv;
    }

    public void setCustomBankAccName(String customBankAccName) {
        this.customBankAccName = customBankAccName;
    }

    public void setCustomBankCardNo(String customBankCardNo) {
        this.customBankCardNo = customBankCardNo;
    }

    public void setImgEwm(String imgEwm) {
        this.imgEwm = imgEwm;
    }

    public void setImgEwmCopy(String imgEwmCopy) {
        this.imgEwmCopy = imgEwmCopy;
    }

    public void setImagePortrait(String imagePortrait) {
        this.imagePortrait = imagePortrait;
    }

    public void setLinkManList(List<LinkMan> linkManList) {
        this.linkManList = linkManList;
    }
}
