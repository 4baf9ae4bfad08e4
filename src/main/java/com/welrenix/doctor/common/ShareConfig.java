/*
 * Builds share links that carry the stored doctor id and an MD5 hash of that id joined with a
 * fixed key. The path form appends the id and hash as segments; the query form adds parameters,
 * with an optional timestamped hash.
 */
package com.welrenix.doctor.common;

import com.welrenix.library.util.MD5Utils;

public class ShareConfig {
	private static String PD5_KEY = "YOUR_SHARE_HASH_KEY";
	
	public static String appendDoctorId(String link) {
		int doctorId = LocalConfig.getUserId();
		String hash = MD5Utils.md5(doctorId + PD5_KEY);
		// For example, with id 42 the result is link + "/42/" + md5("42" + key).
		return link + "/" + doctorId + "/" + hash;
	}
	
	public static String appendDoctorIdForActivity(String link, boolean isEncrypt) {
		int doctorId = LocalConfig.getUserId();
		// The timestamp is in seconds, and it goes into both the hash input and the "time"
		// parameter.
		long time = System.currentTimeMillis() / 1000;
		// Adding "?a=1" when there is no query lets every later parameter start with "&". For
		// example, "x" becomes "x?a=1&DoctorId=42" when unencrypted.
		if (link.indexOf("?") == -1) {
			link = link + "?a=1";
		}
		if (isEncrypt) {
			String hash = MD5Utils.md5(doctorId + PD5_KEY + time);
			return link + "&doctor=" + doctorId + "&time=" + time + "&hash=" + hash;
		}
		
		return link + "&DoctorId=" + doctorId;
	}
}
