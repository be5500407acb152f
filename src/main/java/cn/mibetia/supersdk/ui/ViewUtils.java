/*
 * Static helpers for building views in code: setting a background on any API level, making empty
 * LinearLayout spacers sized in dp, and building drawables and colour lists that change with the
 * pressed, focused and enabled states. Spacer sizes go through DensityUtils.dip2px, and their
 * LinearLayout.LayoutParams suit a LinearLayout parent. Both state helpers use one ordering of
 * state sets, and StateColorBuilder collects the pairs for the colour list.
 */
package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

import cn.mibetia.supersdk.util.DensityUtils;

public class ViewUtils {
    /**
     * View.setBackground exists only from API 16 (Jelly Bean). Older devices use
     * setBackgroundDrawable, which sets the same background.
     */
    public static void setBackground(View view, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
    }
    
    public static void setBackground(View view, int resId) {
        // The drawable is loaded before the API check. An unknown id makes Resources.getDrawable
        // throw Resources.NotFoundException.
        Drawable drawable = view.getContext().getResources().getDrawable(resId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
    

    /**
     * The height is in dp and the width fills the parent, so in a vertical LinearLayout this adds
     * a gap of that height.
     */
    public static LinearLayout createVerticalSpace(Context context, int height) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LayoutParams emptyLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, height));
        emptyLayout.setLayoutParams(emptyLayoutParams);
        return emptyLayout;
    }

    /**
     * The width is in dp and the height fills the parent, for gaps between children of a
     * horizontal LinearLayout.
     */
    public static LinearLayout createHorizontalSpace(Context context, int width) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LayoutParams emptyLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, width), LayoutParams.MATCH_PARENT);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        return emptyLayout;
    }

    /**
     * Same as the plain vertical spacer, but filled with a colour, so it can serve as a divider
     * line.
     */
    public static LinearLayout createVerticalSpace(Context context, int height,
            int color) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LayoutParams emptyLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, height));
        emptyLayout.setLayoutParams(emptyLayoutParams);
        emptyLayout.setBackgroundColor(color);
        return emptyLayout;
    }

    public static LinearLayout createHorizontalSpace(Context context,
            int width, int color) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LayoutParams emptyLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, width), LayoutParams.MATCH_PARENT);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        emptyLayout.setBackgroundColor(color);
        return emptyLayout;
    }

    /**
     * Creates the state drawable.
     * 
     * @param unselectDrawable
     *            the unselect drawable
     * @param selectDrawable
     *            the select drawable
     * @return the state list drawable
     */
    public static StateListDrawable createStateDrawable(
            Drawable unselectDrawable, Drawable selectDrawable) {
        // A StateListDrawable uses the first entry whose states all match the view's current
        // states, so the order below decides the result. For example, an enabled view being
        // pressed matches the first entry and shows selectDrawable. An enabled view that is
        // neither pressed nor focused reaches the third entry and shows unselectDrawable.
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, selectDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_focused,
                android.R.attr.state_enabled }, selectDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
                unselectDrawable);
        // Reached only by disabled views, since any enabled view has already matched above. A
        // disabled but focused view still shows selectDrawable.
        stateListDrawable.addState(new int[] { android.R.attr.state_focused },
                selectDrawable);
        // An empty state set matches every state, so this fallback must stay last.
        stateListDrawable.addState(new int[] {}, unselectDrawable);

        return stateListDrawable;
    }

    /**
     * Creates the state color list.
     * 
     * @param unselectColor
     *            the unselect color
     * @param selectColor
     *            the select color
     * @return the color state list
     */
    public static ColorStateList createStateColorList(int unselectColor,
            int selectColor) {
        // Uses the same order as createStateDrawable, because ColorStateList also takes the first
        // state set that matches.
        StateColorBuilder stateColorList = new StateColorBuilder();

        stateColorList.add(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, selectColor);
        stateColorList.add(new int[] { android.R.attr.state_focused,
                android.R.attr.state_enabled }, selectColor);
        stateColorList.add(new int[] { android.R.attr.state_enabled },
                unselectColor);
        stateColorList.add(new int[] { android.R.attr.state_focused },
                selectColor);
        stateColorList.add(new int[] {}, unselectColor);

        // The two arrays are parallel: colour i belongs to state set i.
        ColorStateList colorList = new ColorStateList(
                stateColorList.getStateSets(), stateColorList.getColors());

        return colorList;
    }

    /**
     * The Class StateColorBuilder.
     */
    private static class StateColorBuilder {

        /** The state sets. */
        private List<int[]> stateSets = new ArrayList<int[]>();

        /** The colors. */
        private List<Integer> colors = new ArrayList<Integer>();

        /**
         * Instantiates a new state color builder.
         */
        public StateColorBuilder() {
        }

        /**
         * Adds a state set with its color.
         * 
         * @param stateSet
         *            the state set
         * @param color
         *            the color
         */
        public void add(int[] stateSet, int color) {
            // Both lists are appended together, which keeps them the same length and aligned by
            // index.
            this.stateSets.add(stateSet);
            this.colors.add(color);
        }

        /**
         * Gets the state sets.
         * 
         * @return the state sets
         */
        public int[][] getStateSets() {
            // Copies in insertion order. The inner int arrays are the caller's own, stored without
            // copying.
            final int N = this.stateSets.size();

            int[][] states = new int[N][];

            for (int i = 0; i < N; i++) {
                states[i] = this.stateSets.get(i);
            }

            return states;
        }

        /**
         * Gets the colors.
         * 
         * @return the colors
         */
        public int[] getColors() {
            // Unboxes each Integer into the primitive array that ColorStateList expects.
            final int N = this.colors.size();

            int[] color = new int[N];

            for (int i = 0; i < N; i++) {
                color[i] = this.colors.get(i);
            }

            return color;
        }
    }
    
    
    /**
     * Both dimensions are in dp, for a fixed-size gap in either direction.
     */
    public static LinearLayout createSpace(Context context, int w, int h) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LayoutParams emptyLayoutParams = new LayoutParams(
        		DensityUtils.dip2px(context, w), DensityUtils.dip2px(context, h));
        emptyLayout.setLayoutParams(emptyLayoutParams);
        return emptyLayout;
    }

    public static LinearLayout createSpace(Context context, int w, int h,
            int color) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LayoutParams emptyLayoutParams = new LayoutParams(
        		DensityUtils.dip2px(context, w), DensityUtils.dip2px(context, h));
        emptyLayout.setLayoutParams(emptyLayoutParams);
        // Same as the fixed-size spacer, but filled with the given colour.
        emptyLayout.setBackgroundColor(color);
        return emptyLayout;
    }
}
