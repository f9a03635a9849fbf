/*
 * Drives a catalog's bottom menu and its annotation toolbar. Each menu item is shown and wired to
 * a CatalogMenuListener callback only when both the app settings and the caller enable it;
 * otherwise it is hidden and its click handler removed, and the constructor starts with every item
 * hidden. Enabling annotations looks up the toolbar buttons, wires them and hands the views to the
 * listener. The comment, pencil and marker tools are kept mutually exclusive through the
 * visibility of their highlight backgrounds. Undo, redo and save are grayed or enabled from the
 * booleans the listener returns, and saving resets the bar and re-selects whichever drawing tool
 * was active.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;

public class CatalogMenuController {

	private final View bottomBar;
	private final CatalogMenuListener listener;
	private final View menuView;
	private final View annotationView;
	private final XCoreAppSettings xCoreAppSettings;
	private final String catalogId;
	private final AnnotationManager manager;
	/**
	 * The toolbar buttons and their highlight backgrounds stay null until
	 * setListenerForAnnotationItems runs from setAnnotationsEnabled(true).
	 * resetAnnotationBarItems, updateAnnotationBarButtonItems and callOnClickCommentView all
	 * dereference them, so annotations must be enabled before those are called.
	 */
	private ImageView cancelView;
	private ImageView commentView;
	private ImageView commentViewBackground;
	private ImageView pencilView;
	private ImageView pencilViewBackground;
	private ImageView markerView;
	private ImageView markerViewBackground;
	private ImageView undoView;
	private ImageView redoView;
	private ImageView saveView;

	public CatalogMenuController(XCoreAppSettings xCoreAppSettings, View menuView, View annotationView, View bottomBar, CatalogMenuListener listener, AnnotationManager manager) {

		this.xCoreAppSettings = xCoreAppSettings;
		this.menuView = menuView;
		this.annotationView = annotationView;
		this.bottomBar = bottomBar;
		this.listener = listener;
		// Read once here and used as the first key when a tapped annotation is looked up.
		catalogId = xCoreAppSettings.getCatalogIdentifier();
		this.manager = manager;

		// Every item starts hidden with no click handler. Callers turn items on afterwards, and
		// each still needs its own app setting to be true to appear.
		setOverviewEnabled(false);
		setTocEnabled(false);
		setBookmarksEnabled(false);
		setAnnotationsEnabled(false);
		setSearchEnabled(false);
		setShoppingCartEnabled(false);
		setSettingsEnabled(false);
		setShareEnabled(false);
		setArticleviewEnabled(false);
		setAdditionalContentEnabled(false);
	}

	/**
	 * Disabling grays the button with a light-gray color filter, and enabling clears the filter.
	 * The enabled flag is also what clickCommentView reads on the save button to decide whether to
	 * save first.
	 */
	private void changeViewState(ImageView view, boolean enabled) {

		if (enabled) {
			view.setEnabled(true);
			view.setColorFilter(null);
		} else {
			view.setEnabled(false);
			view.setColorFilter(Color.LTGRAY);
		}
	}

	private void clickCommentView(boolean isClickManually) {

		// Pending work is saved before switching tools. The save handler notifies the listener,
		// shows a toast and runs resetAnnotationBarItems, which may re-click pencil or marker. The
		// listener can therefore receive a pencil or marker callback just before the comment
		// callback below.
		if (saveView.isEnabled()) {
			saveView.callOnClick();
		}

		this.listener.onAnnotationsCommentClicked();

		this.commentViewBackground.setVisibility(View.VISIBLE);
		this.pencilViewBackground.setVisibility(View.GONE);
		this.markerViewBackground.setVisibility(View.GONE);

		// Only user taps show the hint, since callOnClickCommentView passes false so that
		// re-selection is silent.
		if (isClickManually) {
			Toast.makeText(this.commentView.getContext(), R.string.annotation_note_hint, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Null-tolerant because findViewById returns null when the layout lacks the item. Clearing the
	 * click listener stops the item from forwarding callbacks.
	 */
	private void disableAndHideView(View view) {

		if (view != null) {
			view.setVisibility(View.GONE);
			view.setOnClickListener(null);
		}
	}

	/**
	 * Looks up every toolbar button inside annotationView and attaches its handler; calling it
	 * again rebinds the fields and replaces the handlers. It ends by resetting the bar, so save,
	 * undo and redo start grayed out.
	 */
	private void setListenerForAnnotationItems() {

		// Each id must resolve to an ImageView inside annotationView, because the handlers below
		// are attached without null checks.
		this.cancelView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_cancel);
		this.commentView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_comment);
		this.commentViewBackground = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_comment_background);
		this.pencilView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_pencil);
		this.pencilViewBackground = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_pencil_background);
		this.markerView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_marker);
		this.markerViewBackground = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_marker_background);
		this.undoView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_undo);
		this.redoView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_redo);
		this.saveView = (ImageView) this.annotationView.findViewById(R.id.tab_nav_annotation_save);

		this.cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CatalogMenuController.this.listener.onAnnotationsCancelClicked();
			}
		});

		this.commentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clickCommentView(true);
			}
		});

		// Pencil and marker only move the highlight; unlike the comment tool, they do not save
		// pending changes before switching.
		this.pencilView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CatalogMenuController.this.listener.onAnnotationsPencilClicked();

				CatalogMenuController.this.commentViewBackground.setVisibility(View.GONE);
				CatalogMenuController.this.pencilViewBackground.setVisibility(View.VISIBLE);
				CatalogMenuController.this.markerViewBackground.setVisibility(View.GONE);
			}
		});

		this.markerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CatalogMenuController.this.listener.onAnnotationsMarkerClicked();

				CatalogMenuController.this.commentViewBackground.setVisibility(View.GONE);
				CatalogMenuController.this.pencilViewBackground.setVisibility(View.GONE);
				CatalogMenuController.this.markerViewBackground.setVisibility(View.VISIBLE);
			}
		});

		this.undoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// After an undo there is always something to redo, so redo is enabled
				// unconditionally. When the listener returns false, undo and save are grayed
				// together, so undoing the last step leaves only redo active.
				boolean isUndoPossible = CatalogMenuController.this.listener.onAnnotationsUndoClicked();

				changeViewState(CatalogMenuController.this.redoView, true);

				if (!isUndoPossible) {
					changeViewState(CatalogMenuController.this.undoView, false);
					changeViewState(CatalogMenuController.this.saveView, false);
				}
			}
		});

		this.redoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A redo always brings a step back, so undo and save become active again. Redo
				// itself is grayed when the listener returns false.
				boolean isRedoPossible = CatalogMenuController.this.listener.onAnnotationsRedoClicked();

				changeViewState(CatalogMenuController.this.undoView, true);
				changeViewState(CatalogMenuController.this.saveView, true);

				if (!isRedoPossible) {
					changeViewState(CatalogMenuController.this.redoView, false);
				}
			}
		});

		this.saveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CatalogMenuController.this.listener.onAnnotationsSaveClicked();

				Toast.makeText(CatalogMenuController.this.annotationView.getContext(), R.string.annotation_saved_message, Toast.LENGTH_SHORT).show();

				// Resetting after a save grays save, undo and redo and re-selects the active
				// drawing tool, so the history buttons start over from the saved state.
				resetAnnotationBarItems();
			}
		});

		resetAnnotationBarItems();
	}

	/**
	 * Re-applies the comment tool without the hint toast. It acts only when the toolbar is visible
	 * and the comment tool is already the highlighted one, and otherwise does nothing.
	 */
	void callOnClickCommentView() {

		if (this.annotationView.getVisibility() == View.VISIBLE && this.commentViewBackground.getVisibility() == View.VISIBLE) {
			clickCommentView(false);
		}
	}

	/**
	 * Resolves the annotation by this controller's catalog id, the page identifier and aCatalogID,
	 * then asks the listener to open the comment dialog with firstResponder set to true.
	 */
	void didTapOnAnnotationWithType(int aType, String aPageIdentifier, String aCatalogID, String aContent, int aLength, int aStartIndex) {

		AnnotationListItem item = this.manager.getAnnotationForDocumentExternalId(this.catalogId, aPageIdentifier, aCatalogID);

		this.listener.onAnnotationsCommentDialog(item, true);
	}

	/**
	 * Grays save, undo and redo and enables the comment button. The comment highlight is left as
	 * it is and is never re-clicked here; only pencil or marker can be.
	 */
	void resetAnnotationBarItems() {

		changeViewState(this.saveView, false);
		changeViewState(this.undoView, false);
		changeViewState(this.redoView, false);

		changeViewState(this.commentView, true);

		// click pencil or marker manually, if one of them was clicked before
		if (this.annotationView.getVisibility() == View.VISIBLE) {
			if (this.pencilViewBackground.getVisibility() == View.VISIBLE) {
				this.pencilView.callOnClick();
			} else if (this.markerViewBackground.getVisibility() == View.VISIBLE) {
				this.markerView.callOnClick();
			}
		}
	}

	/**
	 * Each set...Enabled method follows this pattern: the item is shown and wired only when the
	 * matching app setting, the argument and the view's presence are all true, and any false hides
	 * it through disableAndHideView. The click handler checks the listener for null at click time.
	 */
	public void setAdditionalContentEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_additional_content);
		if (this.xCoreAppSettings.isMenuAdditionalContentEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onAdditionalContentClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	/**
	 * Unlike the other items, enabling annotations also builds the toolbar handlers. When a
	 * listener exists, it passes bottomBar, menuView, annotationView and the marker button to
	 * onAnnotationsInitViews before wiring the menu click. With no listener, the item is shown but
	 * gets no click handler.
	 */
	public void setAnnotationsEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_annotations);
		if (this.xCoreAppSettings.isMenuAnnotationsEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);

			setListenerForAnnotationItems();

			if (this.listener != null) {

				this.listener.onAnnotationsInitViews(this.bottomBar, this.menuView, this.annotationView, this.markerView);

				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						CatalogMenuController.this.listener.onAnnotationsClicked();
					}
				});
			}
		} else {
			disableAndHideView(v);
		}
	}

	public void setArticleviewEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_articleview);
		if (this.xCoreAppSettings.isMenuArticleviewEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onArticleviewClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	public void setBookmarksEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_bookmarks);
		if (this.xCoreAppSettings.isMenuBookmarksEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onBookmarksClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	public void setOverviewEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_overview);
		if (this.xCoreAppSettings.isMenuOverviewEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onOverviewClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	public void setSearchEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_search);
		if (this.xCoreAppSettings.isMenuSearchEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onSearchClicked(null);
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	public void setSettingsEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_settings);
		if (this.xCoreAppSettings.isMenuSettingsEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onSettingsClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	public void setShareEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_share);
		if (this.xCoreAppSettings.isMenuShareEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onShareClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	public void setShoppingCartEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_cart_layout);
		final View badge = this.menuView.findViewById(R.id.tab_nav_cart_badge);
		if (this.xCoreAppSettings.isMenuCartEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View aView) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onCartClicked();
					}
				}
			});

			// The badge is made visible only when a badge URI is configured and the cart opens in
			// a web view or a browser.
			if (!this.xCoreAppSettings.getCartBadgeUri().isEmpty() && (this.xCoreAppSettings.isCartOpenWebview() || this.xCoreAppSettings.isCartOpenBrowser())) {
				badge.setVisibility(View.VISIBLE);
			}
		} else {
			disableAndHideView(v);
		}
	}

	public void setTocEnabled(boolean enabled) {

		final View v = this.menuView.findViewById(R.id.tab_nav_contents);
		if (this.xCoreAppSettings.isMenuTocEnabled() && enabled && v != null) {
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (CatalogMenuController.this.listener != null) {
						CatalogMenuController.this.listener.onTableOfContentsClicked();
					}
				}
			});
		} else {
			disableAndHideView(v);
		}
	}

	/**
	 * Save and undo share one flag while redo has its own, matching how the toolbar handlers treat
	 * any undoable step as also saveable.
	 */
	void updateAnnotationBarButtonItems(boolean enabled, boolean enableRedo) {

		changeViewState(this.saveView, enabled);
		changeViewState(this.undoView, enabled);
		changeViewState(this.redoView, enableRedo);
	}

	/**
	 * Looks the badge up on every call and requires it to be a TextView in menuView. Its
	 * visibility is set separately by setShoppingCartEnabled.
	 */
	public void updateShoppingCartBadge(String text) {

		final TextView tv = (TextView) this.menuView.findViewById(R.id.tab_nav_cart_badge);
		tv.setText(text);
	}

	/**
	 * Receives every menu and toolbar action. The two boolean callbacks report whether a further
	 * undo or redo is possible, and their results directly drive the toolbar button states.
	 */
	public interface CatalogMenuListener {

		void onAdditionalContentClicked();

		void onAnnotationsCancelClicked();

		void onAnnotationsClicked();

		void onAnnotationsCommentClicked();

		void onAnnotationsCommentDialog(AnnotationListItem annotationListItem, boolean firstResponder);

		/**
		 * The first argument receives the controller's bottom bar view.
		 */
		void onAnnotationsInitViews(View controller, View menuView, View annotationView, ImageView markerView);

		void onAnnotationsMarkerClicked();

		void onAnnotationsPencilClicked();

		boolean onAnnotationsRedoClicked();

		void onAnnotationsSaveClicked();

		boolean onAnnotationsUndoClicked();

		void onArticleviewClicked();

		void onBookmarksClicked();

		void onCartBadgeUpdate(String badgeUrl);

		void onCartClicked();

		void onOverviewClicked();

		void onSearchClicked(String restoreSearchState);

		void onSettingsClicked();

		void onShareClicked();

		void onTableOfContentsClicked();
	}
}
