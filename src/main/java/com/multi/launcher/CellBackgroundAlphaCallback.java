/*
 * Scroll callback for one page that blends the paged view's left and right background alphas for
 * that page and applies the result to the page's layout.
 */
package com.multi.launcher;

final class CellBackgroundAlphaCallback extends ScrollProgressCallback {
	private final int pageIndex;
	final AppsCustomizePagedView view;
	private final CellLayout layout;

	CellBackgroundAlphaCallback(AppsCustomizePagedView view, CellLayout layout, int pageIndex) {
		super();
		this.view = view;
		this.layout = layout;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void applyAlpha(float progressLeft, float progressRight) {
		// Each side's alpha is weighted by that side's progress, so left 1.0, right 0.4 at 0.5
		// progress on each side gives 0.7. The arrays are read on every call.
		float alpha = view.leftBackgroundAlphas[pageIndex] * progressLeft + view.rightBackgroundAlphas[pageIndex] * progressRight;
		layout.setBackgroundAlpha(alpha);
	}
}
