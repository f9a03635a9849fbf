/*
 * An OpenGL ES 2.0 surface that hosts the catalog renderer and forwards page navigation, search
 * and touch gestures to it. Construction only configures the GL context and the touch slop; init
 * or setUpRenderer must run before any navigation or search call, because those go through
 * getXCore, which yields null while no renderer exists. Touch events are sorted into single-finger
 * drags or two-finger pinches using shared flags, and each resulting callback is posted with
 * queueEvent so the renderer handles it on the GL thread. Losing visibility pauses the renderer,
 * and destroy releases it.
 */
package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchQueryProcessor;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import timber.log.Timber;

public class XCoreSurfaceView extends GLSurfaceView implements SearchQueryProcessor {
    
	private XCoreRenderer mRenderer;
	private float mPreviousX;
	private float mPreviousY;
	/**
	 * Static, so every instance shares it; each constructor's setup overwrites the default of 5
	 * with the device's scaled touch slop.
	 */
	static float MIN_MOVE_DIST = 5;
	
	/**
	 * _touch marks a single-finger gesture, _pinch a two-finger one, and _move that movement has
	 * passed the slop; ACTION_UP clears all three.
	 */
	private boolean _touch = false;
	private boolean _pinch = false;
	private boolean _move = false;
	
	public XCoreSurfaceView(Context context) {
		super(context);
		setup(context, null, -1, 0, null);
	}
	
	public XCoreSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, null, -1, 0, null);
	}
	

	
	private void setup(Context context, String cookiesDomain, int timeout, int cookiesVersion, XCoreListener listener) {
		// Create an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);
        // Preserve EGL context after onPause (API 11 and above).
        if (Build.VERSION.SDK_INT >= 11)
        	setPreserveEGLContextOnPause(true);
        // 8 bits per RGBA channel, a 16-bit depth buffer and no stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        MIN_MOVE_DIST = ViewConfiguration.get(context).getScaledTouchSlop();
        Timber.d("use scale touch slop of %f", MIN_MOVE_DIST);
	}

	public void init(CatalogDisplayConfiguration mCatalogDisplayConfig, String catalogPath, ApplicationConfig appConfig, XCoreListener listener) {
		setUpRenderer(mCatalogDisplayConfig, catalogPath, appConfig, listener);
	}
	
	/**
	 * GLSurfaceView accepts setRenderer only once per view, so this and init may be called a
	 * single time.
	 */
	public void setUpRenderer(CatalogDisplayConfiguration mCatalogDisplayConfig, String catalogPath, ApplicationConfig appConfig, XCoreListener listener) {
		// Set the Renderer for drawing on the GLSurfaceView
        setRenderer(mRenderer = new XCoreRenderer(mCatalogDisplayConfig, getContext(), catalogPath, listener, appConfig));
        // Render the view continuously
        setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
	
	public void showNextPage() {
		getXCore().setNextPage();
	}
	
	public void showPreviousPage() {
		getXCore().setPreviousPage();
	}
	
	public void showFirstPage() {
		getXCore().setFirstPage();
	}
	
	public void showLastPage() {
		getXCore().setLastPage();
	}

	@Override
	public void doSearch(String query, String content, boolean exactPhrase) {
		getXCore().search(query, content, exactPhrase);
	}

	@Override
	public void cancelSearch() {
		getXCore().stopSearch();
	}
	
	public Application getXCore() { 
		return mRenderer != null ? mRenderer.getXCore() : null; 
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false leaves events unconsumed until a renderer exists.
		if (mRenderer == null) {
			return false;
		}
		
		// Coordinates of the first pointer, held in finals so the queued runnables can read them
		// later on the GL thread.
		final float x = e.getX();
        final float y = e.getY();
		boolean ret = true;
		boolean tooSmall = false;
        final int pointerCount = e.getPointerCount();
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN: {
        	// A second finger arrives as ACTION_POINTER_DOWN with two pointers, switching the
        	// gesture to a pinch; three or more pointers match no branch.
        	if (pointerCount == 1) {
				queueEvent(new Runnable() {
					public void run() {
						mRenderer.onTouchDown(x, y);
					}
				});
				_touch = true;
				_pinch = false;
				_move = false;
			} else if (pointerCount == 2) {
				_touch = false;
				_pinch = true;
				_move = false;
				
				final float x2 = e.getX(1);
				final float y2 = e.getY(1);
				queueEvent(new Runnable() {
					public void run() {
						mRenderer.onPinchDown(x, y, x2, y2);
					}
				});
			}
			break;
		}
        case MotionEvent.ACTION_MOVE: {
        	// Once moving or pinching, every move passes; otherwise the first pointer must leave
        	// the slop around the last accepted point, e.g. with slop 5 a move from (100,100) to
        	// (103,104) is skipped.
        	if (_pinch || _move || Math.abs(x - mPreviousX) > MIN_MOVE_DIST || Math.abs(y - mPreviousY) > MIN_MOVE_DIST) {
		        _move = true;
	        	if (pointerCount == 1) {
					if (_touch) {
						queueEvent(new Runnable() {
							public void run() {
								mRenderer.onTouchMove(x, y);
							}
						});
					}
				} else if (pointerCount == 2) {
					// Turns a single-finger gesture into a pinch when a second pointer shows up
					// during a move.
					if (_touch) {
						_touch = false;
						_pinch = true;
					}
					if (_pinch) {
						final float x2 = e.getX(1);
						final float y2 = e.getY(1);
						
						queueEvent(new Runnable() {
							public void run() {
								mRenderer.onPinchMove(x, y, x2, y2);
							}
						});
					}
				}
			}
			else tooSmall = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Returning false on release leaves the final up event unconsumed.
			ret = false;
        	// A pinch takes precedence, so a gesture that became a pinch never reports a touch-up.
        	if (_pinch) {
				queueEvent(new Runnable() {
					public void run() {
						mRenderer.onPinchUp();
					}
				});
			} else if (_touch) {
				queueEvent(new Runnable() {
					public void run() {
						mRenderer.onTouchUp(x, y);
					}
				});
			}
			_pinch = false;
			_touch = false;
			_move = false;
			break;
		}
		}

        // Skipped moves keep the old reference point, so many small steps add up until they exceed
        // the slop.
        if (!tooSmall) {
        	mPreviousX = x;
        	mPreviousY = y;
        }
        return ret;
	}
	

	public void destroy() {
		Timber.d("destroy");
		if(mRenderer != null) {
			mRenderer.destroy();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Timber.d("onDetachedFromWindow");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// The renderer is paused here but not resumed when the window becomes visible again.
		if(visibility != View.VISIBLE) {
			if(mRenderer != null)
				mRenderer.pause();
			Timber.d("onWindowVisibilityChanged to %d", visibility);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.debug("XCoreSurfaceView", "onPause");
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		Log.debug("XCoreSurfaceView", "onResume");
	}

	/**
	 * Like the other navigation methods, needs the renderer set up first.
	 */
	public void showPageWithIndex(int pageIndex) {
		getXCore().setPageByIndex(pageIndex);
	}
	
	public void showPageWithId(String pageId) {
		getXCore().setPageById(pageId);
	}
}
