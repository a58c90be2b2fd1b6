package com.prilaro.apps.common.objecttype;

import com.prilaro.sdk.metadata.ContentType;

import java.util.HashMap;

/**
 * Implementation of <code>Action Form</code> for Object Type
 */
public class ObjectTypeActionForm extends AbstractObjectTypeActionForm {

	/**
	 * The no-argument form wraps an empty ContentType, so getGenericObject never returns null
	 * before a setter runs.
	 */
	private ContentType _objectType = new ContentType();
	private HashMap _linkMap = new HashMap();
	private String _singularLabel = "";
	private String _pluralLabel = "";
	private boolean _hasFacts = false;
	private boolean _hasDimensions = false;

	public ObjectTypeActionForm() {
		super();
	}

	/**
	 * @param ot the object type to wrap
	 */
	public ObjectTypeActionForm(ContentType ot) {
		super();
		// The given object type is stored as a reference; a null here makes getObjectId throw.
		_objectType = ot;
	}

	/**
	 * Get singular label
	 * 
	 * @return
	 */
	public String getSingularLabel() {
		return _singularLabel;
	}

	/**
	 * Set singular label
	 * 
	 * @param singular
	 */
	public void setSingularLabel(String singular) {
		_singularLabel = singular;
	}

	/**
	 * Get plural label
	 * 
	 * @return
	 */
	public String getPluralLabel() {
		return _pluralLabel;
	}

	/**
	 * Set plural label
	 * 
	 * @param plural
	 */
	public void setPluralLabel(String plural) {
		_pluralLabel = plural;
	}

	/**
	 * Get an ObjectType proxy object
	 * 
	 * @return
	 */
	public ContentType getGenericObject() {
		return _objectType;
	}

	/**
	 * Get the link parameters
	 * 
	 * @return HashMap
	 */
	public HashMap getLinkParams() {
		return _linkMap;
	}

	/**
	 * Get contentTypeId
	 * 
	 * @return
	 */
	public long getObjectId() {
		return _objectType.getContentTypeId().getId();
	}

	/**
	 * Set the link parameters
	 * 
	 * @param hm
	 */
	public void setLinkParams(HashMap hm) {
		// The map is kept by reference, so later changes the caller makes to it show through
		// getLinkParams.
		_linkMap = hm;
	}

	/**
	 * @return hasFacts
	 */
	public boolean getHasFacts() {
		return _hasFacts;
	}

	/**
	 * @param f hasFacts
	 */
	public void setHasFacts(boolean f) {
		_hasFacts = f;
	}

	/**
	 * @return hasDimensions
	 */
	public boolean getHasDimensions() {
		return _hasDimensions;
	}

	/**
	 * @param d hasDimensions
	 */
	public void setHasDimensions(boolean d) {
		_hasDimensions = d;
	}

	/**
	 * Fresh objects are assigned, not cleared, so a map or object type handed out earlier keeps
	 * its old contents.
	 */
	public void clear() {
		super.clear();
		_singularLabel = "";
		_pluralLabel = "";
		_objectType = new ContentType();
		_linkMap = new HashMap();
		_hasFacts = false;
		_hasDimensions = false;
	}
}
