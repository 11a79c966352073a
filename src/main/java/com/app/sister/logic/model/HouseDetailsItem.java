package com.app.sister.logic.model;

/*
 * name:HouseDetailsItem   
 * package:com.app.sister.logic.model
 * describe: 房产详情页面之选项卡专属列表项Item
 */
public class HouseDetailsItem {
	//所属模块简称ID
	public String moudle_id;

	//所属模块简称名称
	public String moudle_name;

	//职业ID
	public String job_id;

	//职业名称
	public String job_name;
}
