/*
 * Builds a login screen entirely in code as a RelativeLayout: a title bar on top, a content block
 * with account and password rows, a remember-password row, login and register buttons and two
 * service text lines, and a bottom block of third-party login icons. The single-argument
 * constructor calls buildLayout. buildLayout first picks four margin values from the screen height
 * (and, at 960, also the width). It then adds the children in order, placing each with
 * RelativeLayout rules that point at ids set on earlier siblings. Service lines and third-party
 * icons are shown or hidden from static ChannelFlags values read once during the build, and
 * callers attach behaviour through the getters.
 */
package com.cw.platform.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.ChannelFlags;
import com.cw.platform.util.DensityUtil;
import com.cw.platform.util.DisplayUtil;
import com.cw.platform.util.ResIds;

public class LoginView extends RelativeLayout{
	/**
	 * Ids are given to children with setId so that rules such as BELOW and RIGHT_OF can find their
	 * anchor siblings; an id used as an anchor must be unique among its parent's children, or the
	 * rule can resolve to the wrong view.
	 */
	private static final int ID_TITLE = 0x100;
	private static final int ID_ACCOUNT_LAYOUT = 0x101;
	private static final int ID_PWD_LAYOUT = 0x102;
	private static final int ID_LOGIN_BTN = 0x103;
	private static final int ID_PWD_ET = 0x106;
	private static final int ID_CONTENT_LAYOUT = 0x107;
	private static final int ID_REMEMBER_CB = 0x108;
	private static final int ID_REMEMBER_LAYOUT = 0x109;
	private static final int ID_REGISTER_BTN = 0xc;
	private static final int ID_SERVICE_TV = 0xd;
	/**
	 * These fields are filled only inside buildLayout, so they stay null when the view is created
	 * through either constructor that takes an AttributeSet.
	 */
	private EditText accountEt,pwdEt;
	private CheckBox accountCb;
	private TextView forgetPwdTv;
	private Button loginBtn,registerBtn;
	private ImageView iaroundIv,weiboIv,qqIv;
	private TextView callServiceTv,homePageTv;

	/**
	 * Calls only the superclass constructor, so no children are added and every getter below
	 * returns null.
	 */
	public LoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This is the only constructor that builds the child views, so code creating this screen must
	 * use it to get working fields.
	 */
	public LoginView(Context context) {
		super(context);
		buildLayout(context);
	}
	
	@SuppressWarnings("deprecation")
	private void buildLayout(Context context){
	   //判断当前手机屏幕分辩率
		int height = DisplayUtil.getHeight(context);//高
		// These are the defaults used when no branch below matches; for example, a height of 720
		// keeps 20, 25, 40 and 75.
		int titleMargin = 20;//标题距离top
		int tblMargin = 25;//输入区域左右边距
		int contentMargin = 40;
		int loginBtnMargin = 75;
		
		// Apart from the last two branches, only exact heights are matched. The 640-wide 960 case
		// must come before the plain 960 case, or it could never be reached. For example, height
		// 960 with width 640 gives 12/15/35/85, while height 960 with width 540 gives 18/30/45/85.
		if(height == 800 || height == 854){
			titleMargin = 15;
			contentMargin = 35;
			tblMargin = 40;
			loginBtnMargin = 80;
		}else if(height == 960 && (640 == DisplayUtil.getWidth(context))){//640×960
			titleMargin = 12;
			contentMargin = 15;
			tblMargin = 35;
			loginBtnMargin = 85;
		}else if(height == 960){
			titleMargin = 18;
			contentMargin = 30;
			tblMargin = 45;
			loginBtnMargin = 85;
		}else if(height >= 1280){
			titleMargin = 25;
			contentMargin = 25;
			tblMargin = 50;
			loginBtnMargin = 95;
		}else if(height <= 480){//小屏幕
			titleMargin = 5;
			contentMargin = 5;
			tblMargin = 35;
			loginBtnMargin = 70;
		}
		
		this.setBackgroundColor(0xffdfdfdf);
		//标题栏
		TitleBar tb = new TitleBar(context);
		LayoutParams tbLp = new LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dip2px(context, 45));
		tbLp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		tb.setLayoutParams(tbLp);
		// INVISIBLE rather than GONE keeps the space of both side buttons inside the title bar.
		tb.getLeftBtn().setVisibility(View.INVISIBLE);
		tb.getRightBtn().setVisibility(View.INVISIBLE);
		tb.getTitleTv().setText("登录");
		tb.setId(ID_TITLE);
		addView(tb);
		
