/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search.definition;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.search.IFindResourceOptions;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class QueryDefinition extends AbstractObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private ContentTypeId contentTypeId;
	private int type;
	private int visibility;
	/** A definition is the vendor's only when it says so. */
	private Boolean isSuppliedByVendor = Boolean.FALSE;
	private IFindResourceOptions options;
	private ActorId createdBy;
	private Date createdOn;
	private ActorId lastModifiedBy;
	private Date modifyDate;

	/** A copy with options of its own: a change to the copy's options (a run's settings) leaves this one as it is. */
	@Override
	public Object clone() {
		QueryDefinition copy = (QueryDefinition) cloneAbstractObject();
		copy.options = RepositoryService.copy(options);
		return copy;
	}

	public QueryDefinitionId getQueryDefinitionId() {
		return (QueryDefinitionId) getObjectId();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public Boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(Boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}

	public IFindResourceOptions getOptions() {
		return options;
	}

	public void setOptions(IFindResourceOptions options) {
		this.options = options;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public ActorId getLastModifiedBy() {
		return lastModifiedBy;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	/** Marks the definition as saved by the actor now, under the id. */
	void saved(QueryDefinitionId queryDefinitionId, ActorId actorId, Date date) {
		if (getObjectId() == null) {
			createdBy = actorId;
			createdOn = date;
		}
		setObjectId(queryDefinitionId);
		lastModifiedBy = actorId;
		modifyDate = date;
	}

	/** Definitions are the same when their ids are. */
	@Override
	public boolean equals(Object o) {
		return o instanceof QueryDefinition && getObjectId() != null && getObjectId().equals(((QueryDefinition) o).getObjectId());
	}

	@Override
	public int hashCode() {
		return getObjectId() == null ? 0 : getObjectId().hashCode();
	}
}
