/*
 * Struts form behind the object-fields list, holding the profile object type and two row lists:
 * fields included in the profile and fields not included. The loader fills one list per table.
 * validate checks the current selection against those lists: for "delete" it blocks removing
 * protected system fields, and for "attach" it rejects an unsupported data type. When any error is
 * found, the selection is emptied.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ObjectFieldsListActionForm extends AbstractObjectProfileActionForm
{
	public static String	KEY					= "ObjectFieldsListActionForm";

	/**
	 * Stays null until the loader or clear sets it; validate reads its content type id when
	 * checking the Location field.
	 */
	private ProfileObjectType _objectType = null;
	
	
	/**
	 * Rows for fields already in the profile; validate matches delete selections against these by
	 * profile field id.
	 */
	private List<ObjectFieldForm>	_objectSummaryForms	= new ArrayList<ObjectFieldForm>();
	/**
	 * Rows for fields not in the profile; validate matches attach selections against these by
	 * property definition id.
	 */
	private List<ObjectFieldNotIncludedForm>	_invisibleForms = new ArrayList<ObjectFieldNotIncludedForm>();

	public void setObjectType(ProfileObjectType objectType)
	{
		_objectType = objectType;
	}
	
	/**
	 * @return the _objectSummaryForms
	 */
	public List<ObjectFieldForm> getObjectSummaryForms()
	{
		return _objectSummaryForms;
	}

	/**
	 * @param objectFieldForms
	 *            the _objectSummaryForms to set
	 */
	public void setObjectSummaryForms(List<ObjectFieldForm> objectFieldForms)
	{
		this._objectSummaryForms = objectFieldForms;
	}

	public ProfileObjectType getObjectType()
	{
		return _objectType;
	}
	
	/**
	 * @return Returns the invisibleForms.
	 */
	public List<ObjectFieldNotIncludedForm> getInvisibleForms()
	{
		return _invisibleForms;
	}

	/**
	 * @param invisibleForms
	 *            The invisibleForms to set.
	 */
	public void setInvisibleForms(List<ObjectFieldNotIncludedForm> invisibleForms)
	{
		this._invisibleForms = invisibleForms;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.AbstractActionForm#clear()
	 */
	@Override
	public void clear()
	{
		super.clear();
		// After clear, the object type is an empty ProfileObjectType rather than null.
		_objectType = new ProfileObjectType();
		_objectSummaryForms = new ArrayList<ObjectFieldForm>();
		_invisibleForms = new ArrayList<ObjectFieldNotIncludedForm>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();

		// Back and cancel skip all checks and return no errors.
		if ("back".equals(getSubmitAction()) || "cancel".equals(getSubmitAction()))
		{
			return errors;
		}

		String submitAction = getSubmitAction();

		// Delete checks look only at the included-field rows, so if that list is empty no
		// selection is flagged.
		if (submitAction.equalsIgnoreCase("delete"))
		{
			// Any exception while reading metadata or parsing ids adds an error, so the delete
			// does not go ahead.
			try
			{
			    MetaDataService service = HttpContext.getMetadataService(request);
		        // A row counts as a protected system field only if its bundle type id equals the
		        // id of the bundle type named "System Fields".
		        BundleTypeId systemBundleTypeId = service.getBundleType("System Fields").getBundleTypeId();
				String[] selectedItems = this.getSelectedItems();

				for (int i = 0, seletedItemsSize = selectedItems.length; i < seletedItemsSize; i++)
				{
					ProfileFieldId profileFieldId = StringUtil.stringToObjectFieldId(selectedItems[i]);

					// Every row is scanned for each selection, so a selection that matches two
					// rows, or the same id selected twice, adds two errors.
					for (int j = 0, listSize = _objectSummaryForms.size(); j < listSize; j++)
					{
						ObjectFieldForm fieldForm = _objectSummaryForms.get(j);

						if (profileFieldId.equals(fieldForm.getObjectSummary().getFieldId()))
						{
							String fieldName = fieldForm.getName();
							// "Name" is always protected, and "Location" is protected only when
							// ObjectTypeUtil reports that the object type's content type is not a
							// custom form. For example, selecting the system "Location" field on a
							// non-custom form adds one error naming "Location".
							if ( systemBundleTypeId.equals(fieldForm.getObjectSummary().getBundleTypeId()) && 
									(
											"Name".equals(fieldName) ||
											("Location".equals(fieldName) && !ObjectTypeUtil.isCustomForm(_objectType.getContentTypeId(),request))
									)
							   )
							{
								Object[] errParams = new Object[1];
								errParams[0] = fieldName;
								
								// The error carries the field name as its only message parameter.
								ErrorHandler.handleError(-2057, errors, false, errParams,
										request);
								
							}
						}
					}
				}
			}
			catch(OpenpagesSessionException ose)
			{
				// Session failures and any other exception both become errors, so they also empty
				// the selection below.
				ErrorHandler.handleError(ose, errors, true, request);
			}
			catch(Exception e)
			{
				ErrorHandler.handleError(e, errors, true, request);
			}
		} 
		else if (submitAction.equalsIgnoreCase("attach")) 
		{
			String []selectedItems = this.getSelectedItems();
			int selectedItemsSize = selectedItems.length;
			List<PropertyTypeId> selectedItemsList = new ArrayList<PropertyTypeId>();
			
			for (int i = 0; i < selectedItemsSize; i++){
				// Here selections parse as property type ids, the same kind of id the
				// excluded-field rows report.
				selectedItemsList.add(StringUtil.stringToPropertyTypeId(selectedItems[i]));
			}
			
			int excludedFormsSize = _invisibleForms.size();
						
			for (int i = 0; i < excludedFormsSize; i++)
			{
				ObjectFieldNotIncludedForm fieldForm = _invisibleForms.get(i);
				
				if (selectedItemsList.contains(fieldForm.getPropertyDefId()))
				{
					int dataTypeId = fieldForm.getDataTypeId();
					
					// data type 8 cannot be attached to a profile
					if(dataTypeId == 8 )
					{
						// The error is keyed to the "name" property and gives the field's label
						// and the display string of its data type.
						ErrorHandler.addErrorForProperty(errors,"name","com.profile.data.type.unsupported", 
																	fieldForm.getLabel(), 
																	BundlePropertyUtil.getDataTypeString(dataTypeId));
					}
					
				}
			}
		}

		if(errors.size() > 0)
		{
			// After any error the selection is replaced with an empty array, so no selected ids
			// remain on the form.
			setSelectedItems(new String[0]);
		}
		
		return errors;
	}
}
