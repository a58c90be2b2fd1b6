/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Util {

	public static String escapeSingleQuotesForFormatter(String message) {
		return message == null ? null : message.replace("'", "''");
	}

	/**
	 * Merges changed items (IObjectOrder) into items keyed by order: each changed item keeps its
	 * order, the other items, in the order of their keys, take the free orders from 1 upward.
	 * Gives the items of both keyed by their new order, in that order.
	 */
	public static Map putItems(Map items, List changedItems) {
		sortItems(items, changedItems);
		Map<Integer, Object> result = new TreeMap<Integer, Object>();
		for (Object item : new TreeMap(items).values()) {
			result.put(Integer.valueOf(((IObjectOrder) item).getObjectOrder()), item);
		}
		for (Object item : changedItems) {
			result.put(Integer.valueOf(((IObjectOrder) item).getObjectOrder()), item);
		}
		return result;
	}

	/**
	 * Renumbers the items (IObjectOrder, in the order of their keys) around the ordered items,
	 * which keep their orders: the items take the orders from 1 upward that no ordered item has.
	 */
	public static void sortItems(Map items, List orderedItems) {
		Set<Integer> taken = new HashSet<Integer>();
		for (Object item : orderedItems) {
			taken.add(Integer.valueOf(((IObjectOrder) item).getObjectOrder()));
		}
		int order = 1;
		for (Object item : new TreeMap(items).values()) {
			while (taken.contains(Integer.valueOf(order))) {
				order++;
			}
			((IObjectOrder) item).setObjectOrder(order++);
		}
	}
}
