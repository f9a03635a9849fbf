/*
 * Keeps a page seek bar and its label in step with a CatalogPager. User drags are turned into page
 * indices and sent to the pager, and page-change notifications from the dispatcher move the slider
 * back. In double-page mode the first page stands alone and later pages pair up, so step s above 1
 * maps to page 2s-1, and page p above 1 maps back to step (p+1)/2. After a new page list, the
 * slider and label stay hidden until the first displayed-pages update.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.PageUtils;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.PageMode;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

public class PageSliderController implements PageChangeListener {

	private final SeekBar seekBar;
	private final TextView label;
	/**
	 * True while a finger is on the thumb; incoming page updates are ignored then, so the thumb
	 * does not jump under the user.
	 */
	private boolean userIsSeeking;
	private int numSteps;
	private PageMode mode = PageMode.SINGLE_PAGE;
	private PageArray pageList;
	
	public PageSliderController(final SeekBar seekBar, final TextView label, PageChangeUpdateDispatcher pageUpdateDispatcher, 
			final CatalogPager pager) {
		
		this.seekBar = seekBar;
		this.label = label;

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				userIsSeeking = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				userIsSeeking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser) {
					int pageIndex = progress;
					// Example: step 2 goes to page 3, the left page of the pair 3-4, while steps 0
					// and 1 pass through as pages 0 and 1.
					if(progress > 1 && mode == PageMode.DOUBLE_PAGE) {
						pageIndex = (progress * 2) - 1;
					}
					pager.showPageWithIndex(pageIndex);
				}
			}
		});
		
		pageUpdateDispatcher.addListener(this);
	}

	@Override
	public void onDisplayedPagesChanged(IntArray pageIndices) {
		if(userIsSeeking) {
			return;
		}
		
		seekBar.setVisibility(SeekBar.VISIBLE);
		label.setVisibility(SeekBar.VISIBLE);
		
		if(pageIndices != null && pageIndices.size() >= 1) {
			if(mode == PageMode.SINGLE_PAGE && pageIndices.size() > 1) {
				// A single-page slider given a spread throws, so the mode must match what the
				// pager reports.
				throw new RuntimeException("more that one page index - component is in single page mode !");
			}
			
			int pageIndex = pageIndices.get(0);
			if(pageIndex > 1 && mode == PageMode.DOUBLE_PAGE) {
				// Example: pages 3 and 4 both give step 2, from 4/2 and 5/2 with integer division.
				int doublePageIndex = (pageIndex + 1);
				pageIndex = doublePageIndex / 2;
			}
			seekBar.setProgress(pageIndex);
		}
		
		label.setText(PageUtils.getPageIndexDisplayText(pageList, pageIndices));
	}

	@Override
	public void onPageListChanged(PageArray documentList) {
		pageList =  documentList;
		
		if(documentList.size() > 2 && mode == PageMode.DOUBLE_PAGE) {
			// Example: 10 pages give (10+2)/2 = 6 steps with max 5, covering page 0, the pairs 1-2
			// through 7-8, and page 9. The mode is read only here, so a later setMode changes the
			// range only at the next page list.
			this.numSteps = (documentList.size() + 2) / 2;
		} else {
			this.numSteps = documentList.size();
		}
		this.seekBar.setMax(numSteps - 1);
		this.seekBar.setVisibility(SeekBar.INVISIBLE);
		this.label.setVisibility(SeekBar.INVISIBLE);
	}
	
	private void updateDisplay() {
	}
	
	public void setMode(PageMode mode) {
		if(mode != this.mode) {
			this.mode = mode;
			updateDisplay();
		}
	}
}
