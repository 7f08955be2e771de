/*
 * Reads one car model summary from a JSON object in the constructor and then exposes it read-only.
 * Value equality covers all eight fields, so instances can be compared or used as hash keys.
 */
package com.torvovo.etaggo.ui.newCar;

import java.util.Objects;

import org.json.JSONObject;

public class NewCarKeyword {
    private String uid;
    private String brandName;
    private String kebabBrand;
    private String modelName;
    private double minPrice;
    private double maxPrice;
    private boolean hasElectricCar;
    private String imageUrl;

    /**
     * Uses the opt* accessors, so a missing key does not throw. Strings fall back to the library's
     * empty default, hasElectricCar becomes false, and a missing or non-numeric price becomes NaN.
     */
    public NewCarKeyword(JSONObject jsonObject){
        this.uid = jsonObject.optString("uid");
        this.brandName = jsonObject.optString("brandName");
        this.kebabBrand = jsonObject.optString("kebabBrand");
        this.modelName = jsonObject.optString("modelName");
        this.minPrice = jsonObject.optDouble("minPrice");
        this.maxPrice = jsonObject.optDouble("maxPrice");
        this.hasElectricCar = jsonObject.optBoolean("hasElectricCar");
        this.imageUrl = jsonObject.optString("imageUrl");
    }

    public String getUid() {
        return uid;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getKebabBrand() {
        return kebabBrand;
    }

    public String getModelName() {
        return modelName;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public boolean isHasElectricCar() {
        return hasElectricCar;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewCarKeyword that = (NewCarKeyword) o;
        // Double.compare treats two NaN prices as equal, unlike ==, so two entries parsed from
        // JSON without price keys still compare equal. It also tells 0.0 apart from -0.0.
        return Double.compare(that.minPrice, minPrice) == 0 && Double.compare(that.maxPrice, maxPrice) == 0 && hasElectricCar == that.hasElectricCar && Objects.equals(uid, that.uid) && Objects.equals(brandName, that.brandName) && Objects.equals(kebabBrand, that.kebabBrand) && Objects.equals(modelName, that.modelName) && Objects.equals(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects get equal hash
        // codes, including when prices are NaN.
        return Objects.hash(uid, brandName, kebabBrand, modelName, minPrice, maxPrice, hasElectricCar, imageUrl);
    }
}
