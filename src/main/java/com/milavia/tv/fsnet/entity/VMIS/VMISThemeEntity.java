/*
 * Channel entry with id, name and type strings and value equality over all three.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 频道(主题), type 为 "api_topic" 时是主题贴页
 */
public class VMISThemeEntity implements Serializable {

    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails this instanceof check and yields false; TextUtils.equals below
        // treats two null fields as equal.
        if (!(o instanceof VMISThemeEntity)) {
            return false;
        }
        VMISThemeEntity other = (VMISThemeEntity) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name) && TextUtils.equals(type, other.type);
    }

    /**
     * Hashes id alone, which keeps equal objects on equal hashes; entries that share an id but
     * differ in name or type collide and are told apart by equals.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
