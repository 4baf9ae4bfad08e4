/*
 * Contract for sources that turn stored records into MultiSelectObject lists: all items, items for
 * a selection string, frequently used items, and close.
 */
package com.welrenix.doctor.database;

import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.List;

public interface DatabaseLoader {
	/**获取格式化所有数据**/
	public List<MultiSelectObject> getAllFormatData();
	/**获取格式化所有被选中数据**/
	public List<MultiSelectObject> getFormatSelectedData(String selected);
	/**获取常用列表**/
	public List<MultiSelectObject> getMostlyUsedData();
	public void close();
}
