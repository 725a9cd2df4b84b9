package com.quametec.home;

import android.app.Fragment;

/**
 * The base of the app's fragments, which are platform fragments.
 */
public class BaseFragment extends Fragment {
}
