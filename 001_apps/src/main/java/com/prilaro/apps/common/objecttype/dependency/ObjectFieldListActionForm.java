/*
 * Adds a list of behaviors to the field-group form. clear() first runs the parent's reset and then
 * swaps in a new empty list, so no earlier behaviors survive a reuse.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.fieldgroup.AbstractFieldGroupActionForm;

import java.util.ArrayList;
import java.util.List;

public class ObjectFieldListActionForm extends AbstractFieldGroupActionForm {

	/**
	 * Behaviours for the object type.
	 */
	private List _behaviors = new ArrayList();

	public List getBehaviors() { return _behaviors; }

	public void setBehaviors( final List behaviors )
	{ _behaviors = behaviors; }

	public void clear()
	{
		super.clear();
		_behaviors = new ArrayList();
	}

}
