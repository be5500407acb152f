package com.cw.platform.activity;

/**
 * Posted to the UI thread by the callback's default branch. showSubmitSuccess posts to the UI
 * thread again itself.
 */
class PayCardWithoutSelectActivity$7$1 implements Runnable {

	final PayCardWithoutSelectActivity$7 callback;

	PayCardWithoutSelectActivity$7$1(PayCardWithoutSelectActivity$7 callback) {
		this.callback = callback;
	}

	@Override
	  public void run()
	  {
	    this.callback.activity.showSubmitSuccess();
	  }
}
