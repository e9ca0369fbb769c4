/*
 * Holds one weight record as WeightTracker builds it from a "kilolar" entry: the tarih, kilo and
 * id strings in constructor order, with a getter and setter for each.
 */
package com.norvotec.pregnancy.Models;

public class Kilo_Model {
    String tarih,kilo;
    String kayit_id;
    public Kilo_Model(String tarih, String kilo, String kayit_id) {
        this.tarih = tarih;
        this.kilo = kilo;
        this.kayit_id = kayit_id;
    }

    public String getTarih() { return tarih; }
    public void setTarih(String tarih) { this.tarih = tarih; }
    public String getKilo() { return kilo; }
    public void setKilo(String kilo) { this.kilo = kilo; }
    public String getKayit_id() { return kayit_id; }
    public void setKayit_id(String kayit_id) { this.kayit_id = kayit_id; }
}
