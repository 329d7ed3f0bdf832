/*
 * A plain holder for three string fields (label, value and note), each read and written only
 * through its getter and setter, with no checks or defaults.
 */
package com.quarenex.perfectdoc.home.model;

public class ExperienceBean {

    private String label;

    private String value;

    private String note;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
