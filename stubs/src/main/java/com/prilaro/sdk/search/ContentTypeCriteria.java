/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.metadata.ContentTypeId;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentTypeCriteria implements Serializable {
	private static final long serialVersionUID = 1L;


	private final ContentTypeId contentTypeId;
	private List<Condition> conditions = new ArrayList<Condition>();
	private final List<ContentTypeId> parentAssociations = new ArrayList<ContentTypeId>();
	/** Its conditions all hold (1, AND) unless OR (2) is set. */
	private int andOr = 1;
	private boolean recurseContentType;

	public ContentTypeCriteria(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public int getAndOr() {
		return andOr;
	}

	public void setAndOr(int andOr) {
		this.andOr = andOr;
	}

	public void setRecurseContentType(boolean recurseContentType) {
		this.recurseContentType = recurseContentType;
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}

	public void addParentAssociation(ContentTypeId parentId) {
		parentAssociations.add(parentId);
	}

	public List<ContentTypeId> getParentAssociations() {
		return parentAssociations;
	}
}
