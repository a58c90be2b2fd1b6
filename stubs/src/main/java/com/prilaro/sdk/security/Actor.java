/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.repository.ResourceId;
import java.util.ArrayList;

public class Actor extends AbstractObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String emailAddress;
	private Integer adminLevel;
	private Integer type;
	private Boolean isEnabled;
	private Boolean isHidden;
	private Boolean isEditable;
	private LocaleId localeId;
	private ResourceId contextResourceId;
	private ArrayList groups;

	@Override
	public Object clone() {
		return cloneAbstractObject();
	}

	public ActorId getActorId() {
		return (ActorId) getObjectId();
	}

	/** The same actor: the same id (the callers look actors up in lists of others fetched apart). */
	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof Actor && getActorId() != null && getActorId().equals(((Actor) o).getActorId());
	}

	@Override
	public int hashCode() {
		return getActorId() == null ? 0 : getActorId().hashCode();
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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Integer getAdminLevel() {
		return adminLevel;
	}

	public void setAdminLevel(Integer adminLevel) {
		this.adminLevel = adminLevel;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	public Boolean getIsEditable() {
		return isEditable;
	}

	public void setIsEditable(Boolean isEditable) {
		this.isEditable = isEditable;
	}

	public LocaleId getLocaleId() {
		return localeId;
	}

	public void setLocaleId(LocaleId localeId) {
		this.localeId = localeId;
	}

	public ResourceId getContextResourceId() {
		return contextResourceId;
	}

	public void setContextResourceId(ResourceId contextResourceId) {
		this.contextResourceId = contextResourceId;
	}

	public ArrayList getGroups() {
		return groups;
	}

	void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	void setActorId(ActorId actorId) {
		setObjectId(actorId);
	}

	public boolean isUser() {
		return type != null && type.intValue() == 1;
	}

	public boolean isGroup() {
		return type != null && type.intValue() == 2;
	}
}
