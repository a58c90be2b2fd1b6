/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.aurora.common.valueobject.EnumTypeVO;

public class MetadataVOMapper {
	public static EnumTypeVO getEnumTypeVO(EnumType enumType) {
		throw new UnsupportedOperationException();
	}
}
