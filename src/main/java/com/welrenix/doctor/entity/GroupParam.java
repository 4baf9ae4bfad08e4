/*
 * Request parameters for group operations selected by Type; toString builds the JSON and adds the
 * filter fields only when they apply.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupParam {
	public int DoctorId;
	public int GroupId;
	public int Type;	//分组类型(0 批量发送 1分组保存  2 删除分组)
	public String GroupTitle;
	//获取人群列表
	public int Source;	//分组来源，1开方，2其他
	public int Gender;	//分组性别，0全部，1女，2男
	public int AskTime;	//分组咨询时间，1 昨天全天，2 今天上午，3 今天下午，4 今天晚上
	public String Age;	//	分组年龄，1 2周岁以下，2 2~6周岁，3 6~18周岁，4 18~40周岁，5 大于40周岁
	public String DiagnosisIdList;	//编号列表(例如:15001,15002,15003)

	@Override
	public String toString() {
		String result;
		try {
			result = generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = super.toString();
		}
		return result;
	}

	private JSONObject generateParam() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("DoctorId", DoctorId);
		jsonObject.put("Type", Type);
		jsonObject.put("GroupTitle", GroupTitle);
		// GroupId is sent only when positive; 0 or below leaves the key out.
		if(GroupId > 0) {
			jsonObject.put("GroupId", GroupId);
        }
        // Type 2, marked as delete, sends only DoctorId, Type, GroupTitle and GroupId; types 0 and
        // 1 also send the five filter fields.
        if(Type != 2) {
            jsonObject.put("Source", Source);
            jsonObject.put("Gender", Gender);
            jsonObject.put("AskTime", AskTime);
            jsonObject.put("Age", Age);
            jsonObject.put("DiagnosisIdList", DiagnosisIdList);
        }
		return jsonObject;
	}

}
