/*
 * Builds the display forms for a field-group tree: one form per eligible bundle type, one per
 * property type of a bundle type, and one per enumeration value of a property type. Each builder
 * sets a link-parameter map, an icon path and a localized object-type label taken from the three
 * label helpers at the end. Field-definition forms also record the parent group's id and name, and
 * the parent goes into the link parameters under the key bundleType. Missing inputs to the
 * single-object builders raise IllegalStateException, while missing lists produce empty results.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public abstract class AbstractFieldGroupLoaderAction extends AbstractBodyLoaderAction
{
	/**
	 * Returns a new list, empty when bundleTypes is null, holding a FieldGroupActionForm for each
	 * bundle type that passes the filter below, in input order.
	 */
	protected List createFieldGroupActionForms( List bundleTypes, 
																							ComponentContext componentContext, 
																							HttpServletRequest request, 
																							ServletContext servletContext )
	{
		List actionForms = new ArrayList();
		if(bundleTypes != null)	
		{
			int bundleTypesSize = bundleTypes.size();
			for(int i = 0; i < bundleTypesSize; i++)
			{
				BundleType bundleType = (BundleType)bundleTypes.get(i);
				// Protected and nested bundle types get no form, so the result can be shorter than
				// the input: of three bundle types with one nested, two forms come back.
				if(!bundleType.getIsProtected() && !bundleType.getIsNestedBundle())
				{
					FieldGroupActionForm actionForm = createFieldGroupActionForm(bundleType, componentContext, request, servletContext);
					actionForms.add(actionForm);
				}	
			}  //--- end of for
		}
		return actionForms;	
	}  //--- end of createFieldGroupActionForms method
	
	
	/**
	 * Wraps one bundle type in a form with its tree link parameters, the field-group icon and the
	 * localized field-group label; a null bundle type raises IllegalStateException.
	 */
	protected FieldGroupActionForm createFieldGroupActionForm(	BundleType bundleType, 
																														ComponentContext componentContext, 
																														HttpServletRequest request, 
																														ServletContext servletContext )
	{
		if ( bundleType != null)
		{
			FieldGroupActionForm fieldGroupActionForm = new FieldGroupActionForm(bundleType);
			fieldGroupActionForm.setLinkParameters(TreeContextUtil.getLinkParameters(bundleType, "bundleType", request));
			fieldGroupActionForm.setIcon( "/images/icon-fieldgroup.gif" );
			fieldGroupActionForm.setObjectTypeLabel( getFieldGroupObjectTypeLabel( request ) );
			return fieldGroupActionForm;
		}  else  {
			MessageHelper.construct("com.exception.field.group.not.found", request);
			throw new IllegalStateException("com.exception.field.group.not.found");
		}			
	}  //--- end of createFieldGroupActionForm method

	
	/**
	 * Produces one FieldDefinitionActionForm per property type of the bundle type, in list order.
	 * A bundle type with a null property list yields an empty list, while a null bundle type
	 * raises IllegalStateException with the localized message.
	 */
	protected List createFieldDefinitionActionForms( BundleType bundleType, 
																									 ComponentContext componentContext, 
																									 HttpServletRequest request, 
																									 ServletContext servletContext )
		throws Exception
	{
		if( bundleType == null )
		{
			String message = MessageHelper.construct("com.exception.field.group.not.found", request);
			throw new IllegalStateException( message );
		}
		List actionForms = new ArrayList();
		List propertyTypes = bundleType.getPropertyTypes();
		
		if(propertyTypes == null)
		{
			return actionForms;	
		}

		int propertyTypesSize = propertyTypes.size();

		for(int i = 0; i < propertyTypesSize; i++)
		{
			// The form wraps the object returned by clone() on the list entry rather than the
			// entry itself.
			PropertyType propertyType = (PropertyType)((PropertyType)propertyTypes.get(i)).clone();
			FieldDefinitionActionForm actionForm = 	createFieldDefinitionActionForm(bundleType, 
								      																							propertyType, 
																																	componentContext, 
																																	request, 
																																	servletContext );
			actionForms.add(actionForm);
		} //--- end of for
		return actionForms;	
	}  //--- end of createFieldDefinitionActionForms method
	
	
	/**
	 * Both arguments are checked before any work, and each null raises IllegalStateException with
	 * its own localized message.
	 */
	protected FieldDefinitionActionForm createFieldDefinitionActionForm( BundleType parentBundleType,
																																			PropertyType propertyType, 
																																			ComponentContext componentContext, 
																																			HttpServletRequest request, 
																																			ServletContext servletContext )
		throws Exception
	{
		if( parentBundleType == null )
		{
			String message = MessageHelper.construct("com.exception.field.group.not.found", request);
			throw new IllegalStateException(message);
		}
		if( propertyType == null )
		{
			String message = MessageHelper.construct("com.exception.field.definition.not.null", request);
			throw new IllegalStateException(message );
		}
		
			FieldDefinitionActionForm fieldDefActionForm = new FieldDefinitionActionForm( propertyType );
			
			fieldDefActionForm.setFieldGroupId( StringUtil.objectIdToString(parentBundleType.getBundleTypeId()) );
			fieldDefActionForm.setFieldGroupName( parentBundleType.getName() );
			fieldDefActionForm.setlabel( I18NClient.getPropertyTypeSingularLabel( propertyType, request ) );
				
				/*
			 * The parent bundle type is passed as a link parameter
			 * along with the field definition.
			 */
			Map<String, Object> map = new HashMap<String, Object>();
			// The extra map is handed to getLinkParameters alongside the propertyType key, so the
			// field's link is built with its parent bundle type available.
			map.put( "bundleType", parentBundleType );
			fieldDefActionForm.setLinkParameters( TreeContextUtil.getLinkParameters( propertyType, "propertyType", map, request ) );
			fieldDefActionForm.setIcon( "/images/icon-field.gif" );
			// The icon is set twice: once as the single icon and once as the only entry of the
			// icon list.
			List icons = new ArrayList();
			icons.add( "/images/icon-field.gif" );
			fieldDefActionForm.setIcons( icons );
			fieldDefActionForm.setObjectTypeLabel( getFieldDefinitionObjectTypeLabel( request ) );
			return fieldDefActionForm;
	}  //--- end of createFieldDefinitionActionForm method
	
	
	/**
	 * Produces one EnumValActionForm per value of the property type's enumeration, in list order;
	 * having no enumeration or no value list yields an empty list. propertyType itself is
	 * dereferenced at once, so it must be non-null.
	 */
	protected List createEnumActionForms( PropertyType propertyType, 
																				ComponentContext componentContext, 
																				HttpServletRequest request, 
																				ServletContext servletContext )
		throws Exception
	{
		List actionForms = new ArrayList();
		
			EnumType enumType = propertyType.getEnumType();
			if(enumType == null)
			{
				return actionForms;
			}

			List enumValues = enumType.getValues();
			if(enumValues == null)
			{
				return actionForms;
			}

			int enumValuesSize = enumValues.size();

			for(int i = 0; i < enumValuesSize; i++)
			{
				EnumVal anEnumVal = (EnumVal)((EnumVal)enumValues.get(i)).clone();
				EnumValActionForm actionForm = new EnumValActionForm( anEnumVal );
				actionForm.setLabel(I18NClient.getEnumValLabel(anEnumVal, request));
				// The object order is stored as its decimal string, so 3 becomes "3".
				actionForm.setOrder( String.valueOf( anEnumVal.getObjectOrder() ) );
				actionForm.setIcon( "/images/icon-enumvalue.gif" );
				actionForm.setObjectTypeLabel( getEnumValueObjectTypeLabel( request ) );
				actionForms.add(actionForm);
			}

		return actionForms;	
	}  //--- end of createEnumActionForms method

	
	/**
	 * Each of the three label helpers returns the localized text for its key, or an empty string
	 * when the lookup throws, so a missing text blanks the label instead of failing the page.
	 */
	protected String getFieldGroupObjectTypeLabel( HttpServletRequest request )
	{
		String fieldGroupObjectLabel = "";
		try
		{
			fieldGroupObjectLabel = I18NClient.getApplicationText( "com.profile.fieldGroup", request );
		} catch (Exception ignore) {
			//TODO - logging
		}
		return fieldGroupObjectLabel;
	}  // end of getFieldGroupObjectTypeLabel method

	
	protected String getFieldDefinitionObjectTypeLabel( HttpServletRequest request )
	{
		String fieldDefnObjectTypeLabel = "";
		try
		{
			fieldDefnObjectTypeLabel = I18NClient.getApplicationText( "com.profile.fieldDefinition", request );
		} catch (Exception ignore) {
			//TODO - logging
		}
		return fieldDefnObjectTypeLabel;
	}  // end of getFieldDefinitionObjectTypeLabel method

	
	protected String getEnumValueObjectTypeLabel( HttpServletRequest request )
	{
		String enumValueLabel = "";
		try
		{
			enumValueLabel = I18NClient.getApplicationText( "com.label.enumeration.value", request );
		} catch (Exception ignore) {
			//TODO - logging
		}
		return enumValueLabel;
	}  // end of getEnumValueObjectTypeLabel
	
}
