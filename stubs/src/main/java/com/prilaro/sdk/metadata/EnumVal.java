/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.IObjectOrder;

public class EnumVal extends AbstractObject implements IObjectOrder {
	private static final long serialVersionUID = 1L;

	private String name;
	private Integer value;
	private int objectOrder;
	private boolean isHidden;
	private String description;
	private Integer score;
	private boolean isAttachmentRequired;
	private boolean isCommentRequired;

	public EnumVal() {
	}

	public EnumVal(String name, Integer value) {
		this.name = name;
		this.value = value;
	}

	public EnumValId getEnumValId() {
		return (EnumValId) getObjectId();
	}

	void setEnumValId(EnumValId enumValId) {
		setObjectId(enumValId);
	}

	public Object clone() {
		return cloneAbstractObject();
	}

	/** A stored value equals its copies: the same id. */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		return o instanceof EnumVal && getEnumValId() != null && getEnumValId().equals(((EnumVal) o).getEnumValId());
	}

	public int hashCode() {
		return getEnumValId() == null ? System.identityHashCode(this) : getEnumValId().hashCode();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public int getObjectOrder() {
		return objectOrder;
	}

	public void setObjectOrder(int objectOrder) {
		this.objectOrder = objectOrder;
	}

	public boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public boolean getIsAttachmentRequired() {
		return isAttachmentRequired;
	}

	public void setIsAttachmentRequired(boolean isAttachmentRequired) {
		this.isAttachmentRequired = isAttachmentRequired;
	}

	public boolean getIsCommentRequired() {
		return isCommentRequired;
	}

	public void setIsCommentRequired(boolean isCommentRequired) {
		this.isCommentRequired = isCommentRequired;
	}
}
