/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.persistence;

import com.prilaro.aurora.common.valueobject.DataTypeUtil;

public class PersistenceUtil {

	/** Decimal values keep up to 4 places, the precision the decimal fields' forms read them with. */
	private static final DataTypeUtil DATA_TYPE_UTIL = new DataTypeUtil(4);

	public static DataTypeUtil getDataTypeUtil() {
		return DATA_TYPE_UTIL;
	}
}
