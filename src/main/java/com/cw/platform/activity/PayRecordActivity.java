package com.cw.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.login.TitleBar;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayHistory;
import com.cw.platform.model.PayType;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：当前账号在服务器上的定单。
 */
public class PayRecordActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 45)));
        titleBar.getTitleTv().setText("充值记录");
        titleBar.getRightBtn().setVisibility(View.INVISIBLE);
        titleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(titleBar);
        listView = new ListView(this);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        showProgress("加载中...");
        ResponseLogin login = GameDataManager.getUserData(this);
        AccountLogic.getPayRecords(this, login.getUserId(), login.getSessionId(), new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                List<String> rows = new ArrayList<String>();
                for (PayHistory.Entry e : ((PayHistory) response).getRecords()) {
                    rows.add("定单号：" + e.getOrderNo() + "\n金额：" + e.getAmount() + "元  充值方式："
                            + PayType.getStr(PayType.fromInt(e.getPayType())) + "\n状态：" + e.getStatus()
                            + "  时间：" + e.getTime());
                }
                if (rows.isEmpty()) {
                    showToast("暂无充值记录");
                }
                listView.setAdapter(new ArrayAdapter<String>(PayRecordActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }
}
