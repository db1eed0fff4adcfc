/*
 * Plain pair of a name and a code in public fields; the two-argument constructor takes the name
 * first.
 */
package com.milavia.tv.fsnet.entity.PV;

/**
 * 影片码率
 */
public class FSResolution {
    public String name;
    public String code;

    public FSResolution() {

    }

    public FSResolution(String name, String code) {
        this.code = code;
        this.name = name;
    }
}
