package com.torvovo.etaggo.ui.coupon;

/**
 * One CMS store ad (16016 item) of the coupon tab's carousel: its id, name, order number, banner
 * image and link.
 */
public class CouponAdData {
    private String id;
    private String name;
    private int seq;
    private String banner;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeq() {
        return seq;
    }

    public String getImgUrl() {
        return banner;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
