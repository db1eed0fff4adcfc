/*
 * Holds the list of materials for pre-download, each entry pairing a URL with a checksum string.
 * Only getters exist, so the values come from whatever fills the private fields.
 */
package com.milavia.tv.fsad.net.entity;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/**
 * 预下载素材列表
 */
public class FSAdPreloadEntity extends EntityBase {

    private List<Material> material_list;

    public List<Material> getMaterial_list() {
        return material_list;
    }

    public static class Material {
        private String url;
        private String checksum;

        public String getUrl() {
            return url;
        }

        public String getChecksum() {
            return checksum;
        }
    }
}
