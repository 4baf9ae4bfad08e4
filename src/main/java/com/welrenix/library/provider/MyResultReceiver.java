/*
 * Forwards each result to the current Receiver; results that arrive while none is set are dropped,
 * not queued.
 */
package com.welrenix.library.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * 把后台服务的结果转给 Receiver（在构造时给出的 Handler 所在线程回调）。
 */
public class MyResultReceiver extends ResultReceiver
{
	private Receiver mReceiver;

	public interface Receiver
	{
		void onReceiveResult(int resultCode, Bundle resultData);
	}

	public MyResultReceiver(Handler handler)
	{
		super(handler);
	}

	public void setReceiver(Receiver receiver)
	{
		// Pass null to stop callbacks, e.g. when the receiving screen goes away.
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
		if (mReceiver != null)
		{
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
