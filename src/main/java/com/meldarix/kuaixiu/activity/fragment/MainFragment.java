/*
 * Empty FragmentBase subclass whose refresh hook does nothing.
 */
package com.meldarix.kuaixiu.activity.fragment;

import com.meldarix.base.activity.fragment.FragmentBase;

public class MainFragment extends FragmentBase {

    @Override
    public void refresh() {

    }
}
