package com.welrenix.doctor.ui;

import com.welrenix.library.ui.BaseConversationFragment;

/**
 * 会话中回复发送结束的回调，由显示 ConversationFragment 的 Activity 实现。
 */
public interface OnReplySendFinishListener extends BaseConversationFragment.OnSendFinishListener {
}
