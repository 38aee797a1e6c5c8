/*
 * Holds one selectable option as an id (vId), an optional icon and a value, filled by one of three
 * constructors or the setters.
 */
package com.zendavel.qm666888.model.selection;

public class SelectOption {

    private String vId;

    private String icon;

    private String val;

    /**
     * No-argument constructor leaves every field null, for setter-based filling.
     */
    public SelectOption() {}

    /**
     * The id parameter is stored in vId, and icon stays null.
     */
    public SelectOption(String id, String val) {
        super();
        this.vId = id;
        this.val = val;
    }

    /**
     * Argument order is icon first, then id, then value; swapping the first two silently mixes up
     * icon and vId.
     */
    public SelectOption(String icon, String id, String val){
        super();
        this.icon = icon;
        this.vId  = id;
        this.val  = val;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

}
