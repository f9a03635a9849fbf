/*
 * Gives the about-libraries screens an opaque background by setting each view's background both
 * before and after the library creates it.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import com.mikepenz.aboutlibraries.LibsConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class BackgroundStyleListener implements LibsConfiguration.LibsUIListener {
	BackgroundStyleListener() {
	}

	@Override
	public View preOnCreateView(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		// The colour int -1 is 0xFFFFFFFF, opaque white.
		view.setBackgroundColor(-1);
		return view;
	}

	@Override
	public View postOnCreateView(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		view.setBackgroundColor(-1);
		return view;
	}
}
