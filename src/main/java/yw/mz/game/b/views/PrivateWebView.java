/*
 * Tracks whether a WebView is scrolled to its top or bottom edge. Each scroll change makes
 * onScrollChanged recompute both flags by comparing the scaled content height with the viewport
 * height plus the scroll offset. It then passes the remaining distance and both flags to the
 * listener set through setOnScrollListener, if there is one. The getters return the flags from the
 * last scroll event, and before any scroll the view counts as at the top and not at the bottom.
 */
package yw.mz.game.b.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * webview返回是否滑动到顶端或者是底端 
 * */

@SuppressLint("NewApi") 
public class PrivateWebView extends WebView {

  //判断webview是否滑动到顶端与底端
  private volatile boolean isScrollInTop = true;
  private volatile boolean isScrollInBottom = false;
  private boolean isMySelfScroll = false;
  
  public PrivateWebView(Context context) {
    super(context);
  }

  public PrivateWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PrivateWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  
  @SuppressLint("NewApi")
public PrivateWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @SuppressLint("NewApi")
  public PrivateWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
    super(context, attrs, defStyle, privateBrowsing);
  }

  
  @SuppressWarnings("deprecation")
  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // getContentHeight is in page units, so it is multiplied by the deprecated getScale to compare
    // it in view pixels with getHeight plus getScrollY.
    float webContent = getContentHeight()*getScale();//webview内容的高度  
    float webnow = getHeight() + getScrollY();//当前webview的高度  
    
    //初始化滑动状态
    isScrollInTop = false;
    isScrollInBottom = false;
    
    // Example: content 2000 and viewport 800 plus scrollY 1200 give 0, so the bottom flag is set;
    // the int cast means any gap under 1 pixel also counts as bottom.
    int moveDistance = (int)(webContent - webnow);

    if(moveDistance < 1) {
      isScrollInBottom = true;
    }
    
    // A scroll offset of up to 2 pixels still counts as the top.
    if(getScrollY() <= 2) {
      isScrollInTop = true;
    }
    
    // With no listener set, the flags are only updated and nothing is reported.
    if(null != onScrollChangeListener) {
      onScrollChangeListener.onScrollChageListener(moveDistance, isScrollInTop, isScrollInBottom);
    }
  }

  /**
   * 滑动监听
   * */
  public static interface ScrollChangeListener {
    public void onScrollChageListener(int moveDistance, boolean isTop, boolean isBottom);
  }
  
  private ScrollChangeListener onScrollChangeListener;
  
  /**
   * 设置滑动监听
   * */
  public void setOnScrollListener(ScrollChangeListener onScrollChangeListener) {
    this.onScrollChangeListener = onScrollChangeListener;
  }
  
  /**
   * 判断是否滑动到顶部
   * */
  public boolean isScrollInTop() {
    return isScrollInTop;
  }
  
  /**
   * 判断是否滑动到低部
   * */
  public boolean isScrollInBottom() {
    return isScrollInBottom;
  }
}
