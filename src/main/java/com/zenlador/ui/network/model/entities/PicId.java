/*
 * Holds a single picture id string behind a plain getter and setter.
 */
package com.zenlador.ui.network.model.entities;

/**
 * <p>文件描述：存储图片id<p>
 */
public class PicId {
    String pic_id;

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }
}
