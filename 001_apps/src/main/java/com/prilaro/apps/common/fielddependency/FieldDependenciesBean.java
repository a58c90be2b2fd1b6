/*
 * Carries the field-dependency settings for one property type of a content type: the two ids,
 * whether the field controls others, its dependency entries and its guidance strings. Jackson
 * serializes it with null members left out. The question-id accessors read and write the same
 * field as the property-type-id accessors, so either name sets one value.
 */
package com.prilaro.apps.common.fielddependency;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class FieldDependenciesBean
{
	private long _contentTypeId;
	private long _propertyTypeId;
	private boolean _isControllingField;
	private List<FieldDependencyBean> _dependencies;
	private List<String> _guidance;
	
	public long getContentTypeId()
	{
		return _contentTypeId;
	}
	public void setContentTypeId( long contentTypeId )
	{
		_contentTypeId = contentTypeId;
	}
	public long getPropertyTypeId()
	{
		return _propertyTypeId;
	}
	public void setPropertyTypeId( long propertyTypeId )
	{
		_propertyTypeId = propertyTypeId;
	}

	/**
	 * Used for the question bundle; a "question id" is the same value
	 * as the property type id.
	 */
	public long getQuestionId()
	{
		return _propertyTypeId;
	}
	public void setQuestionId( long questionId )
	{
		_propertyTypeId = questionId;
	}

	/**
	 * Jackson derives the property name isControllingField from this getter, and because the field
	 * is a primitive it is always written, even when false.
	 */
	public boolean getIsControllingField()
	{
		return _isControllingField;
	}
	public void setIsControllingField( boolean isControllingField )
	{
		_isControllingField = isControllingField;
	}
	public List<FieldDependencyBean> getDependencies()
	{
		return _dependencies;
	}
	public void setDependencies( List<FieldDependencyBean> dependencies )
	{
		_dependencies = dependencies;
	}
	public List<String> getGuidance()
	{
		return _guidance;
	}
	public void setGuidance( List<String> guidance )
	{
		_guidance = guidance;
	}	
}
