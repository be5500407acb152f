/*
 * Lays out a software-update dialog: a translucent gray panel is inset by margins chosen from the
 * screen width. The panel holds a title bar, a centered scrolling text area for the notes, a
 * progress section that starts hidden, and a bottom row of three buttons. Only the Context-only
 * constructor builds this tree; the other constructors leave every getter returning null. Callers
 * fill the notes through getUpdateContentTv and show the progress section through
 * getProgressLayout. They feed getDownloadBar values on a 0–100 scale and attach handlers to the
 * buttons, of which only the left and right ones show at first.
 */
package com.cw.platform.view;

import android.content.Context;
import android.graphics.Color;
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

import com.cw.platform.login.TitleBar;
import com.cw.platform.util.DensityUtil;
import com.cw.platform.util.DisplayUtil;
import com.cw.platform.util.ResIds;

public class UpdateDialogView extends RelativeLayout {

	/**
	 * Fixed ids let RelativeLayout rules inside panel refer to these views; TITLE_BAR_ID anchors
	 * the progress section below the title bar.
	 */
	private static final int TITLE_BAR_ID = 1536;
	private static final int TIP_TEXT_ID = 1537;
	
	public UpdateDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UpdateDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UpdateDialogView(Context context){
		super(context);
		initViews(context);
	}
	
	private TextView updateContentTv;
	private LinearLayout progressLayout;
	
	private TextView tipTv;
	private ProgressBar downloadBar;
	private Button leftBtn,centerBtn,rightBtn;

