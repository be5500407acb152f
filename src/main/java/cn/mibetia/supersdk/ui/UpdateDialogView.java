/*
 * Builds in code an update dialog: a partly see-through light grey panel inset from the screen
 * edges, holding a title bar, a scrolling message, a hidden download progress area and a bottom
 * row of three buttons. All layout happens once in buildLayout, which only the one-argument
 * constructor calls. The panel margins chosen there from orientation and screen width also set the
 * message's side insets. Callers reach the child widgets through the getters to change text or
 * visibility. The view keeps no state beyond those references.
 */
package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.supersdk.util.DensityUtils;
import cn.mibetia.supersdk.util.DeviceUtils;
import cn.mibetia.supersdk.util.DrawableUtils;

public class UpdateDialogView extends RelativeLayout {
    /**
     * Fixed ids for the title bar and the tip text, so each has an id inside this view hierarchy.
     */
    private static final int TITLE_BAR_ID = 0x600;
    private static final int TIP_TEXT_ID = 0x601;
    private TextView updateContentTv;
    private ProgressBar downloadBar;
    private TextView tipTv;
    private LinearLayout progressLayout;
    private Button leftBtn;
    private Button centerBtn;
    private Button rightBtn;
    private TitleBarView barView;

    /**
     * This and the next constructor do not call buildLayout. A view made through them has no
     * children, and every getter returns null.
     */
    public UpdateDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpdateDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateDialogView(Context context) {
        super(context);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // The width is matched against exact values, so a width not listed below keeps the default
        // margins.
        int width = DeviceUtils.getScreenWidth(context);
        // Default margins in dp: top is used above and below the panel, left on both sides.
        int top = 20;
        int left = 30;

        // Margins of the dialog depend on the screen width and orientation
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Branches are tested in order and the first match wins, so the 960x640 case must come
            // before the plain 960 case. A landscape width of 1024 matches none of them and keeps
            // 30 and 20.
            if ((width == 800) || width == 854) {
                left = 30;
                top = 20;
            } else if (width == 960 && 640 == DeviceUtils.getScreenHeight(context)) {
                left = 20;
                top = 20;
            } else if (width == 960) {
                left = 45;
                top = 25;
            } else if (width >= 1280) {
                left = 55;
                top = 45;
            } else if (width == 480) {
                left = 20;
                top = 15;
            } else if (width < 480) {
                left = 15;
                top = 10;
            }

        } else {
            // Portrait widths are tested the same way. A width of 600 is not 480, 540, 640 or 720,
            // is below 800 and above 320, so it keeps 30 and 20.
            if (width == 480) {
                left = 20;
                top = 55;
            } else if (width == 540 || 640 == width) {
                left = 25;
                top = 70;
            } else if (width == 720) {
                left = 35;
                top = 90;
            } else if (width >= 800) {
                left = 40;
                top = 100;
            } else if (width <= 320) {
                left = 15;
                top = 25;
            }
        }

        RelativeLayout innerLayout = new RelativeLayout(context);
        // The same horizontal margin is used on both
        // sides and the same vertical margin top and bottom. For example, landscape 1280 gives
        // 55dp at the sides and 45dp above and below.
        RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        innerLayoutParams.leftMargin = DensityUtils.dip2px(context, left);
        innerLayoutParams.rightMargin = DensityUtils.dip2px(context, left);
        innerLayoutParams.topMargin = DensityUtils.dip2px(context, top);
        innerLayoutParams.bottomMargin = DensityUtils.dip2px(context, top);
        innerLayout.setLayoutParams(innerLayoutParams);
        // The alpha byte 0xBC leaves the grey panel partly transparent. The outer layout gets no
        // background here, so whatever lies around the panel shows through.
        innerLayout.setBackgroundColor(0xBCDFDFDF);
        addView(innerLayout);

        barView = new TitleBarView(context);
        // The title bar has a fixed height of 45dp. The scroll view's top margin of 45 + 10
        // assumes this height.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 45));
        titleParams.addRule(ALIGN_PARENT_TOP, TRUE);
        barView.setLayoutParams(titleParams);
        // INVISIBLE rather than GONE, so the hidden side buttons are still measured and laid out
        // inside the bar.
        barView.getLeftBtn().setVisibility(INVISIBLE);
        barView.getRightBtn().setVisibility(INVISIBLE);
        barView.getTitleTv().setText("更新");
        barView.setId(TITLE_BAR_ID);
        innerLayout.addView(barView);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Centred in the panel, but its four margins keep it between the title bar and the button
        // row.
        scrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Inside the panel, the text is inset left + 20dp at the sides, and sits 10dp below the
        // 45dp title bar and 20dp above the button bar (40dp high, 20dp from the bottom), so a
        // long text scrolls over neither.
        scrollViewParams.leftMargin = DensityUtils.dip2px(context, left + 20);
        scrollViewParams.rightMargin = DensityUtils.dip2px(context, left + 20);
        scrollViewParams.topMargin = DensityUtils.dip2px(context, 45 + 10);
        scrollViewParams.bottomMargin = DensityUtils.dip2px(context, 20 + 40 + 20);
        scrollView.setLayoutParams(scrollViewParams);
        innerLayout.addView(scrollView);

