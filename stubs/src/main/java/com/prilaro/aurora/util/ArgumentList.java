/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.util;

import java.util.ArrayList;
import java.util.Arrays;

/** The arguments of a message, in order. */
public class ArgumentList extends ArrayList {
	private static final long serialVersionUID = 1L;


	public ArgumentList(Object... args) {
		super(args == null ? new ArrayList() : Arrays.asList(args));
	}
}
