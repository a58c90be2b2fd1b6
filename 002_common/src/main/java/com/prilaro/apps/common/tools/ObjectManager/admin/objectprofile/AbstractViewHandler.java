package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.metadata.PropertyTypeId;

import org.xml.sax.Locator;

/**
 * The AbstractViewHandler is the abstract root class that other view handlers
 * are derived.
 */
public abstract class AbstractViewHandler extends AbstractObjectManagerHandler
{
	/** The sort criteria for the fields within the view. */
	protected String sortCriteria;

	/**
	 * Instantiates a new abstract view handler.
	 * 
	 * @param session
	 *            the session
	 * @param documentLocator
	 *            the document locator
	 */
	public AbstractViewHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Stores the name of the property field and the sort order on the field
	 * 
	 * @param propId
	 *            the property field type ID
	 * @param direction
	 *            the sort order
	 */
	public void addSortCriteria(PropertyTypeId propId, Integer direction)
	{
		// The first call starts from an empty string and later calls add a comma first. Two calls
		// give "propA:1,propB:-1", so entries keep their call order.
		sortCriteria = (sortCriteria == null ? "" : sortCriteria + ",");
		sortCriteria += (propId + ":" + direction);
	}

	/**
	 * Returns the sort criteria for the view.
	 * 
	 * @return the sort criteria for the view.
	 */
	public String getSortCriteria()
	{
		// Returns null when addSortCriteria was never called, not an empty string.
		return sortCriteria;
	}
}
