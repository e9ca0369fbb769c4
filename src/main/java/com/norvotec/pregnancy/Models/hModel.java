/*
 * Plain mutable holder of strings with a getter and setter for each of hafta_adi, aciklama and
 * hafta_resim, which the constructor sets together.
 */
package com.norvotec.pregnancy.Models;

public class hModel {

    String hafta_adi;
    String aciklama;
    String hafta_resim;
    /**
     * pTarih has no constructor parameter, getter or setter, so it stays null unless code in this
     * package assigns it directly.
     */
    String pTarih;

    /**
     * Arguments are stored without checks, so nulls reach the getters unchanged.
     */
    public hModel(String hafta_adi, String aciklama, String hafta_resim) {
        this.hafta_adi = hafta_adi;
        this.aciklama = aciklama;
        this.hafta_resim = hafta_resim;
    }

    public String getHafta_adi() {
        return hafta_adi;
    }

    public void setHafta_adi(String hafta_adi) {
        this.hafta_adi = hafta_adi;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getHafta_resim() {
        return hafta_resim;
    }

    public void setHafta_resim(String hafta_resim) {
        this.hafta_resim = hafta_resim;
    }
}
