/*
 * Groups five size variants of one picture, each a PicType, as named by the keys in the sample
 * comment below. Each variant is an independent field with its own getter and setter, and stays
 * null until set. The field and accessor names mirror those sample keys one for one.
 */
package com.zenlador.ui.network.model.entities;

/**
 * <p>文件描述：微博图片信息<p>
 */
public class PicInfos {

    /**
     * original : {"width":360,"height":360,"url":"..."}
     * large : {"width":360,"height":360,"url":"..."}
     * bmiddle : {"width":360,"height":360,"url":"..."}
     * thumbnail : {"width":150,"height":150,"url":"..."}
     * middleplus : {"width":360,"height":360,"url":"..."}
     */

    private PicType original;
    private PicType large;
    private PicType bmiddle;
    /**
     * In the sample, thumbnail is the only variant that differs in size, at 150 by 150, while the
     * other four are all 360 by 360.
     */
    private PicType thumbnail;
    private PicType middleplus;

    public PicType getOriginal() {
        return original;
    }

    public void setOriginal(PicType original) {
        this.original = original;
    }

    public PicType getLarge() {
        return large;
    }

    public void setLarge(PicType large) {
        this.large = large;
    }

    public PicType getBmiddle() {
        return bmiddle;
    }

    public void setBmiddle(PicType bmiddle) {
        this.bmiddle = bmiddle;
    }

    public PicType getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(PicType thumbnail) {
        this.thumbnail = thumbnail;
    }

    public PicType getMiddleplus() {
        return middleplus;
    }

    public void setMiddleplus(PicType middleplus) {
        this.middleplus = middleplus;
    }
}
