/*
 * Gives the patient client its own content authority and URIs. Everything else is inherited from
 * DoctorDataProvider, and getAuthority is overridden so the inherited code answers under this
 * authority.
 */
package com.welrenix.library.provider;

import android.net.Uri;

/**
 * 患者端（客户端类型 "user"）的本地缓存，表和行为与 DoctorDataProvider 相同，authority 不同。
 */
public class PatientDataProvider extends DoctorDataProvider
{
	public static final String AUTHORITY = "com.welrenix.library.provider.patient";

	public static final Object DBLock = new Object();

	/**
	 * Each URI joins this authority with a path constant inherited from DoctorDataProvider, so the
	 * doctor and patient URIs differ only by authority.
	 */
	public static final Uri CONTENT_URI_CONVERSATION = Uri.parse("content://" + AUTHORITY + "/" + PATH_CONVERSATION);
	public static final Uri CONTENT_URI_CONVERSATION_ASSISTANT = Uri.parse("content://" + AUTHORITY + "/" + PATH_CONVERSATION_ASSISTANT);
	public static final Uri CONTENT_URI_PRESCRIPTION = Uri.parse("content://" + AUTHORITY + "/" + PATH_PRESCRIPTION);
	public static final Uri CONTENT_URI_DEPARTMENT = Uri.parse("content://" + AUTHORITY + "/" + PATH_DEPARTMENT);

	@Override
	protected String getAuthority()
	{
		return AUTHORITY;
	}
}
