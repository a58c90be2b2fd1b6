/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
	 * order, the other items, in their order, take the free orders from 1 upward.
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
	 * Renumbers the items (IObjectOrder, by their own orders, equal ones in the order of their keys)
	 * around the ordered items, which keep their orders: the items take the orders from 1 upward
	 * that no ordered item has.
	 */
	public static void sortItems(Map items, List orderedItems) {
		Set<Integer> taken = new HashSet<Integer>();
		for (Object item : orderedItems) {
			taken.add(Integer.valueOf(((IObjectOrder) item).getObjectOrder()));
		}
		List<Object> sorted = new ArrayList<Object>(new TreeMap(items).values());
		Collections.sort(sorted, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return Integer.compare(((IObjectOrder) a).getObjectOrder(), ((IObjectOrder) b).getObjectOrder());
			}
		});
		int order = 1;
		for (Object item : sorted) {
			while (taken.contains(Integer.valueOf(order))) {
				order++;
			}
			((IObjectOrder) item).setObjectOrder(order++);
		}
	}
}
