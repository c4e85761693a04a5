/*
 * Shows a small text popup beside a target view, with an arrow pointing at it. The constructor
 * inflates the layout, finds the text and both arrow views and sets the text. showAt then
 * configures the PopupWindow through prepareWindow, measures the content and chooses a side and a
 * horizontal offset from the target's screen rectangle and the display size. Finally it places the
 * window and attaches the open animation. setInfoText can replace the text between showings.
 */
package com.jaldanix.rider.app.components;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldanix.rider.app.R;

public class InfoPopup {

    protected PopupWindow popupWindow;
    protected Context context;
    protected PopupListener listener;
    protected WindowManager windowManager;
    protected View contentView;
    /**
     * When this is null, prepareWindow installs an empty BitmapDrawable instead, so the window
     * always gets some background.
     */
    protected Drawable background = null;
    private TextView infoText;
    private ImageView upArrow, downArrow;

    public InfoPopup(Context context, String info) {
        this.context = context;

        popupWindow = new PopupWindow(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This must run before the findViewById calls below, which all search contentView.
        setContent(inflater.inflate(R.layout.popup_setting, null));

        infoText = (TextView) contentView.findViewById(R.id.tvInfo);

        upArrow = (ImageView) contentView.findViewById(R.id.ivUp);
        downArrow = (ImageView) contentView.findViewById(R.id.ivDown);

        // Lets a long info text scroll inside the TextView instead of being cut off.
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        infoText.setSelected(true);

        setInfoText(info);
    }

    /**
     * Show on target view
     */
    public void showAt(View targetView) {
        prepareWindow();

        // where this view lives
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + targetView.getWidth(), location[1] + targetView.getHeight());

        // Measuring the root also measures the arrow children, so whichArrow.getMeasuredWidth
        // below returns a real width.
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        int rootHeight = contentView.getMeasuredHeight();
        int rootWidth = contentView.getMeasuredWidth();
        
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        //Default Up
        boolean onTop = true;
        int yPos = anchorRect.top - rootHeight;
        //Should up or down
        if (anchorRect.top < screenHeight / 2) {
            yPos = anchorRect.bottom;
            onTop = false;
        }

        int showArrow = (onTop) ? R.id.ivDown : R.id.ivUp;

        View whichArrow;
        View hideArrow;

        //Decide which arrow to be shown
        if (showArrow == R.id.ivUp) {
            whichArrow = upArrow;
            hideArrow = downArrow;
        } else {
            whichArrow = downArrow;
            hideArrow = upArrow;
        }

        int whichArrowWidth = whichArrow.getMeasuredWidth();

        whichArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)whichArrow.getLayoutParams();

        hideArrow.setVisibility(View.INVISIBLE);

        int xPos = 0;

        //check if popup out of screen boundaries
        if (anchorRect.right + rootWidth/2 > screenWidth) {
            xPos = anchorRect.right - rootWidth;
        } else if (anchorRect.left - rootWidth/2 < 0) {
            xPos = anchorRect.left;
        } else {
            xPos = anchorRect.centerX() - (rootWidth / 2);
        }

        // This is the anchor centre relative to the popup: with xPos 600 the centre 950 gives 350,
        // and a 40-pixel arrow gets leftMargin 330 so its middle sits over the anchor.
        int arrowPos = anchorRect.centerX() - xPos;

        param.leftMargin = arrowPos - whichArrowWidth / 2;

        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, xPos, yPos);

        // Attaches the open scale animation to the content after the window is shown.
        AnimationSet appear = new AnimationSet(false);
        appear.addAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_open_scale_half));

        contentView.setAnimation(appear);
    }

    protected void prepareWindow() {
        // Rejects showing before any content exists; the constructor's setContent call normally
        // fills it.
        if (contentView == null)
            throw new IllegalStateException("view undefined");
        // When a listener is set, both callbacks run back to back here, before the window is
        // configured and shown.
        if (listener != null) {
            listener.onBeforeShow();
            listener.onAfterShow();
        }
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }

    private void setContent(View content) {
        this.contentView = content;
        popupWindow.setContentView(contentView);
    }

    public void setInfoText(String info) {
        this.infoText.setText(info);
    }

    public interface PopupListener {

        void onBeforeShow();
        void onAfterShow();
    }
}