        updateContentTv = new TextView(context);
        // FrameLayout params are used because ScrollView is a FrameLayout and reads that params
        // type from its child.
        FrameLayout.LayoutParams updateContentTvParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        updateContentTv.setLayoutParams(updateContentTvParams);
        updateContentTv.setTextColor(0xff013C6B);
        updateContentTv.setTextSize(18f);
        // CENTER gravity centres every line of a multi-line message, not just the block.
        updateContentTv.setGravity(Gravity.CENTER);
        updateContentTv.setShadowLayer(1, 0, 1, 0xff76E2F6);
        scrollView.addView(updateContentTv);

        progressLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Centred in the panel like the scroll view, so once made visible it covers the same
        // middle area. It starts GONE.
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        progressLayout.setVisibility(View.GONE);
        innerLayout.addView(progressLayout);

        tipTv = new TextView(context);
        LinearLayout.LayoutParams tipTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipTvParams.bottomMargin = DensityUtils.dip2px(context, 10);
        tipTv.setGravity(Gravity.CENTER);
        tipTv.setLayoutParams(tipTvParams);
        tipTv.setTextColor(0xff013C6B);
        tipTv.setText("下载中...");
        tipTv.setShadowLayer(1, 0, 1, 0xff76E2F6);
        tipTv.setId(TIP_TEXT_ID);
        tipTv.setTextSize(18f);
        progressLayout.addView(tipTv);

        FrameLayout downloadBarLayout = new FrameLayout(context);
        LinearLayout.LayoutParams downloadFlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 50dp side margins make the bar narrower than the tip text above it.
        downloadFlParams.leftMargin = DensityUtils.dip2px(context, 50);
        downloadFlParams.rightMargin = DensityUtils.dip2px(context, 50);
        downloadBarLayout.setLayoutParams(downloadFlParams);
        progressLayout.addView(downloadBarLayout);

