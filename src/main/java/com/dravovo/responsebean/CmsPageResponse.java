package com.dravovo.responsebean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A CMS page (About Us, Terms): either a url to open or inline HTML in "cms".
 */
public class CmsPageResponse extends BaseBean implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("cms")
    @Expose
    private String cms;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCms() {
        return cms;
    }
}
