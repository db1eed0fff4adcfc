/*
 * Data holder for a keyword and its list of resources; apart from the status fields it inherits
 * from EntityBase, it only gets and sets values.
 */
package com.milavia.tv.fsnet.entity;

import java.util.List;

public class CueWordEntity extends EntityBase {
    private String keyword;

    /**
     * Null until setResourceList is called, so callers should check it before iterating.
     */
    private List<Resource> resourcelist;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setResourceList(List<Resource> res) {
        this.resourcelist = res;
    }

    public List<Resource> getResourceList() {
        return this.resourcelist;
    }

    /**
     * Inner, non-static class, so each Resource is tied to an enclosing CueWordEntity instance and
     * cannot be created without one.
     */
    public class Resource {

        private String id;

        private String code;

        private String name;

        /**
         * Kept as text; its accessors are getReleaseDate and setReleaseDate, in camel case, while
         * the field keeps the underscore.
         */
        private String release_date;

        private String area;

        private String rtype;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }


        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setReleaseDate(String date) {
            this.release_date = date;
        }

        public String getReleaseDate() {
            return this.release_date;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return this.area;
        }

        public String getRtype() {
            return rtype;
        }

        public void setRtype(String rtype) {
            this.rtype = rtype;
        }
    }
}
