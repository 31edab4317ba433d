/*
 * Holds one takeaway shop entry as six strings: store name, image URL, minimum order price, weekly
 * and monthly sales, and an id. Each is set by the constructor and has a setter and a getter, with
 * no parsing, so sales figures and prices stay text.
 */
package com.bellazo.obnorio.domain;

public class takeOutDomain {
    private String storeName;
    private String imgUrl;
    private String sendLowPrice;
    private String lastWeekSale;
    private String lastTimeSale;
    private String ID;

    /**
     * Arguments are stored in this order: store name, image URL, minimum price, weekly sales,
     * monthly sales, ID.
     */
    public takeOutDomain(String mStoreNmae, String MimgUrl, String sendLowPrice, String mlastWeed, String mLastTimeSale, String ID) {
        this.storeName = mStoreNmae;
        this.imgUrl = MimgUrl;
        this.sendLowPrice = sendLowPrice;
        this.lastWeekSale = mlastWeed;
        this.lastTimeSale = mLastTimeSale;
        this.ID = ID;
    }

    //设置商店名字
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    //设置用于下载的图片url
    public void setImgUrl(String ImgUrl) {
        this.imgUrl = ImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    //设置起送价格
    public void setSendLowPrice(String sendLowPrice) {
        this.sendLowPrice = sendLowPrice;
    }

    /**
     * Sole reader of the value from setSendLowPrice or the third constructor argument.
     */
    public String getSendLowPirce() {
        return sendLowPrice;
    }

    //设置最近周的销量
    public void setlastWeekSale(String lastWeekSale) {
        this.lastWeekSale = lastWeekSale;
    }

    public String getlastWeekSale() {
        return lastWeekSale;
    }

    //设置最近月销量
    public void setlastTimeSale(String lastTimeSale) {
        this.lastTimeSale = lastTimeSale;
    }

    public String getlastTimeSale() {
        return lastTimeSale;
    }

    //设置ID
    public void setId(String Id) {
        this.ID = Id;
    }

    public String getId() {
        return ID;
    }
}
