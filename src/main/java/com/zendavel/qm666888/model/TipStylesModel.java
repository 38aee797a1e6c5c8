package com.zendavel.qm666888.model;

/**
 * Colours and sizes of a system tip.
 */
public class TipStylesModel extends EntityData {

    private static final long serialVersionUID = -455901253423369664L;

    private String backgroundColor;
    private String borderColor;
    private int borderSize;
    private int fontSize;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public static TipStylesModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, TipStylesModel.class);
    }
}
