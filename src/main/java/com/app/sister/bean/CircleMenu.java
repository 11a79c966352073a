/*
 * Models a circular menu of nine tap targets placed in a ring around a centre point. setData must
 * run first to fix the centre and the square size; add then derives the inner and outer ring radii
 * and places the nine items from fixed offsets on a 320-unit reference. check maps a touch inside
 * the ring to an item index. getRotateDegree, getDegree and getIndex turn indices and drag angles
 * into rotation steps of 360/count degrees, and getIndex reads the step count that getDegree
 * stores.
 */
package com.app.sister.bean;

import com.app.sister.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CircleMenu {
	
	private List<CircleMenuItem> items = new ArrayList<CircleMenuItem>();
	
	
	private float cen_x;
	
	private float cen_y;
	
	private int width;
	
	private int height;
	
	private float radius;
	
	private float radius_max;
	
	//总的item数目
	private float count;
	
	/**
	 * Set by getDegree and read by getIndex, so getIndex reflects the angle passed to the latest
	 * getDegree call.
	 */
	private int index; //转动时的转化的数字数目的记忆器
	
	private int currentIndex = 1;
	
	
	
	public void setData(float x,float y,int width){
		this.cen_x = x;
		this.cen_y = y;
		this.width = width;
		this.height = this.width;
	}
	
	public void add(float count,int currentIndex){
		this.count = count;
		// width is an int, so this is integer arithmetic: a width of 640 gives radius 180 and
		// radius_max 320.
		this.radius = this.width * 90/320;
		this.radius_max = this.width/2;
		
		CircleMenuItem item1_home = new CircleMenuItem();
		CircleMenuItem item2_home = new CircleMenuItem();
		CircleMenuItem item3_home = new CircleMenuItem();
		CircleMenuItem item4_home = new CircleMenuItem();
		CircleMenuItem item5_home = new CircleMenuItem();
		CircleMenuItem item6_home = new CircleMenuItem();
		CircleMenuItem item7_home = new CircleMenuItem();
		CircleMenuItem item8_home = new CircleMenuItem();
		CircleMenuItem item9_home = new CircleMenuItem();
		
		//以320为比例
		item1_home.x = this.width*(320-60)/320;
		// x is measured from the left of the square, and y is shifted by cen_y minus half the
		// height so the ring follows the centre; with width 640, item 1 sits at x 520, y cen_y +
		// 54.
		item1_home.y = this.height*(320-133)/320+(cen_y-this.height/2);
		item2_home.x = this.width*(320-90)/320;
		item2_home.y = this.height*(320-82)/320+(cen_y-this.height/2);
		item3_home.x = this.width*(320-160)/320;
		item3_home.y = this.height*(320-55)/320+(cen_y-this.height/2);
		item4_home.x = this.width*(320-220)/320;
		item4_home.y = this.height*(320-74)/320+(cen_y-this.height/2);
		item5_home.x = this.width*(320-260)/320;
		item5_home.y = this.height*(320-135)/320+(cen_y-this.height/2);
		item6_home.x = this.width*(320-254)/320;
		item6_home.y = this.height*(320-203)/320+(cen_y-this.height/2);
		item7_home.x = this.width*(320-199)/320;
		item7_home.y = this.height*(320-255)/320+(cen_y-this.height/2);
		item8_home.x = this.width*(320-126)/320;
		item8_home.y = this.height*(320-257)/320+(cen_y-this.height/2);
		item9_home.x = this.width*(320-68)/320;
		item9_home.y = this.height*(320-207)/320+(cen_y-this.height/2);
		
		// Each call appends nine more items without clearing the list.
		items.add(item1_home);
		items.add(item2_home);
		items.add(item3_home);
		items.add(item4_home);
		items.add(item5_home);
		items.add(item6_home);
		items.add(item7_home);
		items.add(item8_home);
		items.add(item9_home);
	}
	
	public List<CircleMenuItem> getItems(){
		return this.items;
	}
	
	public int check(float x, float y){
		
		if(isLegal(x, y)){
			Vector<Float> data = new Vector<Float>();
		
			for (CircleMenuItem item : items) {
				float temp_x = item.x;
				float temp_y = item.y;
				// Squared distances are enough for comparison, so no square root is taken.
				float result = Math.abs(x-temp_x)*Math.abs(x-temp_x)+Math.abs(y-temp_y)*Math.abs(y-temp_y);
				data.add(result);
			}
			
			// The squared distances go to Util.getMinIndex in item order, and its result is
			// returned as the item index.
			return Util.getMinIndex(data);
		}else{
			return -1;
		}
	}
	
	//在内圆以内或外圆以外的都是非法数据
	public boolean isLegal(float x,float y){
		float temp = Math.abs(x-cen_x)*Math.abs(x-cen_x)+Math.abs(y-cen_y)*Math.abs(y-cen_y);
		// A point is legal when its squared distance lies between radius² and radius_max², both
		// ends included; with width 640, a point 200 from the centre passes, while one at 150 or
		// 330 does not.
		return (temp<radius*radius||temp>radius_max*radius_max)?false:true;
	}
	
	
	/**
	 * flag counts steps forward from currIndex to index, wrapping at count; under half a turn
	 * rotates forward, over half rotates the short way back, and exactly half gives 180. With
	 * count 9, currIndex 7 and index 2, flag is 4, so the result is 160; currIndex 2 with index 8
	 * gives -120, and equal indices give 0.
	 */
	public float getRotateDegree(int index,int currIndex){
		float center = count/2;
		int flag = 0;
		
		if(index>currIndex){
			flag = index - currIndex;
		}else if(index<currIndex){
			flag = (int)(count-(currIndex-index));
		}
		
		if(flag == center){
			return 180;
		}else if(flag<center){
			return flag*(360/count);
		}else if(flag>center){
			return -(count-flag)*(360/count);
		}
		
		return 0;
	}
	
	
	
	public boolean isInCircle(float x,float y){
		float temp = Math.abs(x-cen_x)*Math.abs(x-cen_x)+Math.abs(y-cen_y)*Math.abs(y-cen_y);
		return temp<radius*radius?true:false;
	}
	
	/**
	 * Snaps an angle to the nearest step of 360/count and remembers the step count: with count 9,
	 * an angle of 95 rounds to 2 steps, so it returns 80 and stores index 2.
	 */
	public float getDegree(float data){
		float temp = 360/count;
		float need = Math.round(data/temp)*temp;
		index = Math.round(data/temp);
		return need;
	}
	
	public int getIndex(float distance){
		// A negative index from a negative drag wraps into range: index -2 with count 9 and a
		// negative distance gives 7; a zero distance always gives 0.
		int num = (int)(index%count);
		//向左拉（顺时针）
		if(distance<0&&num!=0){
			num = (int)(count+num);
		}else if((distance<0)&&num==0){
			num = 0;
		}else if(!(distance>0)){
			num = 0;
		}
		return num;
	}
}
