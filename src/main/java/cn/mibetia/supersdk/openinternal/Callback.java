package cn.mibetia.supersdk.openinternal;

/**
 * Outcome of a Super SDK server request, called on the request's worker thread.
 */
public interface Callback {
	void onSuccess(Response response);

	void onFail(int errorCode, String msg);
}
