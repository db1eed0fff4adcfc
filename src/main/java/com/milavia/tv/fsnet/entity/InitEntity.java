/*
 * Response entity holding a single text value that is read from the JSON key switch.
 */
package com.milavia.tv.fsnet.entity;

import com.google.gson.annotations.SerializedName;

public class InitEntity extends EntityBase {
    /**
     * Gson maps the JSON key switch, a Java keyword, onto this field.
     */
    @SerializedName("switch")
    private String init_switch;

    public void setSwitch(String witch) {
        this.init_switch = witch;
    }

    public String getSwitch() {
        return this.init_switch;
    }
}
