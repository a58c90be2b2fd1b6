/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OpenpagesConstants {

	public static final int AUTH_DEFAULT = 0;

	public static final List<Integer> STRING_TYPES = Collections.unmodifiableList(Arrays.asList(3, 11));
}
