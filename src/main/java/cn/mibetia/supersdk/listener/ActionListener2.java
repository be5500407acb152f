package cn.mibetia.supersdk.listener;

public interface ActionListener2 {
	void onSuccess();

	void onFail(String msg);
}
