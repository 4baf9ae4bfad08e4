/*
 * Gathers the parts of a multipart request: action and URL are set at construction, and callers
 * assign the image, tag and map fields directly; unassigned ones stay null.
 */
package com.welrenix.library.entity;

import java.util.HashMap;

public class RequestMultipartParam{
	public String[] mImgsPath;
	public String[] mImgTags;
	public HashMap<String, String> mTextMap;//key "action","params"
	public HashMap<String, String> mFilsMap;
	public HashMap<String, String> mImgMap;

	public String mAction;
	public String mRequestUrl;
	
	public RequestMultipartParam(String action, String requestUrl) {
		mAction = action;
		mRequestUrl = requestUrl;
	}
}
