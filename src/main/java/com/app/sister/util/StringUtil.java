/*
 * Small text helpers: blank, phone and markup-character checks, plus short count labels with a k
 * or w suffix.
 */
package com.app.sister.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtil {
	
	/**
	 * 判断是否是全空格
	 * @param text
	 * @return
	 */
	public static boolean isAllSpace(String text){
		// Counts leading spaces and stops at the first other character, so the count equals the
		// length only for all-space text; empty text gives true, only ' ' counts, and null throws.
		int count = 0;
		for(int i=0;i<text.length();i++){
			if(text.charAt(i)==' '){
				count++;
			}else{
				break;
			}
		}
		if(count==text.length()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Below 1000 the number prints as is, negatives included; otherwise thousands rounded half-up
	 * to one decimal with a zero tenth dropped: 1250 gives 1.3k, 2000 gives 2k.
	 */
	public static String getNumStr(int num){
		String result = "";
		if(num<1000){
			result += num+"";
		}else{
			float nowFloat = ((float)num)/1000;
			
			// Going through the float's string form makes BigDecimal round the printed digits,
			// e.g. 1.25, not a long binary fraction.
			BigDecimal b = new BigDecimal(String.valueOf(nowFloat));
			float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			
			if((f1*10)%10==0){
				result += (int)f1+"k";
			}else{
				result += f1+"k";
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @param Count
	 *            ==>传入数量 return ==>对应的String 9999及以内原样返回，
	 *            以上以万为单位保留1位小数，如1.1w
	 */
	public static String SisterCount(int Count) {
		String returnCount = "";
		if (String.valueOf(Count).trim() != "") {
			// Up to 9999 is returned unchanged; above that, tens of thousands with one decimal, so
			// 12345 gives 1.2w.
			if (Count <= 9999) {
				returnCount = String.valueOf(Count);
			} else {
				DecimalFormat myformat = new DecimalFormat("0.0");
				double first = (Count / 10000.0);
				returnCount = myformat.format(first) + "w";
			}
		} else {
			returnCount = "0";
		}
		return returnCount;
	}

	/** True for null, "" and whitespace-only text. */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** Mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhone(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	/** True if text holds a character used for markup or scripts: < > & ' " \ ` $ % ^ * | { } [ ] ~ #. */
	public static boolean isSpecialString(String text) {
		// matches must cover the whole string, so .* pads both sides and (?s) lets it span line
		// breaks.
		return text != null && text.matches("(?s).*[<>&'\"\\\\`$%^*|{}\\[\\]~#].*");
	}
}
