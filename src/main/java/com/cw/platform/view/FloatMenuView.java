/*
 * Builds a transparent RelativeLayout whose only constructed content is a 50dp square logo image
 * inside its own wrapper layout. It also keeps two flags, rightSide and entryShare, which callers
 * write and read back through setter and getter pairs. Construction with a Context alone runs
 * initViews, which creates the wrapper, gives it a fixed id, adds the image and sets the flag
 * defaults. The remaining getters hand out child views for callers to position, animate or fill.
 */
package com.cw.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cw.platform.util.DensityUtil;
import com.cw.platform.util.ResIds;

public class FloatMenuView extends RelativeLayout {

	private static final int LOGO_MARGIN_DP = 12;
	private static final int TOOL_WIDTH_DP = 110;
	private static final int TOOL_HEIGHT_DP = 200;
	private static final int LOGO_ID_BASE = 10;
	/**
	 * Resolves to 11; it is set on logoLayout so RelativeLayout rules can refer to that wrapper by
	 * id.
	 */
	private static final int LOGO_VIEW_ID = LOGO_ID_BASE + 1;	// logo id

	public FloatMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FloatMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatMenuView(Context context) {
		// Only this constructor builds children, so views created through the attribute-set
		// constructors have no logo, null getters and both flags at the Java default of false.
		super(context);
		initViews(context);
	}

	private RelativeLayout logoLayout;	// 圆形logo布局
	private RelativeLayout popupLayout;	// 包裹左右工具栏布局

	// 左右logo
	private RelativeLayout shareLayout, rightShareLayout, leftShareLayout, accountLayout, helpLayout, forumLayout, bindLayout;

	private LinearLayout rightToolLayout;	// 右边工具栏_布局
	private LinearLayout leftToolLayout;	// 左边工具栏_布局

	// 屏幕右侧工具栏——左右logo
	private ImageView rLogoShareIv, rLogoAccountIv, rLogoForumIv, rLogoHelpIv;
	// 屏幕左侧工具栏——左右logo
	private ImageView lLogoShareIv, lLogoAccountIv, lLogoForumIv, lLogoHelpIv;
	private ImageView logoIv;

	private ViewAnimator leftAnimator;
	private ViewAnimator rightAnimator;

	private RelativeLayout forumLL;
	private RelativeLayout logotestLayout;
	private TextView bindTv;

	private boolean rightSide;// logo停留在屏幕右侧:true,
	// 在左侧:false
	private boolean entryShare;// 是否以特殊方式进入分享页
	private void initViews(Context context) {
		// These defaults are written here rather than at the field declarations, so they take
		// effect only on the Context-only path.
		rightSide = true;// 默认logo在右侧
		entryShare = false;// 默认不为特殊进入方式
		// The alpha byte is 00, so the background is fully transparent whatever the color bytes
		// say.
		setBackgroundColor(0x00FFFF00);
		// Right gravity groups this layout's children toward its right edge.
		setGravity(Gravity.RIGHT);
		logoLayout = new RelativeLayout(context);// 添加图像布局
		LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		logoLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		logoLp.addRule(RelativeLayout.CENTER_VERTICAL);
		logoLayout.setLayoutParams(logoLp);
		logoLayout.setId(LOGO_VIEW_ID);
		addView(logoLayout);

		logoIv = new ImageView(context);// 添加图像视图
		// DensityUtil turns 50dp into pixels for this display, and FIT_XY below stretches the
		// drawable to exactly that square, ignoring its aspect ratio.
		LayoutParams logoIvLp = new LayoutParams(DensityUtil.dip2px(context, 50),DensityUtil.dip2px(context, 50));
		logoIv.setLayoutParams(logoIvLp);
		logoIv.setScaleType(ImageView.ScaleType.FIT_XY);
		logoIv.setImageResource(ResIds.DrawableRes.FLOAT_LOGO);
		logoLayout.addView(logoIv);
	}

	public void setRightSide(boolean rightSide) {
		this.rightSide = rightSide;
	}

	public void setEntryShare(boolean entryShare) {
		this.entryShare = entryShare;
	}

	public ViewAnimator getToolAnimator() {
		return rightAnimator;
	}

	public LinearLayout getRightToolLayout() {
		return rightToolLayout;
	}

	public RelativeLayout getLogoLayout() {
		return logoLayout;
	}

	public RelativeLayout getPopupLayout() {
		return popupLayout;
	}

	public boolean isRightSide() {
		return rightSide;
	}

	public boolean isEntryShare() {
		return entryShare;
	}

	public LinearLayout getLeftToolLayout() {
		return leftToolLayout;
	}

	public ViewAnimator getLeftAnimator() {
		return leftAnimator;
	}

    public RelativeLayout getLogotestLayout(){
        return logotestLayout;
    }
    public ImageView getLLogoAccountIv() {
        return lLogoAccountIv;
    }
    public ImageView getRLogoAccountIv() {
        return rLogoAccountIv;
    }
    public ImageView getLLogoForumIv() {
        return lLogoForumIv;
    }
    public ImageView getRLogoForumIv() {
        return rLogoForumIv;
    }
    public ImageView getLLogoHelpIv() {
        return lLogoHelpIv;
    }
    public ImageView getRLogoHelpIv() {
        return rLogoHelpIv;
    }
    public ImageView getLLogoShareIv() {
        return lLogoShareIv;
    }
    public ImageView getRLogoShareIv() {
        return rLogoShareIv;
    }
	public ImageView getLogoIv() {
		return logoIv;
	}
	public TextView getBindTv() {
		return bindTv;
	}

}