	private void initViews(Context context) {
		// The -1 starting values never reach dip2px, because every branch of the chain below,
		// including the final else, assigns both margins.
		int marginWdithDp=-1, marginHeightDp=-1;
		int screenWidth = DisplayUtil.getWidth(context);
		// Branch order matters: the 960-wide, 640-high case must be tested before the plain 960
		// case, or a 960x640 screen would get 45/30 instead of 20/20. Widths matched by no test,
		// such as 600 or 1024, fall to the else and get 30/20dp.
		if(screenWidth == 800 || screenWidth == 854){
			marginWdithDp = 30;
			marginHeightDp = 20;
		} else if (screenWidth == 960 && 640 == DisplayUtil.getHeight(context)) {
			marginWdithDp = 20;
			marginHeightDp = 20;
		} else if(screenWidth == 960){
			marginWdithDp = 45;
			marginHeightDp = 30;
		} else if (screenWidth >= 1280) {
			marginWdithDp = 55;
			marginHeightDp = 40;
		} else if (screenWidth == 480) {
			marginWdithDp = 20;
			marginHeightDp = 15;
		} else if (screenWidth < 480) {
			marginWdithDp = 15;
			marginHeightDp = 10;
		} else{
			marginWdithDp = 30;
			marginHeightDp = 20;
		}
		RelativeLayout panel=new RelativeLayout(context);
		// MATCH_PARENT with these margins makes panel fill this view minus the chosen inset on
		// each side, so the dialog sits centered.
		LayoutParams panelLp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		panelLp.leftMargin=DensityUtil.dip2px(context, marginWdithDp);//居中显示的弹窗的左右边距
		panelLp.rightMargin=DensityUtil.dip2px(context,marginWdithDp);
		panelLp.topMargin=DensityUtil.dip2px(context, marginHeightDp);//上下边距
		panelLp.bottomMargin=DensityUtil.dip2px(context,marginHeightDp);
		panel.setLayoutParams(panelLp);
		// Alpha 0xBC is about 74% opaque, so content behind the dialog shows faintly through the
		// light gray.
		panel.setBackgroundColor(0xBCDFDFDF);
		addView(panel);
		
		//添加标题栏
		TitleBar titleBar=new TitleBar(context);
		LayoutParams titleBarLp=new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45));
		titleBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleBar.setLayoutParams(titleBarLp);
		// INVISIBLE rather than GONE hides both title bar buttons while keeping their space in the
		// TitleBar layout.
		titleBar.getLeftBtn().setVisibility(View.INVISIBLE);
		titleBar.getRightBtn().setVisibility(View.INVISIBLE);
		titleBar.getTitleTv().setText("更新");
		titleBar.setId(TITLE_BAR_ID);
		panel.addView(titleBar);
		
		ScrollView scrollView = new ScrollView(context);
		LayoutParams scrollViewLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT places short notes in the middle of panel; long notes grow until the
		// margins below bound the view, and then the ScrollView scrolls them.
		scrollViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These margins are measured inside panel, on top of its own margins. At width 480
        // the text sits 40dp inside the panel, 60dp from the screen edge. With the smallest height
        // margin (10dp) the bottom margin is 60dp. That equals the 40dp button row plus its 20dp
        // bottom margin, so the notes stay above the buttons.
        scrollViewLp.leftMargin=DensityUtil.dip2px(context, marginWdithDp+20);//居中显示的弹窗的左右边距
    	scrollViewLp.rightMargin=DensityUtil.dip2px(context,marginWdithDp+20);
    	scrollViewLp.topMargin=DensityUtil.dip2px(context, marginHeightDp+30);//上下边距
    	scrollViewLp.bottomMargin=DensityUtil.dip2px(context,marginHeightDp+50);
		scrollView.setLayoutParams(scrollViewLp);
		panel.addView(scrollView);
		
		updateContentTv=new TextView(context);
		// ScrollView is a FrameLayout subclass, so its child takes FrameLayout.LayoutParams;
		// WRAP_CONTENT height lets the text grow past the visible area and scroll.
		FrameLayout.LayoutParams updateContentLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		updateContentTv.setLayoutParams(updateContentLp);
		updateContentTv.setTextColor(0xFF013C6B);
		updateContentTv.setTextSize(18);
		updateContentTv.setGravity(Gravity.CENTER);
		updateContentTv.setShadowLayer(1, 0, 1, 0xFF76E2F6);
		scrollView.addView(updateContentTv);
		
		progressLayout=new LinearLayout(context);
		LayoutParams progressLp=new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressLp.leftMargin=DensityUtil.dip2px(context, 10);
		progressLp.rightMargin=DensityUtil.dip2px(context, 10);
		progressLp.topMargin=DensityUtil.dip2px(context,30);
		// The progress section is placed 30dp under the title bar, found through TITLE_BAR_ID,
		// whatever the scroll view's position.
		progressLp.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		progressLayout.setLayoutParams(progressLp);
		progressLayout.setOrientation(LinearLayout.VERTICAL);
		// GONE, not INVISIBLE, so the hidden section takes no space until a caller makes it
		// visible.
		progressLayout.setVisibility(View.GONE);
		panel.addView(progressLayout);
		
		tipTv=new TextView(context);
		LinearLayout.LayoutParams tipLp=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipLp.bottomMargin=DensityUtil.dip2px(context, 10);
		tipTv.setGravity(Gravity.CENTER);
		tipTv.setLayoutParams(tipLp);
		tipTv.setTextColor(0xFF013C6B);
		tipTv.setText("下载中...");
		tipTv.setShadowLayer(1, 0, 1, 0xFF76E2F6);
		tipTv.setId(TIP_TEXT_ID);
		tipTv.setTextSize(18);
		progressLayout.addView(tipTv);
		
		FrameLayout downloadBarLayout=new FrameLayout(context);
		LinearLayout.LayoutParams downloadFlLp=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 50dp side insets make the bar narrower than the tip text above, which spans the
		// section's full width.
		downloadFlLp.leftMargin=DensityUtil.dip2px(context, 50);
		downloadFlLp.rightMargin=DensityUtil.dip2px(context, 50);
		downloadBarLayout.setLayoutParams(downloadFlLp);
		progressLayout.addView(downloadBarLayout);
		
		// Passing the horizontal progress style as the default style attribute gives a bar rather
		// than a spinner. With max 100 and indeterminate off, it shows the exact value, so a
		// progress of 45 fills 45% of its width.
		downloadBar=new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		FrameLayout.LayoutParams downloadLp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				DensityUtil.dip2px(context, 30));
		downloadBar.setProgressDrawable(context.getResources().getDrawable(ResIds.DrawableRes.PROGRESS_STYLE));
		downloadBar.setMax(100);
		downloadBar.setIndeterminate(false);
		downloadBar.setLayoutParams(downloadLp);
		downloadBarLayout.addView(downloadBar);
		
		RelativeLayout bottomLayout=new RelativeLayout(context);
		LayoutParams bottomLp=new LayoutParams(LayoutParams.MATCH_PARENT, 
				DensityUtil.dip2px(context, 40));
		// Pinned to panel's bottom so the buttons stay put whatever the length of the notes; the
		// margin comment above relies on this row's 40dp height and 20dp bottom margin.
		bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		bottomLp.bottomMargin=DensityUtil.dip2px(context, 20);
		bottomLp.leftMargin=DensityUtil.dip2px(context, 25);
		bottomLp.rightMargin=DensityUtil.dip2px(context,25);
		bottomLayout.setLayoutParams(bottomLp);
		panel.addView(bottomLayout);
		
		leftBtn=new Button(context);
		leftBtn.setText("是");
		LayoutParams leftLp=new LayoutParams(DensityUtil.dip2px(context, 100),
				DensityUtil.dip2px(context, 40));
		leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftBtn.setLayoutParams(leftLp);
		leftBtn.setBackgroundResource(ResIds.DrawableRes.BTN_COLORBTN_BLUE_STYLE);
		leftBtn.setTextColor(Color.WHITE);
		leftBtn.setTextSize(18);
		leftBtn.setShadowLayer(1, 0, 1, 0xFF891F02);
		bottomLayout.addView(leftBtn);
		
		centerBtn=new Button(context);
		centerBtn.setText("确定");
		LayoutParams centerLp=new LayoutParams(DensityUtil.dip2px(context, 100),
				DensityUtil.dip2px(context, 40));
		centerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerBtn.setLayoutParams(centerLp);
		// Hidden at first, leaving the left and right pair as the visible choices; if shown, its
		// 100dp width sits centered between them.
		centerBtn.setVisibility(View.GONE);
		centerBtn.setBackgroundResource(ResIds.DrawableRes.BTN_REDBTN_STYLE);
		centerBtn.setTextColor(Color.WHITE);
		centerBtn.setShadowLayer(1, 0, 1, 0xFFCECECE);
		centerBtn.setTextSize(18);
		bottomLayout.addView(centerBtn);
		
		rightBtn=new Button(context);
		// The left and right buttons are each 100dp wide in a row with 25dp side margins, so with
		// the center button hidden they sit at opposite ends of the row.
		rightBtn.setText("否");
		LayoutParams rightLp=new LayoutParams(DensityUtil.dip2px(context, 100),
				DensityUtil.dip2px(context, 40));
		rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightBtn.setLayoutParams(rightLp);
		rightBtn.setBackgroundResource(ResIds.DrawableRes.BTN_BLACKBTN_STYLE);
		rightBtn.setTextColor(Color.WHITE);
		rightBtn.setTextSize(18);
		rightBtn.setShadowLayer(1, 0, 1, 0xFF959395);
		bottomLayout.addView(rightBtn);
	}
	
	/**
	 * 获取更新内容的TextView实例
	 */
	public TextView getUpdateContentTv(){
		return updateContentTv;
	}
	
	/**
	 * 获取下载进度条控件
	 */
	public ProgressBar getDownloadBar(){
		return downloadBar;
	}
	
	/**
	 * 获取提示TextView实例
	 */
	public TextView getTipTv(){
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

	/**
	 * 获取下载视图容器
	 */
	public LinearLayout getProgressLayout(){
		return progressLayout;
	}
	
	
	
}
