/*
 * Describes one region: the name, id, raw polygon string, demo flag and factor value from the
 * response, plus a map Polygon object that parsing does not fill. The string and the Polygon are
 * stored separately, and nothing here converts one into the other, so whichever code sets
 * polygonObj decides how the two relate.
 */
package com.dravovo.responsebean;

import com.google.android.gms.maps.model.Polygon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("polygon")
    @Expose
    private String polygon;
    @SerializedName("is_demo")
    @Expose
    private Integer isDemo;
    @SerializedName("factor_key")
    @Expose
    private Float factor_key;

    public Integer getIsDemo() {
        return isDemo;
    }

    public void setIsDemo(Integer isDemo) {
        this.isDemo = isDemo;
    }

    public Float getFactor_key() {
        return factor_key;
    }

    public void setFactor_key(Float factor_key) {
        this.factor_key = factor_key;
    }

    public Polygon getPolygonObj() {
        return polygonObj;
    }

    public void setPolygonObj(Polygon polygonObj) {
        this.polygonObj = polygonObj;
    }

    /**
     * Public and unannotated, with no serialized key. It stays null until setPolygonObj or a
     * direct assignment gives it a value.
     */
    public Polygon polygonObj = null;


    public String getPolygon() {
        return polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
