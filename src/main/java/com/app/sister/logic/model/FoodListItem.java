package com.app.sister.logic.model;

/*
 * name:FoodListItem   
 * package:com.app.sister.logic.model
 * describe: 美食list列表Item
 */
public class FoodListItem {
	//所属模块简称ID
	public String moudle_id;

	//所属模块简称名称
	public String moudle_name;

	//职业ID
	public String job_id;

	//职业名称
	public String job_name;
}
