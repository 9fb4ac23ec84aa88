/*
 * Carries the driver_route value as one unparsed string. This field lacks @Expose, which matters
 * only if Gson is set to require that annotation.
 */
package com.dravovo.responsebean;

import com.google.gson.annotations.SerializedName;

public class GetRouteBean extends BaseBean {
    @SerializedName("driver_route")
    private String driverRoute;

    public String getDriverRoute() {
        return driverRoute;
    }

    public void setDriverRoute(String driverRoute) {
        this.driverRoute = driverRoute;
    }
}
