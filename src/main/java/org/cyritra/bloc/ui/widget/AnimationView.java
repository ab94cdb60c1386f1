/*
 * Fans a list of child views out around a main button and folds them back, showing a label and an
 * anchor view while open. setupViews must run before toggleExtend. It fills items: index 0 is the
 * main button, index 1 is a frame holding the second view under a red point, and later views start
 * hidden. Each toggle starts a 300 ms rotation on the main button and a 300 ms translation per
 * item, then flips isExtended. ViewAnimationListener reads items, isExtended, listener and
 * childParams as each translation ends, and gets the main button's saved screen position through
 * AppHolder.
 */
package org.cyritra.bloc.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ResUtils;

public class AnimationView extends RelativeLayout {
    /**
     * Views moved by toggleExtend, filled by setupViews. ViewAnimationListener treats index 0 as
     * the main button and the last index as the sign that a collapse has finished.
     */
    List<View> items = new ArrayList<>();

    /**
     * One params object handed to every view in setupViews; the constructor makes it WRAP_CONTENT
     * aligned to the parent's left, and ViewAnimationListener replaces the object after each
     * translation.
     */
    RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(0, 0);
    /**
     * Puts the anchor at the right edge, centered vertically, 50 dp in from that edge;
     * toggleExtend later gives the anchor its own params.
     */
    private RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    /**
     * setupViews adds a BELOW rule to these, so the label sits under the anchor.
     */
    private RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * False while folded. A collapse sets it to false before its animations end, so
     * ViewAnimationListener already sees the new state and hides each item.
     */
    Boolean isExtended = false;
    private Map<String, View> viewMap = new HashMap<>();
    private FrameLayout.LayoutParams redPointParams;
    private RelativeLayout innerLayout;
    private FrameLayout itemFrame;
    private View redPoint;
    private TextView labelView;
    private Activity activity;
    /**
     * Receives the size and background changes on each toggle; set by setupViews.
     */
    private AnimationView container;
    private View anchorView;
    /**
     * Start point from setItemMargins; on extend every item is first stacked here before it moves
     * out.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Builds the inner layout, label and red point; the views to animate are added later by
     * setupViews.
     */
    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The red point is a 5 dp square, kept 5 dp from the top and right of its frame by the
        // margins and right gravity set below.
        redPointParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 5),
                DisplayUtils.dip2px(context, 5));
        innerLayout = new RelativeLayout(context);
        itemFrame = new FrameLayout(context);
        childParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        childParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        childParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelView = new TextView(context);
        labelView.setText("关闭");
        labelView.setTextSize(12);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(context.getResources().getColor(ResUtils.id(activity, R.color.bloc_white)));
        redPoint = new View(context);
        redPoint.setBackgroundResource(ResUtils.id(activity, R.drawable.bloc_window_float_redpoint));
        redPoint.setVisibility(View.VISIBLE);
        redPointParams.setMargins(0, DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 5), 0);
        redPointParams.gravity = Gravity.RIGHT;
        redPoint.setLayoutParams(redPointParams);

        anchorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        anchorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        anchorParams.setMargins(0, 0, DisplayUtils.dip2px(context, 50), 0);
        labelParams.setMargins(0, 0, DisplayUtils.dip2px(context, 50), 0);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only the label joins innerLayout here; the anchor and the items are added after it in
        // setupViews.
        innerLayout.addView(labelView);

        this.addView(innerLayout);
        LogUtils.log("AnimationButton", "AnimationButton is creat");
    }

    /**
     * 创建按钮翻转动画
     *
     * @param degree 旋转角度
     * @param pivotX X轴坐标
     * @param pivotY Y轴坐标
     */
    protected Animation createRotateAnimation(float degree, float pivotX,
                                              float pivotY) {
        // Rotates from 0 to degree about the view's center (0.5, 0.5 of its own size). Extend and
        // collapse pass opposite signs, 45 and -45, so the button turns one way and back.
        RotateAnimation rotate = new RotateAnimation(0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, pivotX,
                RotateAnimation.RELATIVE_TO_SELF, pivotY);
        rotate.setAnimationListener(new RotateAnimationListener(this, rotate));
        rotate.setDuration(300);
        return rotate;
    }

    /**
     * 创建中心按钮位移动画
     *
     * @param toXDelta X轴位移量
     * @param toYDelta Y轴位移量
     * @param offsetX  坐标偏移量X
     * @param offsetY  坐标偏移量Y
     * @param view     子View
     */
    protected Animation createTranslateAnimation(float toXDelta,
                                                 float toYDelta, int offsetX, int offsetY, View view, long duration) {
        // The translation only draws the view displaced, so the listener, given the integer
        // offsets, sets real margins when it ends; collapse passes 0, 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        translateAnimation.setAnimationListener(new ViewAnimationListener(AnimationView.this, offsetX, offsetY, view));
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    public void showRedPoint() {
        if (redPoint.getVisibility() != View.VISIBLE)
            redPoint.setVisibility(View.VISIBLE);

    }

    /**
     * INVISIBLE rather than GONE keeps the point's space in its frame.
     */
    public void hideRedPoint() {
        if (redPoint.getVisibility() == View.VISIBLE)
            redPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the start point for the next extend and applies it at once as left and top margins to
     * every item but the main button, all sharing one params object.
     */
    public void setItemMargins(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        for (int i = 1; i < items.size(); i++) {
            items.get(i).setLayoutParams(lp);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs once before toggleExtend. views[0] becomes the main button, views[1] is wrapped in
     * itemFrame under the red point, and views past index 1 start GONE.
     */
    public void setupViews(List<View> views, View anchorView, AnimationView container) {
        this.container = container;
        anchorView.setLayoutParams(anchorParams);
        anchorView.setVisibility(View.GONE);
        // The label's BELOW rule here and in toggleExtend refers to this id, so they must stay
        // equal.
        anchorView.setId(1121212);
        innerLayout.addView(anchorView);
        labelView.setVisibility(View.GONE);
        labelParams.addRule(RelativeLayout.BELOW, 1121212);
        labelView.setLayoutParams(labelParams);
        this.anchorView = anchorView;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setLayoutParams(childParams);

            // Only the main button shows at first; index 1 is hidden through its frame below.
            if (i > 1) views.get(i).setVisibility(View.GONE);

            // items[1] is the frame, not the view, so the red point moves with it in every
            // animation.
            if (i == 1) {
                itemFrame.addView(redPoint);
                itemFrame.addView(views.get(i));
                // The red point was added first, so it must be brought to the front to draw over
                // the view.
                redPoint.bringToFront();
                itemFrame.setVisibility(View.GONE);
                items.add(itemFrame);
                innerLayout.addView(itemFrame);
            } else {
                innerLayout.addView(views.get(i));
                items.add(views.get(i));
            }
        }

        // The main button draws above the items, which start at its spot.
        items.get(0).bringToFront();
        this.requestLayout();
    }

    /**
     * Called by ViewAnimationListener at the end of each item's translation in both directions, so
     * once per item rather than once per toggle.
     */
    AnimationCallback listener;

    /**
     * Opens the menu if closed and closes it if open. fromRight false keeps items on the left with
     * anchor and label on the right; true mirrors this, and the translation signs flip with side
     * and direction.
     */
    public void toggleExtend(AnimationCallback l, Boolean fromRight) {
        this.listener = l;

        int step = 0;
        int init = 0;


        // Items spread over a 180° arc: step is 180 / (n - 1) in integer math and init shifts the
        // start. n = 3 gives step 90, init 45, angles 45° and 135°; n = 2 gives one item at 90°.
        // Other sizes leave both at 0, so every item gets angle 0°.
        if (items.size() == 2) {
            step = Math.round(180 / (items.size() - 1));
            init = 90;
        } else if (items.size() == 3) {
            step = Math.round(180 / (items.size() - 1));
            init = 45;
        } else if (items.size() == 4) {
            step = Math.round(180 / (items.size() - 1));
            init = 31;
        } else if (items.size() == 5) {
            step = Math.round(180 / (items.size() - 1));
            init = 23;
        }


        // Left side: items aligned to the parent's left, anchor and label on the right.
        if (!fromRight) {
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setLayoutParams(lp1);
            }

            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            // 100 here is pixels, unlike the 50 dp margins from the constructor.
            lp2.setMargins(0, 0, 100, 0);
            anchorView.setLayoutParams(lp2);

            LayoutParams labellp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labellp.setMargins(0, 0, 100, 0);
            labellp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            labellp.addRule(RelativeLayout.BELOW, 1121212);
            labelView.setLayoutParams(labellp);

            // Collapse: pin the main button and each item with margins equal to their current
            // screen coordinates, then move the items back toward the button.
            if (isExtended) {
                int[] pos = new int[2];
                items.get(0).getLocationOnScreen(pos);
                // ViewAnimationListener moves the main button back to this point when the last
                // item's animation ends.
                AppHolder.screenX = pos[0];
                AppHolder.screenY = pos[1];
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp3.setMargins(pos[0], pos[1], 0, 0);
                items.get(0).setLayoutParams(lp3);

                // -45 undoes the 45 turn of the left extend.
                items.get(0).startAnimation(createRotateAnimation(-45, 0.5f, 0.5f));

                for (int i = 1; i < items.size(); i++) {
                    int[] pos2 = new int[2];
                    items.get(i).getLocationOnScreen(pos2);

                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp4.setMargins(pos2[0], pos2[1], 0, 0);
                    items.get(i).setLayoutParams(lp4);

                    // Same angles as the extend, negated, so each item retraces its path; for n =
                    // 3, item 1 moves by about (-127, -127) px.
                    double tox = PositionCalc.sinOffset(step,i, init);
                    double toy = PositionCalc.cosOffset(step,i, init);
                    items.get(i).startAnimation(createTranslateAnimation((float) -tox, (float) -(toy), 0, 0, items.get(i), 300));
                    // Each pass overwrites the container background, so the one for index n - 2
                    // remains; bgColors has four entries, enough for five items.
                    container.setBackgroundResource(ResUtils.id(activity, bgColors[i - 1]));
                }
                anchorView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                // Set before the animations end so the listener hides each item; the return skips
                // the isExtended = true at the end.
                isExtended = false;
                return;
            } else {
                // Removed and re-added after the items so it becomes innerLayout's last child and
                // draws on top of them.
                innerLayout.removeView(items.get(0));
                LayoutParams lp5 = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The container grows to MATCH_PARENT both ways with the half_trans_bg color
                // behind the open menu.
                container.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                container.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(getLayoutParams());
                container.setBackgroundResource(ResUtils.id(activity, R.color.half_trans_bg));
                innerLayout.setLayoutParams(lp5);
                this.requestLayout();
                // One params object with the setItemMargins offsets, shared by the main button and
                // every item, so all start at the same point.
                LayoutParams lp6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp6.leftMargin = offsetX;
                lp6.topMargin = offsetY;
                lp6.setMargins(offsetX, offsetY, 0, 0);
                items.get(0).setLayoutParams(lp6);
                innerLayout.addView(items.get(0));
                anchorView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.VISIBLE);
                items.get(0).setVisibility(View.VISIBLE);
                items.get(0).startAnimation(createRotateAnimation(45, 0.5f, 0.5f));
                for (int i = 1; i < items.size(); i++) {
                    items.get(i).setVisibility(View.VISIBLE);
                    items.get(i).setLayoutParams(lp6);

                    // For n = 2: angle 180 * 1 - 90 = 90°, so tox = 180, toy = 0, and the item
                    // moves 180 px right; the values truncated to int become its stop margins.
                    double tox = PositionCalc.sinOffset(step,i, init);
                    double toy = PositionCalc.cosOffset(step,i, init);

                    LogUtils.log("AnimationButton", "View" + i + "->tox==" + tox);
                    LogUtils.log("AnimationButton", "View" + i + "->toy==" + toy);
                    LogUtils.log("AnimationButton", "/n");

                    items.get(i).startAnimation(createTranslateAnimation((float) (tox), (float) (toy), (int) (tox), (int) (toy), items.get(i), 300));
                }
            }
        } else {
            // Mirror of the left side: items aligned right, anchor and label 100 px from the left
            // edge.
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setLayoutParams(lp1);
            }

            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            lp2.setMargins(100, 0, 0, 0);
            anchorView.setLayoutParams(lp2);

            LayoutParams labellp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labellp.setMargins(100, 0, 0, 0);
            labellp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labellp.addRule(RelativeLayout.BELOW, 1121212);
            labelView.setLayoutParams(labellp);
            // Collapse on the right: the same steps as the left, with the horizontal sign flipped
            // and the rotation reversed.
            if (isExtended) {
                int[] pos = new int[2];
                items.get(0).getLocationOnScreen(pos);
                AppHolder.screenX = pos[0];
                AppHolder.screenY = pos[1];
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp3.setMargins(pos[0], pos[1], 0, 0);
                items.get(0).setLayoutParams(lp3);
                items.get(0).startAnimation(createRotateAnimation(45, 0.5f, 0.5f));
                for (int i = 1; i < items.size(); i++) {
                    int[] pos2 = new int[2];
                    items.get(i).getLocationOnScreen(pos2);

                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp4.setMargins(pos2[0], pos2[1], 0, 0);
                    items.get(i).setLayoutParams(lp4);


                    double tox = PositionCalc.sinOffset(step,i, init);
                    double toy = PositionCalc.cosOffset(step,i, init);

                    // tox stays positive and toy is negated, undoing the (-tox, toy) move of the
                    // right extend.
                    items.get(i).startAnimation(createTranslateAnimation((float) (tox), -(float) (toy), 0, 0, items.get(i), 300));

                    LogUtils.log("AnimationButton", "View" + i + "->tox==" + tox);
                    LogUtils.log("AnimationButton", "View" + i + "->toy==" + toy);
                    LogUtils.log("AnimationButton", "/n");

                }
                LogUtils.log("AnimationButton", "isExtend==" + isExtended);

                anchorView.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                isExtended = false;
                return;

            } else {
                // Hidden while its params change, then shown again; it is not re-added, so its
                // draw order stays as setupViews left it.
                items.get(0).setVisibility(View.GONE);
                LayoutParams lp5 = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                container.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                container.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(getLayoutParams());
                container.setBackgroundResource(ResUtils.id(activity, R.color.half_trans_bg));
                innerLayout.setLayoutParams(lp5);
                anchorView.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.VISIBLE);
                LayoutParams lp6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp6.setMargins(offsetX, offsetY, 0, 0);
                // Unlike the left side, these params also align every item to the parent's right.
                lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                items.get(0).setLayoutParams(lp6);
                items.get(0).setVisibility(View.VISIBLE);
                items.get(0).startAnimation(createRotateAnimation(-45, 0.5f, 0.5f));
                for (int i = 1; i < items.size(); i++) {
                    items.get(i).setVisibility(View.VISIBLE);
                    items.get(i).setLayoutParams(lp6);

                    double tox = PositionCalc.sinOffset(step, i, init);
                    double toy = PositionCalc.cosOffset(step, i, init);

                    LogUtils.log("AnimationButton", "View" + i + "->tox==" + tox);
                    LogUtils.log("AnimationButton", "View" + i + "->toy==" + toy);
                    LogUtils.log("AnimationButton", "/n");

                    // The horizontal offset is negated so items fan out to the button's left; the
                    // integer offsets become the stop margins.
                    items.get(i).startAnimation(createTranslateAnimation((float) -(tox), (float) (toy), (int) -(tox), (int) (toy), items.get(i), 300));

                }
            }
        }
        // Only the extend paths reach here, since both collapse paths return.
        anchorView.setVisibility(View.VISIBLE);
        isExtended = true;
    }

    /**
     * The Boolean is unboxed here, so null throws a NullPointerException.
     */
    public void setRedPointStatus(Boolean showRedPoint) {
        if (showRedPoint) showRedPoint();
        else hideRedPoint();
    }

    /**
     * Container backgrounds during a collapse, indexed by item index minus one.
     */
    private int[] bgColors = {R.color.half_trans_bg_1, R.color.half_trans_bg_2,
            R.color.half_trans_bg_3, R.color.half_trans_bg_4};


    /**
     * Turns an arc angle of step * i - init degrees into offsets on a 180 px radius.
     */
    private static class PositionCalc {

        public static double sinOffset(int step, int i, int init){
            // Degrees to radians; the sine gives the horizontal offset and the cosine below the
            // vertical one.
            return 180 * Math.sin((step * i - init) * Math.PI / 180);
        }

        public static double cosOffset(int step, int i, int init){
            return 180 * Math.cos((step * i - init) * Math.PI / 180);
        }
    }

    /**
     * Fired through the listener field, once per finished item animation.
     */
    public interface AnimationCallback {
        void onExtendFinished();
    }

}
