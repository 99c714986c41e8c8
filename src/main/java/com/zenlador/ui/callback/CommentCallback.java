/*
 * Single-method callback that hands a CommentResponse to its receiver.
 */
package com.zenlador.ui.callback;

import com.zenlador.ui.network.model.entities.CommentResponse;

public interface CommentCallback {
    void onComment(CommentResponse data);
}
