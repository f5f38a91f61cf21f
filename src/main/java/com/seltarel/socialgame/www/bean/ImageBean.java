/*
 * Holds two String fields and two boolean flags; the flags are false until set.
 */
package com.seltarel.socialgame.www.bean;

public class ImageBean {
    private String path;
    private String sha1;
    private boolean isNew;
    private boolean isHeader;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Writes the flag that isNew reads, so callers use this name rather than setNew.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }
}
