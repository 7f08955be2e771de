package com.torvovo.etaggo.ui.data;

/**
 * One entry of the city/area picker: a city or an area with its id.
 */
public class CityEntity {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name;
    }
}
