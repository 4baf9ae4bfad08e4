package com.welrenix.library.view.reply;

import android.view.LayoutInflater;

/**
 * Makes the row view for each item view type of a conversation list.
 */
public abstract class BaseReplyBuilder {

	/**
	 * Returns a new row for itemViewType, or null for a type the builder does not know.
	 */
	public abstract IReplyView getItemView(int itemViewType, LayoutInflater inflater);
}
