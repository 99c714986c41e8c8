/*
 * Three task outcomes, visible only inside this package.
 */
package com.zenlador.ui.network.groundy;

enum ResultType {
    SUCCESS,
    FAIL,
    CANCEL
}
