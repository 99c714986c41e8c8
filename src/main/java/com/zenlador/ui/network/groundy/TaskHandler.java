/*
 * Marker for handlers that must be parcelable; adds no methods.
 */
package com.zenlador.ui.network.groundy;

import android.os.Parcelable;

public interface TaskHandler extends Parcelable {
}
