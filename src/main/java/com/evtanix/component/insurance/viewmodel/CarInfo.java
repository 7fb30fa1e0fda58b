/*
 * Plain data holder for one vehicle in the car-insurance flow: plate, frame and engine numbers,
 * registration date, images, certificate number, transfer flag, owner name, postal address, ID
 * code and type, and insured region. Each String field has a matching getter and setter that store
 * and return the value exactly as given, null included, with no checks or conversion.
 */
package com.evtanix.component.insurance.viewmodel;

/**
 * <pre>
 * description: 车险
 * </pre>
 */
public class CarInfo {
    private String carNo; //车牌号
    private String proNo; // 车架号码
    private String engNo; //发动机号码
    private String regDate; // 注册日期
    /**
     * carImg and carImageUrl are separate fields, so setting one leaves the other untouched.
     */
    private String carImg; //车辆图片
    private String carId; // 车辆ID
    private String carCertNo; // 车证编号

    /**
     * Kept as a String rather than a boolean, so whatever text the caller stores here is returned
     * unchanged by getIsTrans.
     */
    private String isTrans; //是否过户
    private String carOwner; // 车主
    private String postAddress; // 邮寄地址
    private String idCode; //证件号码
    private String licenseType; //证件类型
    private String region; // 投保地区
    private String carImageUrl; // 车证图片

    /**
     * Separate from postAddress: each has its own getter and setter, and neither value is copied
     * into the other.
     */
    private String postAddr;


    /**
     * Defaults to false until setIscanChange is called.
     */
    private boolean iscanChange;


    public void setIscanChange(boolean iscanChange) {
        this.iscanChange = iscanChange;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getProNo() {
        return proNo;
    }

    public void setProNo(String proNo) {
        this.proNo = proNo;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getEngNo() {
        return engNo;
    }

    public void setEngNo(String engNo) {
        this.engNo = engNo;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getIsTrans() {
        return isTrans;
    }

    public void setIsTrans(String isTrans) {
        this.isTrans = isTrans;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarCertNo() {
        return carCertNo;
    }

    public void setCarCertNo(String carCertNo) {
        this.carCertNo = carCertNo;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    public void setCarImageUrl(String carImageUrl) {
        this.carImageUrl = carImageUrl;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getPostAddr() {
        return postAddr;
    }

    public void setPostAddr(String postAddr) {
        this.postAddr = postAddr;
    }
}
