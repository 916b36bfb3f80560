/*
 * Fragment with a no-op refresh whose view is inflated from fragment_menu on first creation and
 * reused on later view creations.
 */
package com.meldarix.base.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galletor.kuaixiushifu.R;

public class MenuFragment extends FragmentBase {

	@Override
	public void refresh() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The cached layout is removed from its old parent first, because Android rejects adding a
		// view that already has a parent.
		if (layout != null) {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		} else {
			layout = inflater.inflate(R.layout.fragment_menu, container, false);
		}
		return layout;
	}

}