        // The horizontal style is needed for determinate progress with a layered drawable. The
        // default spinner style has no progress layers to replace.
        downloadBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 30));
        // Replace the default progress layers with gradient drawables
        try {
            // If the theme's progress drawable is not a LayerDrawable, the cast throws. The catch
            // below then keeps the default look, and the setMax and layout steps after it still
            // run.
            LayerDrawable progressDrawable = (LayerDrawable) downloadBar
                    .getProgressDrawable();
            Drawable[] outDrawables = new Drawable[progressDrawable
                    .getNumberOfLayers()];
            for (int i = 0; i < progressDrawable.getNumberOfLayers(); i++) {
                // Each layer is rebuilt at the same index it had, so ids can later be copied
                // across by position.
                switch (progressDrawable.getId(i)) {
                    case android.R.id.background:

                        GradientDrawable bgDrawable = new GradientDrawable(
                                Orientation.TOP_BOTTOM, new int[] { 0xffffffff,
                                0xffe3e2e2, 0xffd5d4d4 });

                        bgDrawable.setGradientRadius(10f);
                        outDrawables[i] = bgDrawable;
                        break;
                    case android.R.id.progress:
                        // Assumes the progress layer is a ClipDrawable. Any other type throws and
                        // falls into the catch.
                        ClipDrawable oldDrawable = (ClipDrawable) progressDrawable
                                .getDrawable(i);

                        GradientDrawable pgDrawable = new GradientDrawable(
                                Orientation.TOP_BOTTOM, new int[] {
                                0xff2e8fd2, 0xff257ebd, 0xff1c6eaa });

                        pgDrawable.setGradientRadius(10f);
                        // ClipDrawable shows a left-anchored part of its drawable in proportion to
                        // its level, from 0 to 10000, which ProgressBar sets from progress / max.
                        ClipDrawable proDrawable = new ClipDrawable(pgDrawable,
                                Gravity.LEFT, ClipDrawable.HORIZONTAL);
                        // Copies the current level so that replacing the drawable does not reset
                        // the fill to empty.
                        proDrawable.setLevel(oldDrawable.getLevel());
                        outDrawables[i] = proDrawable;
                        break;
                    case android.R.id.secondaryProgress:
                        // The secondary progress layer and any unknown layers are reused
                        // unchanged.
                        outDrawables[i] = progressDrawable.getDrawable(i);
                        break;
                    default:
                        outDrawables[i] = progressDrawable.getDrawable(i);
                        break;
                }
            }
            LayerDrawable newProgressDrawable = new LayerDrawable(outDrawables);
            // The layer ids are kept, so progress levels go to the progress layer alone.
            for (int i = 0; i < outDrawables.length; i++) {
                newProgressDrawable.setId(i, progressDrawable.getId(i));
            }
            downloadBar.setProgressDrawable(newProgressDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a max of 100, setProgress takes a percent. For example, 40 sets the progress
        // layer's level to 4000, so 40% of the bar is filled from the left.
        downloadBar.setMax(100);
        downloadBar.setIndeterminate(false);
        downloadBar.setLayoutParams(downloadParams);
        downloadBarLayout.addView(downloadBar);

        RelativeLayout bottomLayout = new RelativeLayout(context);
        // The button row is 40dp high and 20dp above the panel bottom. The scroll view's bottom
        // margin of 20 + 40 + 20 depends on these two values.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40));
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.bottomMargin = DensityUtils.dip2px(context, 20);
        bottomLayoutParams.leftMargin = DensityUtils.dip2px(context, 25);
        bottomLayoutParams.rightMargin = DensityUtils.dip2px(context, 25);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        innerLayout.addView(bottomLayout);

        leftBtn = new Button(context);
        leftBtn.setText("退出游戏");
        RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 40));
        // The left and right buttons are pinned to the row's edges at 100x40dp each. The centre
        // button sits between them when visible.
        leftBtnParams.addRule(ALIGN_PARENT_LEFT);
        leftBtn.setLayoutParams(leftBtnParams);
        // Normal and selected nine-patch images from assets are passed to
        // DrawableUtils.getStateDrawable as the button's background.
        leftBtn.setBackgroundDrawable(DrawableUtils.getStateDrawable(
                context,
                DrawableUtils.getAssetDrawable(context,
                        "supersdk/ewan_supersdk_red_nor.9.png"), DrawableUtils.getAssetDrawable(context,
                        "supersdk/ewan_supersdk_red_sel.9.png")));
        leftBtn.setTextColor(Color.WHITE);
        leftBtn.setTextSize(18f);
        leftBtn.setShadowLayer(1, 0, 1, 0xff891F02);
        bottomLayout.addView(leftBtn);

        centerBtn = new Button(context);
        centerBtn.setText("确定");
        RelativeLayout.LayoutParams centerBtnParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 40));
        centerBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerBtn.setLayoutParams(centerBtnParams);
        // The centre button starts GONE, so the row first shows only the left and right buttons.
        centerBtn.setVisibility(GONE);

        centerBtn.setBackgroundDrawable(DrawableUtils.getStateDrawable(context, DrawableUtils.getAssetDrawable(context, "supersdk/ewan_supersdk_grey_btn.9.png"), DrawableUtils.getAssetDrawable(
                context, "supersdk/ewan_supersdk_grey_sel.9.png")));
        centerBtn.setTextColor(Color.WHITE);
        centerBtn.setShadowLayer(1, 0, 1, 0xffcecece);
        centerBtn.setTextSize(18f);
        bottomLayout.addView(centerBtn);

        rightBtn = new Button(context);
        rightBtn.setText("否");
        RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 100), DensityUtils.dip2px(context, 40));
        rightBtnParams.addRule(ALIGN_PARENT_RIGHT);
        rightBtn.setLayoutParams(rightBtnParams);
        rightBtn.setBackgroundDrawable(DrawableUtils.getStateDrawable(
                context,
                DrawableUtils.getAssetDrawable(context,
                        "supersdk/ewan_supersdk_blue_big_nor.9.png"), DrawableUtils.getAssetDrawable(context,
                        "supersdk/ewan_supersdk_blue_big_sel.9.png")));
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setShadowLayer(1, 0, 1, 0xff959395);
        rightBtn.setTextSize(18f);
        bottomLayout.addView(rightBtn);
    }

    /**
     * The getters return the same instances created in buildLayout, so changes made through them
     * show directly in the dialog.
     */
    public TextView getUpdateContentTv() {
        return updateContentTv;
    }

    public ProgressBar getDownloadBar() {
        return downloadBar;
    }

    public TextView getTipTv() {
        return tipTv;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getCenterBtn() {
        return centerBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public LinearLayout getProgressLayout() {
        return progressLayout;
    }

    public TitleBarView getBarView() {
        return barView;
    }
}