		//内容布局
		RelativeLayout contentLayout = new RelativeLayout(context);
		LayoutParams contentLp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		contentLp.addRule(RelativeLayout.BELOW, tb.getId());
		// titleMargin sets the gap under the title bar, and contentMargin sets the gap between the
		// content block and the bottom block.
		contentLp.bottomMargin = DensityUtil.dip2px(context, contentMargin);
		contentLp.topMargin = DensityUtil.dip2px(context, titleMargin);
		contentLayout.setLayoutParams(contentLp);
		contentLayout.setId(ID_CONTENT_LAYOUT);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentLayout);
		
		//账户布局
		LinearLayout accountLayout = new LinearLayout(context);
	    // There is no BELOW rule here, so the account row sits at the top of contentLayout, and
	    // the password row anchors to it through ID_ACCOUNT_LAYOUT.
	    LayoutParams accountLp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	    
	    accountLp.leftMargin = DensityUtil.dip2px(context, tblMargin);
	    accountLp.rightMargin = DensityUtil.dip2px(context, tblMargin);
	    accountLayout.setLayoutParams(accountLp);
	    accountLayout.setId(ID_ACCOUNT_LAYOUT);
	    accountLayout.setGravity(Gravity.CENTER_VERTICAL);
	    accountLayout.setOrientation(LinearLayout.HORIZONTAL);
	    contentLayout.addView(accountLayout);
	    
	    //账户icon
	    ImageView accountIv = new ImageView(context);
	    LayoutParams accountIvLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    accountIvLp.rightMargin = DensityUtil.dip2px(context, 5);
	    accountIv.setLayoutParams(accountIvLp);
	    accountIv.setImageResource(ResIds.DrawableRes.accountIcon);
	    accountLayout.addView(accountIv);
	    
	    //账户输入框来自布局文件
	    LinearLayout accountInput = (LinearLayout) LayoutInflater.from(context).inflate(ResIds.LayoutRes.accountInput, null,false);
	    LinearLayout.LayoutParams accountInputLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	    accountInputLp.leftMargin = DensityUtil.dip2px(context, 5);
	    // Heights 480, 800 and 854 get a fixed field height, and every other screen keeps
	    // WRAP_CONTENT. The same checks are repeated for pwdLp2 so the account and password fields
	    // get equal heights.
	    if(480 == height){
	    	accountInputLp.height = DensityUtil.dip2px(context, 34);
	    }else if(800 == height || 854 == height){
	    	accountInputLp.height = DensityUtil.dip2px(context, 36);
	    }
	    
	    accountInput.setLayoutParams(accountInputLp);
	    accountEt = (EditText) accountInput.findViewById(ResIds.IdRes.accountEt);
	    accountEt.setTextColor(Color.BLACK);
	    accountLayout.addView(accountInput);
		
		//密码布局
	    LinearLayout pwdLayout = new LinearLayout(context);
	    LayoutParams pwdLp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	    pwdLp.addRule(RelativeLayout.BELOW, accountLayout.getId());
	    pwdLp.leftMargin = DensityUtil.dip2px(context, tblMargin);
	    pwdLp.rightMargin = DensityUtil.dip2px(context, tblMargin);
	    // titleMargin is reused as the vertical gap between rows and above the buttons, so
	    // changing it moves the title gap and all of this spacing together.
	    pwdLp.topMargin = DensityUtil.dip2px(context, titleMargin);
	    pwdLayout.setLayoutParams(pwdLp);
	    pwdLayout.setId(ID_PWD_LAYOUT);
	    pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
	    pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
	    contentLayout.addView(pwdLayout);
	    
	    ImageView pwdIv = new ImageView(context);
	    LinearLayout.LayoutParams pwdIvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    pwdIvLp.rightMargin = DensityUtil.dip2px(context, 5);
	    pwdIv.setLayoutParams(pwdIvLp);	
	    pwdIv.setImageResource(ResIds.DrawableRes.pwdIcon);
	    pwdLayout.addView(pwdIv);
	    
	    // The password field is built in code instead of being inflated like the account field, so
	    // its background, padding, size and colour are all set here.
	    pwdEt = new EditText(context);
		LinearLayout.LayoutParams pwdLp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		 if(480 == height){
			 pwdLp2.height = DensityUtil.dip2px(context, 34);
		    }else if(800 == height || 854 == height){
		    	 pwdLp2.height = DensityUtil.dip2px(context, 36);
		    }
		pwdEt.setLayoutParams(pwdLp2);
		pwdEt.setHint(ResIds.StringRes.passwordHint);
		pwdEt.setId(ID_PWD_ET);
		pwdEt.setBackgroundResource(ResIds.DrawableRes.inputBg);
		pwdEt.setGravity(Gravity.CENTER_VERTICAL);
		pwdEt.setPadding(DensityUtil.dip2px(context, 6), 0, 0, 0);
		pwdEt.setSingleLine(true);
		// The password variation makes the field mask its characters, and setSingleLine keeps
		// input on one line.
		pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// setFilters replaces the whole filter array, so the LengthLimitFilter built with 20 is
		// the only filter applied to typed text.
		pwdEt.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
		pwdEt.setTextSize(14);
		pwdEt.setTextColor(Color.BLACK);
		
		// The text is still empty at this point, so this places the cursor at position 0.
		Editable pwdText = pwdEt.getText();
		Selection.setSelection(pwdText, pwdText.length());
		pwdLayout.addView(pwdEt);
		
		//记住密码勾选框
		RelativeLayout remeberLayout = new RelativeLayout(context);
		LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		rlp.leftMargin = DensityUtil.dip2px(context, tblMargin);
		rlp.rightMargin = DensityUtil.dip2px(context, tblMargin);
		rlp.topMargin = DensityUtil.dip2px(context, titleMargin);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.BELOW, pwdLayout.getId());
		remeberLayout.setId(ID_REMEMBER_LAYOUT);
		remeberLayout.setLayoutParams(rlp);
		contentLayout.addView(remeberLayout);
		
		// setButtonDrawable(null) removes the default check mark, leaving the background drawable
		// as the box's only visual. The box starts checked.
		accountCb = new CheckBox(context);
		LayoutParams cp = new LayoutParams(DensityUtil.dip2px(context, 25),DensityUtil.dip2px(context, 25));
		cp.leftMargin = DensityUtil.dip2px(context, 10);
	    cp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
	    cp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		accountCb.setLayoutParams(cp);
		accountCb.setBackgroundResource(ResIds.DrawableRes.checkBoxButton);
		accountCb.setButtonDrawable(null);
		accountCb.setChecked(true);
		accountCb.setId(ID_REMEMBER_CB);
		remeberLayout.addView(accountCb);
		
		TextView remeberTv = new TextView(context);
		LayoutParams rtlp = new LayoutParams(DensityUtil.dip2px(context, 70),LayoutParams.WRAP_CONTENT);
		rtlp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		rtlp.leftMargin = DensityUtil.dip2px(context, 5);
		// RIGHT_OF refers to ID_REMEMBER_CB, which is set on accountCb before it is added. The
		// label's width is fixed at the value 70 passed to dip2px.
		rtlp.addRule(RelativeLayout.RIGHT_OF,ID_REMEMBER_CB);
		remeberTv.setLayoutParams(rtlp);
		remeberTv.setText("记住密码");
		remeberTv.setTextSize(16);
		remeberTv.setTextColor(0xff676767);
		remeberLayout.addView(remeberTv);
		
	    forgetPwdTv = new TextView(context);
	    LayoutParams fptlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    fptlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    fptlp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	    forgetPwdTv.setLayoutParams(fptlp);
	    forgetPwdTv.setTextColor(0xff2364a5);
	    // setFlags replaces the paint's entire flag set with just the underline flag, rather than
	    // adding to the existing flags.
	    forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	    forgetPwdTv.setTextSize(16);
	    forgetPwdTv.setText("忘记密码");
	    forgetPwdTv.setGravity(Gravity.RIGHT);
	    remeberLayout.addView(forgetPwdTv);

		
		//点击登陆按钮
		this.loginBtn = new Button(context);
		// The login and register buttons share loginBtnMargin on both sides; on default screens
		// this is 75 on each side.
		LayoutParams loginLp = new LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dip2px(context, 40));
		loginLp.addRule(RelativeLayout.BELOW, remeberLayout.getId());
		loginLp.leftMargin = DensityUtil.dip2px(context, loginBtnMargin);
		loginLp.rightMargin = DensityUtil.dip2px(context, loginBtnMargin);
		loginLp.topMargin = DensityUtil.dip2px(context, titleMargin);
		loginBtn.setLayoutParams(loginLp);
		loginBtn.setBackgroundResource(ResIds.DrawableRes.loginButtonBackground);
		loginBtn.setText(ResIds.StringRes.login);
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(18);
		loginBtn.setShadowLayer(1.0f, 0, 1.0f,0xff959395);
		loginBtn.setId(ID_LOGIN_BTN);
		contentLayout.addView(loginBtn);
		
		//游戏注册
		this.registerBtn = new Button(context);
		LayoutParams registerLp = new LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dip2px(context, 40));
		// The register button is chained below the login button by id, so the login button's setId
		// must run before this getId.
		registerLp.addRule(RelativeLayout.BELOW, loginBtn.getId());
		registerLp.leftMargin = DensityUtil.dip2px(context, loginBtnMargin);
		registerLp.rightMargin = DensityUtil.dip2px(context, loginBtnMargin);
		registerLp.topMargin = DensityUtil.dip2px(context, titleMargin);
		registerBtn.setLayoutParams(registerLp);
		registerBtn.setBackgroundResource(ResIds.DrawableRes.registerButtonBackground);
		registerBtn.setText(ResIds.StringRes.register);
		registerBtn.setTextColor(Color.WHITE);
		registerBtn.setTextSize(18);
		registerBtn.setId(ID_REGISTER_BTN);
		registerBtn.setShadowLayer(1.0f, 0, 1.0f,0xff6b1900);
		contentLayout.addView(registerBtn);
		
		callServiceTv = new TextView(context);
		LayoutParams stlp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		stlp.addRule(RelativeLayout.BELOW,registerBtn.getId());
		stlp.leftMargin = DensityUtil.dip2px(context, loginBtnMargin);
		// The top gap is titleMargin minus 5. For example, it is 15 on default screens, 7 on the
		// 640 by 960 screen, and 0 on screens 480 high or less.
		stlp.topMargin = DensityUtil.dip2px(context, titleMargin - 5);
		// GONE takes the line out of layout entirely, and homePageTv below follows the same flag.
		if(ChannelFlags.hideServiceInfo){
			callServiceTv.setVisibility(View.GONE);
		}else{
			callServiceTv.setVisibility(View.VISIBLE);
		}
		callServiceTv.setLayoutParams(stlp);
		callServiceTv.setTextColor(0xff959395);
		SpannableString serviceStr = new SpannableString("客服电话：010-12345678");
		// Indices 5 to 17 (end exclusive) cover the twelve characters after the five-character
		// label, and all three spans use that range. If the text changes, these indices must
		// change too, or setSpan throws when the end exceeds the length.
		serviceStr.setSpan(new UnderlineSpan(), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceStr.setSpan(new ForegroundColorSpan(0xff959395), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceStr.setSpan(new URLSpan("tel:01012345678"), 5, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		callServiceTv.setTextSize(16);
		callServiceTv.setText(serviceStr);
		// LinkMovementMethod is what lets a tap on the URLSpan open the tel: link; without it the
		// span is only drawn.
		callServiceTv.setMovementMethod(LinkMovementMethod.getInstance());
		callServiceTv.setId(ID_SERVICE_TV);
		contentLayout.addView(callServiceTv);
		
		homePageTv = new TextView(context);
		LayoutParams hptlp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		hptlp.addRule(RelativeLayout.BELOW,callServiceTv.getId());
		hptlp.leftMargin = DensityUtil.dip2px(context, loginBtnMargin);
		hptlp.topMargin = DensityUtil.dip2px(context, 5);
		if(ChannelFlags.hideServiceInfo){
			homePageTv.setVisibility(View.GONE);
		}else{
			homePageTv.setVisibility(View.VISIBLE);
		}
		homePageTv.setLayoutParams(hptlp);
		homePageTv.setTextColor(0xff959395);
		homePageTv.setTextSize(16);
		homePageTv.setText("示例平台：www.gameplatform.example");
		contentLayout.addView(homePageTv);
		
		// thirdLayout is created here but added to bottomLayout only after the tip text, which
		// puts the icon row under the tip.
		LinearLayout thirdLayout = new LinearLayout(context);
		LinearLayout.LayoutParams tllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tllp.bottomMargin = DensityUtil.dip2px(context, 10);
		tllp.leftMargin = DensityUtil.dip2px(context, 30);
		tllp.topMargin = DensityUtil.dip2px(context, 5);
		thirdLayout.setLayoutParams(tllp);
		thirdLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The same three-flag test is repeated for thirdLayout, bottomLayout and thirdTipTv.
		// Because INVISIBLE is used rather than GONE, their space stays reserved even when no
		// third-party channel is enabled.
		if(ChannelFlags.iaroundEnabled || ChannelFlags.weiboEnabled || ChannelFlags.qqEnabled){
			thirdLayout.setVisibility(View.VISIBLE);
		}else{
			thirdLayout.setVisibility(View.INVISIBLE);
		}
		
		//第三方登录
	    LinearLayout bottomLayout = new LinearLayout(context);
	    LayoutParams bulp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	    // With both ALIGN_PARENT_BOTTOM and BELOW set, the block's top is pinned to
	    // contentLayout's bottom and its bottom to the parent's bottom, so it spans the remaining
	    // height.
	    bulp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
	    bulp.addRule(RelativeLayout.BELOW,contentLayout.getId());
	    bottomLayout.setLayoutParams(bulp);
	    bottomLayout.setOrientation(LinearLayout.VERTICAL);
	    if(ChannelFlags.iaroundEnabled || ChannelFlags.weiboEnabled || ChannelFlags.qqEnabled){
		    bottomLayout.setVisibility(View.VISIBLE);
		}else{
			bottomLayout.setVisibility(View.INVISIBLE);
		}
	    addView(bottomLayout);
	    
	    TextView thirdTipTv = new TextView(context);
	    LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tlp.leftMargin = DensityUtil.dip2px(context, 30);
		
		thirdTipTv.setLayoutParams(tlp);
		thirdTipTv.setText(ResIds.StringRes.thirdPartyLoginTip);
		thirdTipTv.setTextColor(0xff676767);
		thirdTipTv.setTextSize(14);
		if(ChannelFlags.iaroundEnabled || ChannelFlags.weiboEnabled || ChannelFlags.qqEnabled){
			thirdTipTv.setVisibility(View.VISIBLE);
		}else{
			thirdTipTv.setVisibility(View.INVISIBLE);
		}
		bottomLayout.addView(thirdTipTv);

		// Adding the views in this order puts the tip above the icons in the vertical
		// bottomLayout.
		bottomLayout.addView(thirdLayout);
		
		iaroundIv = new ImageView(context);
		LinearLayout.LayoutParams iaroundIvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		iaroundIv.setLayoutParams(iaroundIvlp);
		iaroundIv.setImageResource(ResIds.DrawableRes.iaroundIcon);
		// Each icon's visibility follows its own flag. INVISIBLE keeps its slot, so with only QQ
		// enabled, the QQ icon still sits after two empty slots and their 15 margins.
		if(ChannelFlags.iaroundEnabled){
			iaroundIv.setVisibility(View.VISIBLE);
		}else{
			iaroundIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(iaroundIv);
		
		weiboIv = new ImageView(context);
		LinearLayout.LayoutParams weiboIvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		weiboIvlp.leftMargin = DensityUtil.dip2px(context, 15);
		weiboIv.setLayoutParams(weiboIvlp);
		weiboIv.setImageResource(ResIds.DrawableRes.weiboIcon);
		if(ChannelFlags.weiboEnabled){
			weiboIv.setVisibility(View.VISIBLE);
		}else{
			weiboIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(weiboIv);
		
		qqIv = new ImageView(context);
		LinearLayout.LayoutParams qqIvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		qqIvlp.leftMargin = DensityUtil.dip2px(context, 15);
		qqIv.setLayoutParams(qqIvlp);
		qqIv.setImageResource(ResIds.DrawableRes.qqIcon);
		if(ChannelFlags.qqEnabled){
			qqIv.setVisibility(View.VISIBLE);
		}else{
			qqIv.setVisibility(View.INVISIBLE);
		}
		thirdLayout.addView(qqIv);
	}

	
	/**
	 * The getters return the same view instances built in buildLayout, so listeners set through
	 * them and text read from them act on the live screen.
	 */
	public EditText getAccountEt() {
		return accountEt;
	}
	
	
	public EditText getPwdEt() {
		return pwdEt;
	}
	
	
	public CheckBox getAccountCb() {
		return accountCb;
	}
	
	
	public TextView getForgetPwdTv() {
		return forgetPwdTv;
	}
	
	
	public Button getLoginBtn() {
		return loginBtn;
	}
	
	
	public Button getRegisterBtn() {
		return registerBtn;
	}
	
	
	public ImageView getIaroundIv() {
		return iaroundIv;
	}
	
	
	public ImageView getWeiboIv() {
		return weiboIv;
	}
	
	
	public ImageView getQqIv() {
		return qqIv;
	}
	
	
}
