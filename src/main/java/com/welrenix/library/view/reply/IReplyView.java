/*
 * Implemented by every row a BaseReplyBuilder makes; setData fills it with one reply of a
 * question.
 */
package com.welrenix.library.view.reply;

import android.database.Cursor;

import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;

/**
 * A conversation row. imgCursor holds the conversation's image replies, so an image row can open
 * the whole set.
 */
public interface IReplyView {
	void setData(Reply reply, Question question, Cursor imgCursor);
}
