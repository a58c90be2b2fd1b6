package com.prilaro.apps.common.tieredvalue;

public class TieredValue {
	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to it show through
	 * here; at least one tier is required.
	 */
	public TieredValue( Tier[] tiers) {
		if (tiers == null)
			throw new IllegalArgumentException("Tiers are null");
		if (tiers.length < 1)
			throw new IllegalArgumentException("Tiers are empty");
			
		this.tiers = tiers;
	}
	
	/**
	 * @return Returns the tiers.
	 */
	public Tier[] getTiers() {
		return tiers;
	}

	/**
	 * Locates the first Tier whose inclusive range contains the value
	 * and returns its constant rate.
	 * @param value
	 * @return the constant rate associated with the tier that the
	 * 			value represents
	 * @throws IllegalStateException if no tier can be found
	 */
	public double findValue(long value) {
		double rate = 0.0D;
		Tier t;
		
		for (int i=0; i<tiers.length; i++) {
			t = tiers[i];
			
			if (value <= t.getMaximum() && 
					value >= t.getMinimum()) {
				rate = t.getValue();
				return rate;
			}
		}
		throw new IllegalStateException("Value not found: " + value);
	}

	/**
	 * @return the minimum value of the tiers contained within
	 */
	public long findMinimum() {
		long min = Long.MAX_VALUE;
		Tier t;
		
		for (int i=0; i<tiers.length; i++) {
			t = tiers[i];
			
			if (min > t.getMinimum())
				min = t.getMinimum();
		}
		return min;
	}
	
	/**
	 * @return the maximum value of the tiers contained within
	 */
	public long findMaximum() {
		long max = Long.MIN_VALUE;
		Tier t;
		
		for (int i=0; i<tiers.length; i++) {
			t = tiers[i];
			
			if (max < t.getMaximum())
				max = t.getMaximum();
		}
		return max;
	}

	Tier tiers[] = null;
}
