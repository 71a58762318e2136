/*
 * Random helpers for shot order, neighbour order and orientation flags.
 */
package com.velrirex.tank2tank.util;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public final class RandomUtils {

	public static LinkedHashSet createRandomSet(int max, int size){
		LinkedHashSet set = new LinkedHashSet(size);
		fillRandomSet(set, max, size);
		return set;
	}
	
	public static void fillRandomSet(LinkedHashSet set, int max, int size){
		Random rand = new Random();
		int i =0;
		// Draws from 0 to max - 1 until the set holds size distinct values; with size equal to
		// max, the insertion order is a random permutation. size must not exceed max for the loop
		// to end.
		while(set.size() < size){
			i = rand.nextInt(max);
			set.add(i);
		}
	}
	
	public static void fillRandomFlags(List flags){
		Random rand = new Random();
		// Appends random booleans until the list holds six; an even draw from nextInt(101) means
		// vertical.
		while(flags.size() < 6){
			boolean isVertical = (rand.nextInt(101)%2 == 0);
			flags.add(isVertical);
		}		
	}
}
