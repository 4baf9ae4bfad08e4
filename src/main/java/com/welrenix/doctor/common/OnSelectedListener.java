/*
 * Callback contract for a multi-select item being checked or unchecked, with two separate entry
 * points that callers choose between.
 */
package com.welrenix.doctor.common;

import com.welrenix.doctor.entity.MultiSelectObject;

public interface OnSelectedListener {
	public void OnItemSelected(MultiSelectObject object,boolean isCheck);
	public void OnItemSelected1(MultiSelectObject object,boolean isCheck);
}
