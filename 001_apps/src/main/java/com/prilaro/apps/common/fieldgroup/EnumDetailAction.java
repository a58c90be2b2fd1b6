package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Value item actions relating to field groups description and list.
 * 
 * @role UI.Action
 */
public class EnumDetailAction extends BaseAction 
{

    /**
     * Handles action create.
     * 
     * @param abstractActionForm  the form to operate on
     * @param mapping             the request mapping that led to this action
     * @param errors              errors that have already been discovered during
     *                            form validation
     * @param request             the current request
     * @return ActionForward indicating where to send the user next
     * @throws Exception          if there's an error
     */
	protected ActionForward handleCreate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
	    // Edits go to clones of the field group, property type, enum type and submitted value.
	    // They reach the stored field group only through updateBundleType below.
	    EnumValActionForm actionForm = (EnumValActionForm)abstractActionForm;
	    ActionForward af             = this.getDefaultMapping(mapping, request);
        BundleType bundleType        = (BundleType)FieldGroupUtil.getAssociatedFieldGroup(request).clone();
        PropertyType propertyType    = (PropertyType)FieldGroupUtil.getPropertyType(request).clone();
        EnumType enumType            = (EnumType)propertyType.getEnumType().clone();
        EnumVal enumVal              = (EnumVal)actionForm.getGenericObject().clone();
        ArrayList enumValues         = enumType.getValues();        
        // A value that checkEnumValue reports as present is not added. The default page is
        // returned with an error naming the value.
        if(!FieldGroupUtil.checkEnumValue(enumValues, enumVal)) {
            // The new numeric value is the lowest free number in the run starting at 1 (see
            // getEnumValue).
            int enumValue = getEnumValue(enumValues);
            enumVal.setValue(enumValue);
            // The new item is ordered last. With three existing values its object order is 4.
            enumVal.setObjectOrder(enumValues.size() + 1);
        	enumValues.add(enumVal);
        	enumType.setValues(enumValues);
        	propertyType.setEnumType(enumType);
        	FieldGroupUtil.updateBundleType(bundleType, propertyType, request);
            return mapping.findForward("success");
        }
        String[] enumValName = {enumVal.getName()};
        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("com.exception.enum.value.already.exist", enumValName));                
		return af;
	}

    /**
     * Handles action toggling whether the selected items are hidden or not.
     * 
     * @param abstractActionForm  the form to operate on
     * @param mapping             the request mapping that led to this action
     * @param errors              errors that have already been discovered during
     *                            form validation
     * @param request             the current request
     * @return ActionForward indicating where to send the user next
     * @throws Exception          if there's an error
     */
	protected ActionForward handleHiddenSelected(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
	    EnumListActionForm actionForm = (EnumListActionForm)abstractActionForm;
	    ActionForward actionForward   = this.getDefaultMapping(mapping, request);
        String[] selections           = actionForm.getSelectedItems();
	    // An empty selection is not an error. The default page is returned unchanged.
	    if (!StringUtil.isGood(selections)) {
	        return actionForward;
	    }
	    BundleType bundleType        = null;
	    PropertyType propertyType    = null;
	    String FieldGroupId          = actionForm.getFieldGroupId();
	    // Nothing can be saved without the field group id that the list loader puts on the form,
	    // so its absence throws with a localized message.
	    if (!StringUtil.isGood(FieldGroupId)) {
	        String message = MessageHelper.construct("com.exception.field.group.not.null", request);
	        throw new IllegalStateException(message);
	    }
	    bundleType                   = FieldGroupUtil.getFieldGroup(FieldGroupId, request);
	    bundleType                   = (BundleType)bundleType.clone();
	    propertyType                 = (PropertyType)actionForm.getPropertyType().clone();
	    EnumType enumType            = (EnumType)propertyType.getEnumType().clone();
	    ArrayList enumValues         = enumType.getValues();
	    int enumValIdLength = selections.length;
	    // Each selected value is flipped, not set: hidden becomes visible and the reverse.
	    // updateEnumValue moves the replaced entry to the end of the list.
	    for(int i = 0; i < enumValIdLength; i++) {
		    EnumValId anEnumValId = StringUtil.stringToEnumValId(selections[i]);
		    EnumVal enumVal = (EnumVal)FieldGroupUtil.getEnumVal(propertyType, anEnumValId).clone();
		    enumVal.setIsHidden(!enumVal.getIsHidden());	    
		    updateEnumValue(enumValues, enumVal);		    
		}
		// An empty value list is reported as an error instead of being saved.
		if (enumValues == null || enumValues.size() == 0) {
		    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("com.exception.enum.value.exist"));
		}else { 
		    FieldGroupUtil.updateEnumValues(request, bundleType, propertyType, enumValues);
		    actionForward = mapping.findForward("success");
		}				
		return actionForward;
	}

    /**
     * Handles action delete.
     * 
     * @param abstractActionForm  the form to operate on
     * @param mapping             the request mapping that led to this action
     * @param errors              errors that have already been discovered during
     *                            form validation
     * @param request             the current request
     * @return ActionForward indicating where to send the user next
     * @throws Exception          if there's an error
     */
	protected ActionForward handleDelete(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
	    EnumListActionForm actionForm = (EnumListActionForm)abstractActionForm;
	    ActionForward actionForward   = this.getDefaultMapping(mapping, request);
	    String[] selections           = actionForm.getSelectedItems();
	    if (!StringUtil.isGood(selections)) {
	        return actionForward;
	    }
	    BundleType bundleType        = null;
	    PropertyType propertyType    = null;
	    String fieldGroupId          = actionForm.getFieldGroupId();
	    if (!StringUtil.isGood(fieldGroupId)) {
	        String message = MessageHelper.construct("com.exception.field.group.not.null", request);
	        throw new IllegalStateException(message);
	    }
	    bundleType                   = FieldGroupUtil.getFieldGroup(fieldGroupId, request);
	    bundleType                   = (BundleType)bundleType.clone();
	    propertyType                 = actionForm.getPropertyType();
	    propertyType                 = (PropertyType)propertyType.clone();
	    EnumType enumType            = (EnumType)propertyType.getEnumType().clone();
	    List deletedEnumValues       = new ArrayList();
	    int enumValIdLength = selections.length;
	    // Both checks depend only on the field group and the property type, never on the selected
	    // value. The loop therefore collects every selection or none.
	    for(int i = 0; i < enumValIdLength; i++) {
	        EnumValId anEnumValId        = StringUtil.stringToEnumValId(selections[i]);
	        EnumVal enumVal = (EnumVal)FieldGroupUtil.getEnumVal(propertyType, anEnumValId).clone();
	        if (FieldGroupUtil.inUse(bundleType, request)) {
	            ErrorHandler.handleError(-1227, errors, false, bundleType.getName(), request);
	        }
	        else if (propertyType.getIsSuppliedByVendor()) {
	            ErrorHandler.handleError(-1319, errors, false, enumType.getName(), request);
	        }
	        else {
	            deletedEnumValues.add(enumVal);
	        }
	    }
	    // If nothing was collected, the default page is returned with any errors added in the
	    // loop.
	    if (deletedEnumValues.size() > 0) {
		    ArrayList enumValues         = enumType.getValues();		    
	        // removeAll matches through EnumVal.equals, so the clones collected above must compare
	        // equal to the entries in this list.
	        enumValues.removeAll(deletedEnumValues);
	        FieldGroupUtil.updateEnumValues(request, bundleType, propertyType, enumValues);
	        actionForward = mapping.findForward("success");
	    }	    						
		return actionForward;
	}
	
	/**
	 * Update a Enum value.
     * @param enumValues the value items to update
     * @param enumVal    the value item to update
	 */
	private void updateEnumValue(List enumValues, EnumVal enumVal) {
	    // A matching entry is removed and the new one appended, so it ends up last in the list
	    // while its objectOrder stays as set. The size is unchanged after each swap, so enumSize
	    // remains a valid bound.
	    int enumSize = enumValues.size();
	    int i        = 0;
	    for(i = 0; i < enumSize; i++){
	        EnumVal updatedEnumVal = (EnumVal)enumValues.get(i);
	    	if (updatedEnumVal.getEnumValId().equals(enumVal.getEnumValId())){
	    	    enumValues.remove(i);
	    	    enumValues.add(enumVal);
	    	}
	    }		
	}
	
    /**
     * Get a new enum value according by existed enum value set.
     * 
     * @param enumValues  the value items to update
     * @return int       a new enum value
     */
	private int getEnumValue(ArrayList enumValues) {
	    int newEnumValue       = 0;
	    int enumValueSize      = enumValues.size();	    
	    // TreeMap keys sort the values and drop duplicates. Only the keys are used.
	    TreeMap sortedValues   = new TreeMap();	    
	    for(int i = 0; i < enumValueSize; i++){
		    EnumVal anEnumVal = (EnumVal)enumValues.get(i);
		    int enumValue     = anEnumVal.getValue();		    
		    sortedValues.put(new Integer(enumValue),null);		    
		}		
	    // Walks the sorted values while they continue the run 1, 2, 3... and stops at the first
	    // gap. For {1,2,4}: 1 and 2 match, then 3 is expected but 4 is found, so 3 is returned.
	    // For {2,3}: 1 is expected first, so 1 is returned.
	    Iterator valueIter = sortedValues.keySet().iterator();
	    int newVal = 0;
	    int previousVal = 0;
	    while (valueIter.hasNext()) {		    
	        Integer currentVal = (Integer)valueIter.next();
	        newVal = previousVal + 1;
	        if (currentVal.intValue() == newVal){
	            previousVal = currentVal;
	        } else {
	            break;
	        }
	    }
	    // The loop ended without a gap, so the next number after the run is used. {1,2,3} gives 4,
	    // and an empty list gives 1.
	    if (previousVal == newVal){
	        newVal++;
	    }		    
	    return newVal;
	}
	
    /**
     * Handles action update value item orders.
     * 
     * @param abstractActionForm  the form to operate on
     * @param mapping             the request mapping that led to this action
     * @param errors              errors that have already been discovered during
     *                            form validation
     * @param request             the current request
     * @return ActionForward indicating where to send the user next
     * @throws Exception          if there's an error
     */
	protected ActionForward handleUpdateOrder(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
	    EnumListActionForm actionForm = (EnumListActionForm)abstractActionForm;
	    List anEnumActionFormList     = actionForm.getFieldSummaryActionForms();
	    ActionForward actionForward = this.getDefaultMapping(mapping, request);
	    if (anEnumActionFormList != null && anEnumActionFormList.size() != 0) {
		    BundleType bundleType        = null;
		    PropertyType propertyType    = null;
		    String FieldGroupId          = actionForm.getFieldGroupId();
		    if (!StringUtil.isGood(FieldGroupId)) {
		        String message = MessageHelper.construct("com.exception.field.group.not.null", request);
		        throw new IllegalStateException(message);
		    }
		    bundleType = FieldGroupUtil.getFieldGroup(FieldGroupId, request);
		    propertyType                 = (PropertyType)actionForm.getPropertyType().clone();
		    EnumType enumType            = (EnumType)propertyType.getEnumType().clone();
		    List changedEnumValues = new ArrayList();
		    // Request parameters objectHidden0, objectHidden1, ... are matched to rows by
		    // position. The rows must be in the same order as when the page was rendered.
		    for(int i = 0, anEnumActionFormSize = anEnumActionFormList.size(); i < anEnumActionFormSize; i++) {
		    	EnumValActionForm anEnumValActionForm = (EnumValActionForm)anEnumActionFormList.get(i);
		    	// The form's own EnumVal is changed in place, not a clone.
		    	EnumVal enumVal = anEnumValActionForm.getGenericObject();
		    	String objectOrder = RequestUtil.getValue(request, "objectHidden" + i);
		    	if(StringUtil.isGood(objectOrder)){		    	    
	    	    	// This parse relies on EnumListActionForm.validateOrder rejecting non-integer
	    	    	// orders for the updateOrder submit action.
	    	    	if (Integer.parseInt(objectOrder) != enumVal.getObjectOrder()){
	    	    	    enumVal.setObjectOrder(Integer.parseInt(objectOrder));
	    	    	    changedEnumValues.add(enumVal);
	    	    	}
	    	    }		    	
	    	}
			// Only values whose order changed are passed in. A null or empty result is reported as
			// an error rather than saved.
			List sortedEnumValues = FieldGroupUtil.getSortedEnumValues(enumType, changedEnumValues);
			if (sortedEnumValues == null || sortedEnumValues.size() == 0) {
			    MessageHelper.construct("com.exception.enum.value.exist", request);
	            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("com.exception.enum.value.exist"));
			} else {
			    FieldGroupUtil.updateEnumValues(request, bundleType, propertyType, sortedEnumValues);
			    actionForward = mapping.findForward("success");
			}
	    } 
	        		
		return actionForward;		
	}

    /**
     * Determines the arguments for error messages.
     * 
     * @param exception           the exception
     * @param abstractActionForm  the form to operate on
     * @param request             the current request
     * @return   arguments
     */
    protected Object[] determineErrorArguments(Throwable exception, 
       AbstractActionForm abstractActionForm, HttpServletRequest request)
    {
       // Defaults to no arguments. Only a list form supplies the field group name. Any failure
       // looking the group up leaves the arguments empty, so building the error message does not
       // throw.
       Object[] fieldGroupArgs = new Object[]{};
	   if (abstractActionForm instanceof EnumListActionForm) {
	       String fieldGroupId = ((EnumListActionForm)abstractActionForm).getFieldGroupId();
		   try {
		       BundleType fieldGroup = FieldGroupUtil.getFieldGroup(fieldGroupId, request);
		       fieldGroupArgs = new Object[]{fieldGroup.getName()};
		   } catch (Exception e) {
		   }
	   }
	   return fieldGroupArgs;
    }
}
