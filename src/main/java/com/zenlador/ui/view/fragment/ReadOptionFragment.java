/*
 * Empty MyFragment subclass that adds no behaviour of its own.
 */
package com.zenlador.ui.view.fragment;

public class ReadOptionFragment extends MyFragment {
}
