/*
 * Holds four size variants of a status picture, each a PicType, with one getter and setter per
 * variant; unlike PicInfos there is no original or middleplus.
 */
package com.zenlador.ui.network.model.entities;

public class PicInfosForStatus {

    /**
     * large : {"width":1000,"height":664,"url":"..."}
     * bmiddle : {"width":1000,"height":664,"url":"..."}
     * thumbnail : {"width":150,"height":150,"url":"..."}
     * woriginal : {"width":2312,"height":1534,"url":"..."}
     */

    private PicType large;
    private PicType bmiddle;
    private PicType thumbnail;
    /**
     * In the sample, woriginal is the largest at 2312 by 1534, while large and bmiddle are 1000 by
     * 664, close to the same aspect ratio.
     */
    private PicType woriginal;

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

    public PicType getWoriginal() {
        return woriginal;
    }

    public void setWoriginal(PicType woriginal) {
        this.woriginal = woriginal;
    }
}
