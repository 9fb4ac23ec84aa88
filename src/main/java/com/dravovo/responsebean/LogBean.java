/*
 * Plain public-field holder for one log message plus its host, device, user, screen and version
 * details.
 */
package com.dravovo.responsebean;

public class LogBean {
    public String host;

    public String deviceName;

    public String deviceOs;

    public String user_id;

    public String log;
    public String screenName;
    public String versionCodeName;


}
