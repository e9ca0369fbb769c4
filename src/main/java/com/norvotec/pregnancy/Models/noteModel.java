package com.norvotec.pregnancy.Models;

/**
 * One note as parsed in notesFragment: its text, its date and the server id.
 */
public class noteModel {
    String text, tarih, id;

    public noteModel(String text, String tarih, String id) {
        this.text = text;
        this.tarih = tarih;
        this.id = id;
    }

    public String getText() { return text; }
    public String getTarih() { return tarih; }
    public String getId() { return id; }
}
