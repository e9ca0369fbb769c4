package com.norvotec.pregnancy.Models;

/**
 * One subscription product as listed in Abonelik. listID is the index of its package in the
 * offering.
 */
public class ProductModel {
    String productID, title, price;
    int listID;

    public ProductModel(String productID, String title, String price, int listID) {
        this.productID = productID;
        this.title = title;
        this.price = price;
        this.listID = listID;
    }

    public String getProductID() { return productID; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public int getListID() { return listID; }
}
