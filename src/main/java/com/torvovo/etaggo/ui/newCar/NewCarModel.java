/*
 * Holds one car model for the model lists: image, name, a selected flag the tile view toggles, the
 * chosen type text, and its list of types.
 */
package com.torvovo.etaggo.ui.newCar;

import java.util.List;

import org.json.JSONObject;

public class NewCarModel {
    private String img;
    private String name;
    private boolean isSelected;
    private String selectValue;
    private List<NewCarType> newCarModelTypeList;

    public NewCarModel(String img, String name, boolean isSelected, String selectValue, List<NewCarType> newCarModelTypeList) {
        this.img = img;
        this.name = name;
        this.isSelected = isSelected;
        this.selectValue = selectValue;
        this.newCarModelTypeList = newCarModelTypeList;
    }

    /**
     * transient, so Gson leaves it out when it serializes this object.
     */
    protected transient JSONObject info_jo = null;

    /**
     * Sets only selectValue and the raw JSON. img, name and the type list stay null, and
     * isSelected stays false.
     */
    public NewCarModel(JSONObject info) {
        this.selectValue = "";
        info_jo = info;
    }


    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public List<NewCarType> getNewCarModelTypeList() {
        return newCarModelTypeList;
    }
}
