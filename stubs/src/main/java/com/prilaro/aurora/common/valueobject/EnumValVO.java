/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;

public class EnumValVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private Integer value;
	private Integer displayOrder;
	private Integer score;
	private Boolean isCommentRequired;
	private Boolean isAttachmentRequired;
	private String description;
	private Boolean isHidden;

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

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Boolean getIsCommentRequired() {
		return isCommentRequired;
	}

	public void setIsCommentRequired(Boolean isCommentRequired) {
		this.isCommentRequired = isCommentRequired;
	}

	public Boolean getIsAttachmentRequired() {
		return isAttachmentRequired;
	}

	public void setIsAttachmentRequired(Boolean isAttachmentRequired) {
		this.isAttachmentRequired = isAttachmentRequired;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}
}
