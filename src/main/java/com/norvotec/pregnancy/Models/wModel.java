/*
 * Plain mutable holder of five strings, id, tarih, kg, fark and pTarih, all set by one constructor
 * and each exposed through its own getter and setter.
 */
package com.norvotec.pregnancy.Models;

public class wModel {

    String id;
    /**
     * kg and fark are kept as text, so callers must parse them before any arithmetic; no format or
     * range is checked.
     */
    String tarih,kg,fark,pTarih;

    /**
     * All five parameters are Strings, so two swapped arguments still compile and land in the
     * wrong fields.
     */
    public wModel(String id, String tarih, String kg, String fark, String pTarih) {
        this.id = id;
        this.tarih = tarih;
        this.kg = kg;
        this.fark = fark;
        this.pTarih = pTarih;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getKg() {
        return kg;
    }

    public void setKg(String kg) {
        this.kg = kg;
    }

    public String getFark() {
        return fark;
    }

    public void setFark(String fark) {
        this.fark = fark;
    }

    public String getpTarih() {
        return pTarih;
    }

    public void setpTarih(String pTarih) {
        this.pTarih = pTarih;
    }
}
