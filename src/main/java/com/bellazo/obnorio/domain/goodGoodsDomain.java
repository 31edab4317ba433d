/*
 * Plain mutable holder for one goods listing: five strings (image URL, price, content, buy, id)
 * filled by the constructor, each replaceable through its own setter. Nothing is validated, parsed
 * or defaulted, so the price stays text and any value, null included, is stored as given.
 */
package com.bellazo.obnorio.domain;

public class goodGoodsDomain {
    private String imgUrl;
    private String price;
    private String content;
    private String buy;
    private String id;

    //用于下载商品图片的URL，价格，发货地，交易的情况
    public  goodGoodsDomain(String mimgUrl,String mPrice,String mContent,String mBuy,String id){
        this.imgUrl = mimgUrl;
        this.price = mPrice;
        this.content = mContent;
        this.buy = mBuy;
        this.id = id;
    }

    //id
    public void setId(String id){
        this.id = id ;
    }

    public String getId(){
        return id;
    }

    //用于下载商品图片的URL
    public void setImgUrl(String imgUrl){
        this.imgUrl = imgUrl;
    }

    public  String getImgUrl(){
        return imgUrl;
    }

    //设置价格
    public void setPrice(String mPrice){
        this.price = mPrice;
    }

    public String getPrice(){
        return price;
    }

    //设置发货地址
    public void setContent(String mContent){
        this.content = mContent;
    }

    public String getContent(){
        return content;
    }

    //设置交易
    public  void setBuy(String mBuy){
        this.buy = mBuy;
    }

    public String getBuy(){
        return buy;
    }
}
