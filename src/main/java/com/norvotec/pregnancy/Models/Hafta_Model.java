/*
 * Plain holder for three strings given to the constructor, each with a getter and setter; nothing
 * is checked or copied, so null values pass through as they are.
 */
package com.norvotec.pregnancy.Models;

public class Hafta_Model {
    /**
     * Package-private fields, so classes in this package can read them without the getters.
     */
    String hafta_resim,hafta_baslik,hafta_aciklama;

    public Hafta_Model(String hafta_resim, String hafta_baslik, String hafta_aciklama) {
        this.hafta_resim = hafta_resim;
        this.hafta_baslik = hafta_baslik;
        this.hafta_aciklama = hafta_aciklama;
    }

    public String getHafta_resim() {
        return hafta_resim;
    }

    public void setHafta_resim(String hafta_resim) {
        this.hafta_resim = hafta_resim;
    }

    public String getHafta_baslik() {
        return hafta_baslik;
    }

    public void setHafta_baslik(String hafta_baslik) {
        this.hafta_baslik = hafta_baslik;
    }

    public String getHafta_aciklama() {
        return hafta_aciklama;
    }

    public void setHafta_aciklama(String hafta_aciklama) {
        this.hafta_aciklama = hafta_aciklama;
    }
}
