/*
 * ActiveAndroid row that caches one status JSON per uid, status id and list id, with no unique
 * constraint.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "home")
public class HomeModel extends Model {
    @Column(name = "uid")
    public String uid;

    @Column(name = "status_id")
    public String status_id;

    @Column(name = "list_id")
    public String list_id;

    @Column(name = "json")
    public String json;
}
