package com.welrenix.library.provider;

/**
 * 回复在本地库中的发送状态（Reply.DBState）
 */
public enum ActionStateEnum
{
	/** 发送成功 */
	COMPLETE(1),
	/** 发送失败 */
	FAIL(2),
	/** 发送中 */
	EXCUTING(3);

	/**
	 * The stored value runs from 1 to 3, not the ordinal 0 to 2, so persist getValue.
	 */
	private final int mValue;

	ActionStateEnum(int value)
	{
		mValue = value;
	}

	public int getValue()
	{
		return mValue;
	}
}
