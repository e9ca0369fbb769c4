/*
 * Plain mutable holder of three strings, favori, addDate and fID, all set together by the
 * constructor and each read or replaced through its own getter and setter.
 */
package com.norvotec.pregnancy.Models;

public class fModel {
    String favori;
    String addDate;
    String fID;

    /**
     * No checks run, so null or empty arguments are stored as given, and addDate gets no date
     * format check.
     */
    public fModel(String favori, String addDate, String fID) {
        this.favori = favori;
        this.addDate = addDate;
        this.fID = fID;
    }

    public String getFavori() {
        return favori;
    }

    public void setFavori(String favori) {
        this.favori = favori;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }
}
