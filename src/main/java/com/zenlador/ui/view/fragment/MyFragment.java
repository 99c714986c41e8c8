package com.zenlador.ui.view.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments. Its subclasses use only the Fragment members (arguments,
 * activity, resources, the lifecycle callbacks).
 */
public class MyFragment extends Fragment {
}
