/*
 * Mutable holder for one slot's id, label and tick state, all filled through setters.
 */
package com.norlania.jbn.onlinecountersale.Reports;

/**
 * One tickable time slot of the hourly report filter.
 */
public class CheckboxModel {
    private String id;
    private String title;
    /**
     * False by default, so a new slot starts unticked; id and title start as null.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
