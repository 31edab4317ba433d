/*
 * Serializable record for one dish of a takeaway shop: id, category name, shop id, name, price,
 * in-stock flag, purchase count, whether the category name is shown, and recent sales. The nine
 * constructor arguments go straight into the fields, and each field has a getter and a setter. The
 * count, the category flag and the sales are primitives and cannot be null, while the rest are
 * wrappers that can.
 */
package com.bellazo.obnorio.domain;

import java.io.Serializable;

/**
 * 商品列表-商品(菜)
 */

public class takeawayDishDomain implements Serializable {

    /**
     * Shares its value with the other two serializable domain classes; changing it breaks reading
     * back earlier serialized instances.
     */
    private static final long serialVersionUID = -7620435178023928252L;

    //菜ID
    private Integer id;
    //分类名字
    private String kind;
    //店铺ID
    private Integer takeAwayShopId;
    //菜名
    private String name;
    //价格
    private Double price;
    //是否还有库存
    private Boolean isShow;
    //购买数量
    private int dishesNumber;
    //分类名的显示
    private boolean kindIsShow;
    //最近销量
    private int lastTimeSale;

    public takeawayDishDomain(Integer id, String kind, Integer takeAwayShopId, String name, Double price, Boolean isShow, int dishesNumber, boolean kindIsShow, int lastTimeSale) {
        this.id = id;
        this.kind = kind;
        this.takeAwayShopId = takeAwayShopId;
        this.name = name;
        this.price = price;
        this.isShow = isShow;
        this.dishesNumber = dishesNumber;
        this.kindIsShow = kindIsShow;
        this.lastTimeSale = lastTimeSale;
    }

    /**
     * Sole reader of lastTimeSale, returning what the constructor's last argument or
     * setLastTimeSale stored.
     */
    public int getLastTimeSal() {
        return this.lastTimeSale;
    }

    public void setLastTimeSale(int lastTimeSale) {
        this.lastTimeSale = lastTimeSale;
    }

    public int getdishesNumber() {
        return this.dishesNumber;
    }

    public void setdishesNumber(int dishesNumber) {
        this.dishesNumber = dishesNumber;
    }

    /**
     * Auto-unboxes the Boolean field, so it throws NullPointerException if isShow holds null.
     */
    public boolean getisShow() {
        return this.isShow;
    }

    public void setisShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;

    }

    public String getKind() {
        return this.kind;
    }

    public void setKind(String kind) {
        this.kind = kind;

    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTakeAwayShopId() {
        return this.takeAwayShopId;
    }

    public void setTakeAwayShopId(Integer takeAwayShopId) {
        this.takeAwayShopId = takeAwayShopId;
    }

    public Double getPrice() {
        return this.price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setKindIsShow(boolean kindIsShow) {
        this.kindIsShow = kindIsShow;
    }

    public boolean getKindIsShow() {
        return this.kindIsShow;
    }

}
