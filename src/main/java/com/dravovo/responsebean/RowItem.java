/*
 * Plain holder for one list row: an image id, a country id and a title, all set together by the
 * constructor and changeable through setters. It carries no Gson annotations and no logic.
 */
package com.dravovo.responsebean;

public class RowItem {
    private int ImageId;
    private int CountryId;
    private String Title;

    public RowItem(int ImageId, int CountryId, String Title) {
        this.ImageId = ImageId;
        this.CountryId = CountryId;
        this.Title = Title;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        this.CountryId = countryId;
    }

    public int getImageId() {
        return ImageId;
    }

    public void setImageId(int imageId) {
        this.ImageId = imageId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
