package com.prilaro.apps.common.fielddependency;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One dependency of a field, as sent to the client (as JSON) inside a FieldDependenciesBean:
 * its behavior, how its controllers combine, and for each controlling field the values that
 * trigger it.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class FieldDependencyBean
{
	private String _behavior;
	private String _operator;
	private List<ControllerBean> _controllers = new ArrayList<ControllerBean>();

	/**
	 * @return one of "visible", "editable", "required" or "picklist"; null for a behavior code
	 *         with no name
	 */
	public String getBehavior()
	{
		return _behavior;
	}
	public void setBehavior( String behavior )
	{
		_behavior = behavior;
	}

	/**
	 * @return "and" when all controllers must match, "or" when any one is enough
	 */
	public String getOperator()
	{
		return _operator;
	}
	public void setOperator( String operator )
	{
		_operator = operator;
	}

	/**
	 * @return the controlling fields, in the order they were added
	 */
	public List<ControllerBean> getControllers()
	{
		return _controllers;
	}

	/**
	 * Adds a controlling field.
	 *
	 * @param contentTypeId object type of the controlling field
	 * @param propertyTypeId the controlling field
	 * @param defaultValues ids of the controlling field's default enum values; null when it has
	 *        no enum type or no default
	 * @param values for a picklist dependency, each controlling value mapped to the list of
	 *        dependent values it allows; for the other behaviors, each triggering controlling
	 *        value mapped to true
	 */
	public void addController( long contentTypeId, long propertyTypeId, List<String> defaultValues,
	                           Map<String, Object> values )
	{
		_controllers.add( new ControllerBean( contentTypeId, propertyTypeId, defaultValues, values ) );
	}

	/**
	 * A controlling field of the dependency and the values of it that matter.
	 */
	@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
	public static class ControllerBean
	{
		private final long _contentTypeId;
		private final long _propertyTypeId;
		private final List<String> _defaultValues;
		private final Map<String, Object> _values;

		ControllerBean( long contentTypeId, long propertyTypeId, List<String> defaultValues,
		                Map<String, Object> values )
		{
			_contentTypeId = contentTypeId;
			_propertyTypeId = propertyTypeId;
			_defaultValues = defaultValues;
			_values = values;
		}

		public long getContentTypeId()
		{
			return _contentTypeId;
		}
		public long getPropertyTypeId()
		{
			return _propertyTypeId;
		}
		public List<String> getDefaultValues()
		{
			return _defaultValues;
		}
		public Map<String, Object> getValues()
		{
			return _values;
		}
	}
}
