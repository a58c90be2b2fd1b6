/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.persistence;

import com.prilaro.aurora.common.valueobject.DataTypeUtil;

public class PersistenceUtil {

	public static DataTypeUtil getDataTypeUtil() {
		throw new UnsupportedOperationException();
	}
}
