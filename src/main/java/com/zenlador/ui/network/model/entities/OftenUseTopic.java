/*
 * Stores one topic string per row through ActiveAndroid, in the table named draft.
 */
package com.zenlador.ui.network.model.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "draft")
public class OftenUseTopic extends Model {
    @Column(name = "topic")
    public String topic;
}
