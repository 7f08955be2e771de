package com.torvovo.etaggo.ui.repair;

/**
 * One event banner of the repair page (CMS 16003 items): its order, banner image and link.
 */
public class RepairEventData {
    private String id = "";
    private int seq = 0;
    private String banner = "";
    private String link = "";
    private String name = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /** The banner image. */
    public String getImgUrl() {
        return banner;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
