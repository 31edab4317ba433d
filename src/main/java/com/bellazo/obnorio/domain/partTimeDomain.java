/*
 * Serializable record of one part-time job posting, holding name, place, pay, posting time and
 * category as strings. The constructor sets all of them, and each can then be changed on its own
 * through a setter and getter pair with no checks.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

public class partTimeDomain implements Serializable {

    /**
     * Same value as in restaurantDishDomain and takeawayDishDomain; changing it stops earlier
     * serialized forms of this class from being read back.
     */
    private static final long serialVersionUID = -7620435178023928252L;

    //兼职名
    private String PartTimeName;
    //兼职地点
    private String PartTimePlace;
    //兼职待遇
    private String PartTimePay;
    //兼职发布时间
    private String PartTimeWriteTime;
    //兼职类别
    private String PartTimeCat;

    public partTimeDomain(String partTimeName, String partTimePlace, String partTimePay, String partTimeWriteTime, String partTimeCat) {
        PartTimeName = partTimeName;
        PartTimePlace = partTimePlace;
        PartTimePay = partTimePay;
        PartTimeWriteTime = partTimeWriteTime;
        PartTimeCat = partTimeCat;
    }

    public void setPartTimeName(String partTimeName) {
        PartTimeName = partTimeName;
    }

    public String getPartTimeName() {
        return PartTimeName;
    }

    /**
     * The parameter has the field's exact name, so the this. prefix is what makes this assign the
     * field rather than the parameter.
     */
    public void setPartTimePlace(String PartTimePlace) {
        this.PartTimePlace = PartTimePlace;
    }

    public String getPartTimePlace() {
        return PartTimePlace;
    }

    public void setPartTimePay(String PartTimePay) {
        this.PartTimePay = PartTimePay;
    }

    public String getPartTimePay() {
        return PartTimePay;
    }

    public void setPartTimeWriteTime(String PartTimeWriteTime) {
        this.PartTimeWriteTime = PartTimeWriteTime;
    }

    public String getPartTimeWriteTime() {
        return PartTimeWriteTime;
    }

    public void setPartTimeCat(String PartTimeCat) {
        this.PartTimeCat = PartTimeCat;
    }

    public String getPartTimeCat() {
        return PartTimeCat;
    }
}
