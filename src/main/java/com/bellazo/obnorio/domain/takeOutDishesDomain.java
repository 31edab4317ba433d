/*
 * Holds one takeaway dish for display: name, recent monthly sales and price, all as text set by
 * the constructor or the setters.
 */
package com.bellazo.obnorio.domain;

public class takeOutDishesDomain {
    private String dishesName;
    private String lastSale;//最近月销量
    private String price;

    public takeOutDishesDomain(String dishName, String lastSale, String price){
        this.dishesName = dishName;
        this.lastSale = lastSale;
        this.price = price;
    }
    //设置菜品名字
    public void setDishesName(String dishesName){
        this.dishesName = dishesName;
    }

    public String getDishesName(){
        return dishesName;
    }

    //设置最近销量
    public void setLastSale(String lastSale){
        this.lastSale = lastSale;
    }

    public String getLastSale(){
        return lastSale;
    }

    //设置价格
    public void setPrice(String Price){
        this.price = Price;
    }

    /**
     * The only reader of price, returning what the constructor's third argument or setPrice
     * stored.
     */
    public String getPirce(){
        return price;
    }
}
