package cn.mibetia.supersdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.file.SdkLogFile;
import cn.mibetia.supersdk.listener.ActionListener;
import cn.mibetia.supersdk.listener.PhoneCodeListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.util.DensityUtils;

/**
 * Binds a role to a phone with a code sent to it. For a role already bound, the bound phone is
 * asked for too (changing the binding).
 */
public class RoleBindDialog extends Dialog {
    private final Activity activity;
    private EditText oldPhoneEt;
    private EditText phoneEt;
    private EditText codeEt;

    public RoleBindDialog(final Activity activity, final SuperRoleBindInfo info, boolean alreadyBound,
            final SuperRoleBindListener listener) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int pad = DensityUtils.dip2px(activity, 15);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffdfdfdf);
        layout.setPadding(pad, pad, pad, pad);

        TextView titleTv = new TextView(activity);
        titleTv.setText(alreadyBound ? "角色已绑定手机，可更换绑定手机" : "绑定手机");
        titleTv.setTextSize(20f);
        titleTv.setTextColor(0xff013C6B);
        titleTv.setGravity(Gravity.CENTER);
        layout.addView(titleTv);

        if (alreadyBound) {
            oldPhoneEt = addEdit(layout, "原绑定手机号码");
        }
        phoneEt = addEdit(layout, "手机号码");
        LinearLayout codeLine = new LinearLayout(activity);
        codeEt = addEdit(codeLine, "验证码");
        codeEt.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button codeBtn = addButton(codeLine, "获取验证码");
        layout.addView(codeLine);
        Button bindBtn = addButton(layout, "绑定");
        Button closeBtn = addButton(layout, "关闭");
        setContentView(layout);

        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkLogFile.getInstance().getPhoneCode(activity, text(phoneEt), new PhoneCodeListener() {
                    @Override
                    public void onCode(String code) {
                        codeEt.setText(code);
                        toast("验证码已发送");
                    }

                    @Override
                    public void onFail(String msg) {
                        toast(msg);
                    }
                });
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkLogFile.getInstance().roleBind(activity, info, text(oldPhoneEt), text(phoneEt),
                        text(codeEt), new ActionListener() {
                            @Override
                            public void onSuccess() {
                                dismiss();
                                toast("绑定成功");
                                if (listener != null) {
                                    listener.bindSuccess();
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                toast(msg);
                            }
                        });
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.bindCancel();
                }
            }
        });
    }

    private EditText addEdit(LinearLayout parent, String hint) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        parent.addView(editText);
        return editText;
    }

    private Button addButton(LinearLayout parent, String text) {
        Button button = new Button(activity);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    private static String text(EditText editText) {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
