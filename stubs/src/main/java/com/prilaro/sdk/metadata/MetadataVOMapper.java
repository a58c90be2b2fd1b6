/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.aurora.common.valueobject.EnumTypeVO;
import com.prilaro.aurora.common.valueobject.EnumValVO;
import java.util.ArrayList;

public class MetadataVOMapper {
	/** The value object of the enum type, its values in their order. */
	public static EnumTypeVO getEnumTypeVO(EnumType enumType) {
		if (enumType == null) {
			return null;
		}
		EnumTypeVO enumTypeVO = new EnumTypeVO();
		enumTypeVO.setName(enumType.getName());
		enumTypeVO.setDescription(enumType.getDescription());
		ArrayList<EnumValVO> values = new ArrayList<EnumValVO>();
		if (enumType.getValues() != null) {
			for (EnumVal enumVal : enumType.getValues()) {
				EnumValVO enumValVO = new EnumValVO();
				enumValVO.setName(enumVal.getName());
				enumValVO.setValue(enumVal.getValue());
				enumValVO.setDisplayOrder(Integer.valueOf(enumVal.getObjectOrder()));
				enumValVO.setScore(enumVal.getScore());
				enumValVO.setIsCommentRequired(Boolean.valueOf(enumVal.getIsCommentRequired()));
				enumValVO.setIsAttachmentRequired(Boolean.valueOf(enumVal.getIsAttachmentRequired()));
				enumValVO.setDescription(enumVal.getDescription());
				enumValVO.setIsHidden(Boolean.valueOf(enumVal.getIsHidden()));
				values.add(enumValVO);
			}
		}
		enumTypeVO.setValues(values);
		return enumTypeVO;
	}
}
