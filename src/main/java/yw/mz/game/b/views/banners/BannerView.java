/*
 * Shows an ad strip as a floating window over the activity. fun builds a RelativeLayout, puts the
 * WebView and size from the ChildView singleton inside it, and adds it through the WindowManager
 * at the top, centre or bottom of the screen. onRemoveView takes it down again. The static isShow
 * flag lets only one strip be shown at a time, across all instances, until onRemoveView clears it.
 */
package yw.mz.game.b.views.banners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import yw.mz.game.b.Init;
import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;

public class BannerView extends View {
	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;
	RelativeLayout mRelativeLayout;
	//显示的位置：顶部、居中、底部
	public static final int TOP = 0;
	public static final int CENTER = 1;
	public static final int BOTTON = 2;
	RelativeLayout.LayoutParams linearLayoutLP;
	int display;
	int oldOffsetX, oldOffsetY;
	Activity mAct;

	/**
	 * Static, so it is shared by every BannerView. It is set in fun before any window work and
	 * cleared only in onRemoveView, so a second fun call while a strip is up does nothing.
	 */
	public static boolean isShow = false;
	int tag = 0;
	View view;

	public BannerView(Activity context) {
		super(context);
		mAct = context;
	}

	/**
	 * postion picks the gravity (TOP, CENTER or BOTTON); url and postParams are handed to
	 * ChildView, which POSTs them as the page request.
	 */
	public void fun(Init.IPlayBack playBack, String url, String postParams,
			int postion, Activity activity) {
		if (!isShow) {
			isShow = true;

			// 创建浮动窗口设置布局参数的对象
			if (mWindowManager == null) {
				mWindowManager = (WindowManager) mAct
						.getSystemService(Context.WINDOW_SERVICE);
			}
			DisplayMetrics metric = new DisplayMetrics();
            activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
			if (mRelativeLayout == null) {
				mRelativeLayout = new RelativeLayout(mAct.getApplicationContext());
			}
			
			Debug.mPrintLog("###banner的 tableShowView---display--w="+metric.widthPixels+"    h="+metric.heightPixels);
			// The shorter screen side is used as the base size, so the strip width stays the same
			// in portrait and landscape; for example, 1080x1920 and 1920x1080 both give 1080.
			if (metric.widthPixels <= metric.heightPixels) {
				display = metric.widthPixels;
			} else {
				display = metric.heightPixels;
			}
			
			// If the metrics report zero, 480 is used so the child size (display/7) is never zero.
			if (display == 0) {
				display = 480;
			}

			if (linearLayoutLP == null) {// 布局参数
				linearLayoutLP = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			// The layout params are cached, so this rule is added to the same object on each show.
			linearLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			mRelativeLayout.setLayoutParams(linearLayoutLP);
			// ChildView keeps one instance and overwrites its static state here, so the playback
			// callback, url, params and bean from this call replace any earlier ones.
			ChildView child = ChildView.getInstance(mAct, playBack, this, url,
					postParams, DBTool.getInstance(mAct).getDateToBean());

			mRelativeLayout.addView(child.getView(), child.getParams(display));
			view = mRelativeLayout;
			view.setBackgroundColor(Color.TRANSPARENT);
			if (wmParams == null) {
				wmParams = new WindowManager.LayoutParams();
			}
			wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			// NOT_TOUCH_MODAL passes touches outside the strip to the windows behind it, and
			// NOT_FOCUSABLE keeps key input with the activity.
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;

			wmParams.token = view.getWindowToken();
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.format = PixelFormat.TRANSLUCENT;

			// A postion outside TOP, CENTER and BOTTON leaves gravity as it was, which is the
			// default on freshly built params.
			if (postion == TOP) {
				wmParams.gravity = Gravity.TOP | Gravity.LEFT;
			} else if (BOTTON == postion) {
				wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			}else if(CENTER == postion){
				wmParams.gravity = Gravity.CENTER|Gravity.LEFT;
			}
			wmParams.x = 0;
			wmParams.y = 0;

			mWindowManager.addView(view, wmParams);

		}
	}

	/**
	 * Clearing view to null makes repeated calls do nothing; ChildView.dismissBanner relies on
	 * this, because several paths can call it for one banner.
	 */
	public void onRemoveView() {
		if (view != null) {
			isShow = false;
			Debug.mPrintLog("移动出浮动窗口");
			((RelativeLayout) view).removeAllViews();
			mWindowManager.removeViewImmediate(view);
			view = null;
		}

	}

	
}
