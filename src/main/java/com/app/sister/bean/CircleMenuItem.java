/*
 * Holds the screen position of one circular menu item, set by CircleMenu.
 */
package com.app.sister.bean;

//标记圆形菜单上九个item的位置
public class CircleMenuItem {
	public float x;
	public float y;
}
