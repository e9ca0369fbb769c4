package com.norvotec.pregnancy.Models;

/**
 * One info title as listed in bilgiFragment, with the id that bilgiDetay loads.
 */
public class bilgiModel {
    String id, title;

    public bilgiModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
}
