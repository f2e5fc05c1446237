/*
 * Integer list used for board positions, adding an in-place ascending sort and an exact
 * element-by-element comparison.
 */
package com.lanmera.xiangqi;

import java.util.ArrayList;

public class IntList extends ArrayList<Integer> {

	public void sort() {
		int s,e,x;
		x = 0;
		s = size();
		// Each pass swaps any smaller later value into slot b: [3,1,2] becomes [1,3,2], then
		// [1,2,3].
		for(int b = 0; b < s - 1; b++) {
			x = get(b);
		  for(int i = b + 1; i < s; i++) {
			  e = get(i);
			  if ( e < x ) {
				  swap(b,i);
				  x = e;
			  }
		  }
		}
		
	}

	private void swap(int b, int i) {
		int t;
		t = get(b);
		set(b,get(i));
		set(i,t);
	}

	public boolean sameValues(IntList testPosition) {
		int s = size();
		if (testPosition == null || testPosition.size() != s)
			return false;
		for(int i = 0; i < s; i++) {
			if ( get(i).intValue() != testPosition.get(i).intValue())
				return false;
		}
		return true;
	}
	
}
