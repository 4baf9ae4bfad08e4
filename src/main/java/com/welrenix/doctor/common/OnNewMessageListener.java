/*
 * Callback contract for incoming events: a new paid question, given by id and detail text, or a
 * newly received reply.
 */
package com.welrenix.doctor.common;

import com.welrenix.library.entity.Reply;

public interface OnNewMessageListener {
	public void onNewPayQuestion(int questionId,String askdetail);
	public void onNewReplyReceived(Reply newReply);
}
