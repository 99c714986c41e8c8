/*
 * One ActiveAndroid row in table ad_page for each promoted app. Each field maps to the column
 * named in its annotation, and the accessors only read and write those fields.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * An app promoted on the discover page: title, picture, download url and apk name, in order.
 */
@Table(name = "ad_page")
public class AdPageInfo extends Model {
    @Column(name = "title")
    public String title;

    @Column(name = "pic_url")
    public String picUrl;

    /**
     * Spelled clickUlr in the field and both accessors; the column is click_url.
     */
    @Column(name = "click_url")
    public String clickUlr;

    @Column(name = "apk_name")
    public String apkName;

    /**
     * Position among the promoted apps, saved in column page_order.
     */
    @Column(name = "page_order")
    public int order;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickUlr() {
        return clickUlr;
    }

    public void setClickUlr(String clickUlr) {
        this.clickUlr = clickUlr;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
