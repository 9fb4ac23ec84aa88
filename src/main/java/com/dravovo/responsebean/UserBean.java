package com.dravovo.responsebean;

/**
 * Contents of the help form.
 */
public class UserBean {

    /**
     * Filled from the form, not parsed; fields stay null until set.
     */
    public String email;
    public String name;
    public String phone;
    public String message;
}
