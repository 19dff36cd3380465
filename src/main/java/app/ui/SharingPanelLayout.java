/*
 * A panel anchored at the bottom and dragged vertically over a dimmed backdrop, with an image
 * sitting just above the panel's top edge and a close button centred on that edge. Subclasses
 * assign the views in setupViews, which onFinishInflate runs before building the ViewDragHelper,
 * and they supply the close action and the collapsed offset. showPanel finds the child tagged
 * "scrollable" and zeroes slideRange, so the next onLayout computes the peek position; until then
 * onLayout places nothing. Dragging updates slideProgress and moves the image and button with the
 * panel. Releasing snaps to a resting point, and dragging off or tapping the backdrop runs
 * hidePanel, which ends in ViewMoveListener.onDismissed.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.dradatro.android.common.util.UiUtils;

public abstract class SharingPanelLayout extends ViewGroup {
   protected View scrollableView;
   protected View panelView;
   protected View backdropView;
   protected ImageView imageView;
   protected PanelButton closeButton;

   protected ViewDragHelper dragHelper;
   protected int maxImageHeight;

   /**
    * Distance the panel top can travel from its expanded position to the container bottom; 0 tells
    * onLayout to recompute the peek position.
    */
   protected int slideRange;
   /**
    * Panel top when fully expanded.
    */
   protected int slideOffsetTop;
   /**
    * 0 when fully expanded, 1 when the panel top is at the bottom; a release that settles below
    * the bottom takes it past 1.
    */
   protected float slideProgress = 0;
   protected Fragment fragment;
   /**
    * Y of the current gesture's ACTION_DOWN, -1 between gestures.
    */
   protected float touchDownY = -1;
   /**
    * Tracks the last scale animation animateButton started, so repeated drag frames don't restart
    * it.
    */
   protected boolean buttonVisible = true;
   /**
    * Collapsed distance below the expanded top; 0 in full-screen mode.
    */
   protected int peekOffset;
   protected ViewMoveListener viewMoveListener;
   protected boolean fullScreen;

   protected abstract void setupViews();

   protected abstract View.OnClickListener createCloseListener();

   protected abstract int computeCollapsedOffset(int panelHeight);

   public SharingPanelLayout(Context context) {
      super(context);
      maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
   }

   public SharingPanelLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
   }

   public SharingPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
   }

   @Override
   protected void onFinishInflate() {
      // Must run first: every callback below reads panelView, closeButton or imageView.
      setupViews();

      dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
         @Override
         public boolean tryCaptureView(View view, int pointerId) {
            // Only the panel is dragged; the image and the button follow it in
            // onViewPositionChanged.
            return view == panelView;
         }

         @Override
         public int clampViewPositionVertical(View view, int top, int dy) {
            final int topBound = getPaddingTop() + slideOffsetTop;
            final int bottomBound = getHeight();

            // Keeps the panel between its expanded top and the container bottom, so a drag can
            // carry it fully off-screen.
            return Math.min(Math.max(top, topBound), bottomBound);
         }

         @Override
         public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            final float previousProgress = slideProgress;
            slideProgress = (float) (top - slideOffsetTop) / (float) slideRange;
            // Keeps the button centred on the panel's top edge, but its top never rises above the
            // toolbar height; once clamped, the next line shrinks it away.
            closeButton.setTranslationY(Math.max(top - closeButton.getTop() - closeButton.getHeight() / 2, -closeButton.getTop() + UiUtils.getToolbarHeight(getContext())));
            animateButton(top - closeButton.getTop() - closeButton.getHeight() / 2 < -closeButton.getTop() + UiUtils.getToolbarHeight(getContext()));
            // The image moves faster than the panel. If H is the container height and B is the
            // laid-out image bottom (the panel's laid-out top), the shift is (top - B) * H / (H -
            // B). With H=1000 and B=400, a 300 px drag moves the image 500 px, and the panel
            // reaching the bottom moves it 1000 px, off-screen.
            imageView.setTranslationY((float) (top - imageView.getTop() - imageView.getHeight()) * getHeight() / (getHeight() - imageView.getTop() - imageView.getHeight()));
            // Dragging almost to the bottom dismisses the panel, once as it crosses the mark.
            if (slideProgress >= 0.99f && previousProgress < 0.99f) {
               hidePanel();
            }
         }

         @Override
         public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The target starts at fully expanded, and each branch adds an offset: getHeight()
            // goes off-screen, peekOffset goes to the collapsed position, and halfHeight nudges
            // the panel down by half the button. In full-screen mode the 0.3 multiplier lowers the
            // fling thresholds and the 0.75 still threshold. For example, a downward fling at
            // progress 0.6 goes off-screen, and an upward fling at 0.2 goes to halfHeight.
            int top = getPaddingTop() + slideOffsetTop;
            final float multiplier = fullScreen ? 0.3f : 1f;
            int halfHeight = closeButton.getHeight() / 2;

            if (yvel > 0) {
               if (slideProgress > 0.5f * multiplier) {
                  top += getHeight();
               } else if (slideProgress > 0.1f * multiplier) {
                  top += peekOffset;
               } else if (slideProgress > 0.05f * multiplier) {
                  top += halfHeight;
               }
            } else if (yvel < 0) {
               if (slideProgress > 0.5f * multiplier) {
                  top += peekOffset;
               } else if (slideProgress > 0.15f * multiplier) {
                  top += halfHeight;
               }
            } else {
               if (slideProgress > 0.75f * multiplier) {
                  top += getHeight();
               } else if (slideProgress > 0.25f) {
                  top += peekOffset;
               } else if (slideProgress > 0.05f) {
                  top += halfHeight;
               }
            }

            // Settling moves the panel step by step through onViewPositionChanged, so an
            // off-screen target also crosses 0.99 and triggers hidePanel.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
               ViewCompat.postInvalidateOnAnimation(SharingPanelLayout.this);
            }
         }

         @Override
         public int getViewVerticalDragRange(View child) {
            return slideRange;
         }
      });
   }

   @Override
   protected void onDraw(Canvas canvas) {
      dragHelper.continueSettling(true);
      super.onDraw(canvas);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
      final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
      final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
      // The button gets the parent's own specs; the image may be any height up to the container.
      measureChild(closeButton, widthMeasureSpec, heightMeasureSpec);
      measureChild(backdropView, width, height);
      measureChild(imageView, width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));

      // The measured image height is clamped between the toolbar height and maxImageHeight. For
      // example, with a toolbar of 100 and a maximum of 300, 50 becomes 100 and 500 becomes 300.
      // In full-screen mode an unmeasured image takes the maximum. The panel then leaves
      // textHeight free above it.
      final int imageHeight = ((fullScreen && imageView.getMeasuredHeight() == 0) ?
            maxImageHeight : Math.min(Math.max(imageView.getMeasuredHeight(), UiUtils.getToolbarHeight(getContext())), maxImageHeight)),
            textHeight = fullScreen ? imageHeight : UiUtils.getToolbarHeight(getContext());
      measureChild(panelView, width, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - textHeight, MeasureSpec.EXACTLY));
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int childLeft;
      int childTop;
      if (scrollableView == null) { //panel not shown yet
         return;
      }

      final int imageHeight = (fullScreen && imageView.getMeasuredHeight() == 0) ?
            maxImageHeight : Math.min(Math.max(imageView.getMeasuredHeight(), UiUtils.getToolbarHeight(getContext())), maxImageHeight);
      final int textHeight = fullScreen ? imageHeight : UiUtils.getToolbarHeight(getContext());
      final int containerHeight = getHeight();
      // The panel expands to the container height minus textHeight, or less if its content's
      // parent is shorter. With H=1000 and a toolbar of 100, a 1200 px parent gives
      // slideOffsetTop=100, while a 600 px parent gives 400.
      final int minHeightActual = containerHeight - textHeight;
      final int slidingHeight = ((View) scrollableView.getParent()).getMeasuredHeight();
      if (slidingHeight >= minHeightActual) {
         slideOffsetTop = getHeight() - minHeightActual;
      } else {
         slideOffsetTop = getHeight() - slidingHeight;
      }
      final int panelHeight = getHeight() - slideOffsetTop;

      // Only a size change or the first layout after showPanel resets the peek position. Other
      // relayouts keep slideProgress, so the panel stays where it was dragged.
      if (changed || slideRange == 0) {
         peekOffset = fullScreen ? 0 : computeCollapsedOffset(panelHeight);
         slideRange = getHeight() - slideOffsetTop;
         // With peekOffset 300 and a range of 900, progress is 0.333, so the panel top lands at
         // 100+300=400.
         slideProgress = (float) peekOffset / (float) slideRange;
      }

      backdropView.layout(0, 0, getWidth(), getHeight());

      childTop = slideOffsetTop + (int) (slideProgress * slideRange);
      panelView.layout(getPaddingLeft(), childTop, getWidth() - getPaddingRight(), childTop + panelHeight);
      // The image sits directly above the panel, and the button straddles the panel's top edge;
      // their translations are reset because layout already puts them in place.
      imageView.layout(getPaddingLeft(), childTop - imageHeight, getWidth() - getPaddingRight(), childTop);
      imageView.setTranslationY(0);

      childLeft = getWidth() - getPaddingRight() - closeButton.getMeasuredWidth();
      closeButton.layout(childLeft, childTop - closeButton.getMeasuredHeight() / 2, childLeft + closeButton.getMeasuredWidth(), childTop + closeButton.getMeasuredHeight() / 2);
      closeButton.setTranslationY(0);
   }

   @Override
   public void computeScroll() {
      if (dragHelper.continueSettling(true)) {
         ViewCompat.postInvalidateOnAnimation(this);
      }
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      final int action = MotionEventCompat.getActionMasked(ev);
      // At the end of a gesture the drag stops and touchDownY resets, so the next gesture measures
      // from a fresh ACTION_DOWN.
      if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
         dragHelper.cancel();
         touchDownY = -1;

         return false;
      } else if (action == MotionEvent.ACTION_DOWN) {
         touchDownY = ev.getY();
      }

      // Touches outside the panel are never intercepted; onTouchEvent handles them.
      if (dragHelper.isViewUnder(panelView, (int) ev.getX(), (int) ev.getY())) {
         //when we reached top and try scroll up let scrollable view handle touch event
         if (slideProgress == 0 && touchDownY < ev.getY() && scrollableView.canScrollVertically(-1)
               && Math.abs(touchDownY - ev.getY()) > dragHelper.getTouchSlop()) {
            return false;
         }

         // Any exception from the drag helper is treated as not intercepting.
         try {
            return dragHelper.shouldInterceptTouchEvent(ev);
         } catch (Exception e) {
            return false;
         }
      }

      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      try {
         final int action = MotionEventCompat.getActionMasked(event);
         // An ACTION_UP that moved no more than the touch slop and landed outside both the image
         // and the panel counts as a backdrop tap and dismisses.
         if (action == MotionEvent.ACTION_UP && !dragHelper.isViewUnder(imageView, (int) event.getX(), (int) event.getY()) &&
               !dragHelper.isViewUnder(panelView, (int) event.getX(), (int) event.getY()) &&
               Math.abs(touchDownY - event.getY()) <= dragHelper.getTouchSlop()) {
            hidePanel();
         }

         dragHelper.processTouchEvent(event);
      } catch (Exception ignored) {
      }
      // Returning true keeps the rest of the gesture coming here, even after an exception.
      return true;
   }

   public final void showPanel() {
      scrollableView = panelView.findViewWithTag("scrollable");
      // Zeroing slideRange makes the next onLayout recompute peekOffset and the starting progress.
      slideRange = 0;
      requestLayout();
      panelView.setVisibility(VISIBLE);
      // The panel starts just below the container and animates up to its laid-out place.
      panelView.setTranslationY(getHeight() - panelView.getTop());
      closeButton.setVisibility(VISIBLE);
      closeButton.setScaleX(0);
      closeButton.setScaleY(0);
      closeButton.setOnClickListener(createCloseListener());
      backdropView.setAlpha(0);
      backdropView.setVisibility(VISIBLE);
      // The button pops in with an overshoot only after the panel has arrived. The backdrop fades
      // to 0.6, and the image rises 100 ms later.
      panelView.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            closeButton.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator()).setListener(null);
         }
      });
      backdropView.animate().alpha(0.6f).setListener(null);
      imageView.setTranslationY(imageView.getHeight());
      imageView.setAlpha(0f);
      imageView.animate().translationY(0).alpha(1f).setStartDelay(100);
   }

   public final void hidePanel() {
      // If the panel is still on screen, the button shrinks, then slideOut moves the panel down.
      // If the panel is already dragged off, only the backdrop fades. Both paths end in hideViews.
      if (slideProgress < 0.99f) {
         closeButton.animate().scaleX(0).scaleY(0).setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               slideOut();
            }
         });
         imageView.animate().translationY(imageView.getHeight()).alpha(0);
      } else {
         backdropView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               hideViews();
            }
         });
         imageView.animate().translationY(imageView.getHeight()).alpha(0);
      }
   }

   protected final void slideOut() {
      // The panel moves down by the container height minus this layout's own top.
      panelView.animate().translationY(getHeight() - getTop()).setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            hideViews();
         }
      });
      backdropView.animate().alpha(0).setListener(null);
   }

   protected final void hideViews() {
      if (panelView != null) {
         // The views become INVISIBLE rather than GONE.
         panelView.setVisibility(INVISIBLE);
         closeButton.setVisibility(INVISIBLE);
         backdropView.setVisibility(INVISIBLE);
      }

      if (viewMoveListener != null) {
         viewMoveListener.onDismissed();
      }
   }

   protected final void animateButton(boolean hide) {
      if (buttonVisible && hide) {
         buttonVisible = false;
         closeButton.animate().scaleX(0).scaleY(0).setInterpolator(new AccelerateInterpolator()).setDuration(150);
      } else if (!buttonVisible && !hide) {
         buttonVisible = true;
         closeButton.animate().scaleX(1).scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150);
      }
   }

   public void setOnViewMoveListener(ViewMoveListener listener) {
      viewMoveListener = listener;
   }

   public final void settleToMiddle() {
      scrollableView.scrollTo(0, 0);
      // Slides the panel to one third of its range below fully expanded. With a range of 900, that
      // puts the top 300 px below the expanded position. The content is first scrolled back to its
      // top.
      int top = (int) (getPaddingTop() + slideOffsetTop + slideRange * 0.33333333333333f);
      if (dragHelper.smoothSlideViewTo(panelView, panelView.getLeft(), top)) {
         ViewCompat.postInvalidateOnAnimation(this);
      }
   }

   public void setMaxImageHeight(int height) {
      // Takes effect at the next measure and layout; no layout is requested here.
      maxImageHeight = height;
   }

   public interface ViewMoveListener {
      void onDismissed();
   }
}
