/*
 * ActiveAndroid row that stores a raw JSON string keyed by uid and tag; uid has no unique
 * constraint, so rows may repeat it.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "comment_to_me")
public class CommentModel extends Model {
    @Column(name = "uid")
    public String uid;

    @Column(name = "tag")
    public String tag;

    @Column(name = "json")
    public String json;
}
