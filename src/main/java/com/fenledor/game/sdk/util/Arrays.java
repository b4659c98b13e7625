/*
 * Linear membership test: true at the first element whose equals accepts obj; null or empty arrays
 * give false.
 */
package com.fenledor.game.sdk.util;

public class Arrays {
	public static boolean contain(Object[] objs, Object obj){
		boolean b = false;
		if(objs == null || objs.length == 0){
			return b;
		}
		
		for(Object o : objs){
			if(o.equals(obj)){
				b = true;
				break;
			}
		}
		
		return b;
	}
}
