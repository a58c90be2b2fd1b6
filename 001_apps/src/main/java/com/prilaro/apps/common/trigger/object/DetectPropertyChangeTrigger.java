package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.trigger.TriggerException;
import com.prilaro.sdk.trigger.object.FolderMatchTrigger;

import java.util.List;
import java.util.Map;

/**
 * Detect if one or more of the listed property fields have changed.
 * 
 * <p/>
 * <em>See Also:</em> FolderMatchTrigger
 */
@SuppressWarnings("unused")
public class DetectPropertyChangeTrigger extends FolderMatchTrigger {
    /**
     * Trigger Attribute: fields
     * <br><br>
     * Identifies the comma-separated fields whose values are checked for a change 
     */
    public static final String ATTR_FIELDS = "fields";

    /**
     * Trigger Attribute:  check.for
     * 
     * <br><br>
     * FIELD DESCRIPTION:
     * 
     * all: Indicates that the trigger should fired only if all the fields 
     * listed in the fields attribute have been modified. 
     * <br><br>
     * any: Indicates that the trigger should be fired if at least one of the fields 
     * listed in the fields attribute has been modified.
     * 
     */
    public static final String ATTR_CHECK_FOR = "check.for";
	/**
	 * Enumerated value of all from the Check For picklist
	 */
    public static final String CHECK_FOR_ALL = "all";
    /**
     * Enumerated value of any from the Check For picklist
     */
    public static final String CHECK_FOR_ANY = "any";
    /**
     * Constructor
     * 
     * @param triggerAttributes
     *            the Map of trigger attributes associated with a specific
     *            trigger configuration
     */
    public DetectPropertyChangeTrigger(
            final Map<String, Object> triggerAttributes)
            throws TriggerException {
        super(triggerAttributes);
    }

    /**
     * Indicates whether the specified Resource matches the criteria for this
     * DetectPropertyChangeTrigger.
     * <p>
     * This trigger will be fired if the FolderMatchTrigger checks pass and 
     * the modified properties of the given resource satisfy the field list 
     * and the change criterion specified in the trigger configuration.
     * 
     * @param sdkSession
     *            the current session.
     * @param targetResource
     *            The Resource being checked for a match.
     * @return Return true to fire the trigger on the target Resource.
     *         <p>
     *         Otherwise return false to suppress the firing of the trigger for
     *         the target Resource.
     * @throws Exception
     */
    @Override
    public boolean isApplicable(final OpenpagesSession sdkSession,
            final Resource targetResource) throws Exception {
    	
       //For the Folder Name, Resource Name checks in FolderMatchTrigger to pass
       final boolean isApplicable = super.isApplicable(sdkSession, targetResource);
       
       // The field checks run only after the folder and name checks pass, so their attributes are
       // not read for non-matching resources.
       if (isApplicable == false) {
    	   return false;
       }
    	
       final String fieldsAttribute = getGoodTriggerAttribute(ATTR_FIELDS);
       // No trimming: names must match the entries from getModifiedFields exactly, and "A, B"
       // looks for " B".
       final String[] fieldList = fieldsAttribute.split(",");
       final List<String> modifiedFields = ObjectPropertyUtil.getModifiedFields(targetResource);
       int changeCount = 0; 
       for (String fieldName : fieldList) { 
    	   // A field listed twice counts twice; since length counts it twice too, "all" still
    	   // works.
    	   if (modifiedFields.contains(fieldName)) {
    	      changeCount++;  
           } 
        }
       
       final String checkFor = getGoodTriggerAttribute(ATTR_CHECK_FOR);
       // For fields "A,B" with only A modified, changeCount is 1: "any" fires and "all" does not.
       // Any other check.for value never fires.
       if ((CHECK_FOR_ALL.equals(checkFor) && (changeCount == fieldList.length)) || 
           (CHECK_FOR_ANY.equals(checkFor) && (changeCount > 0))) { 
    	  return true;
       }
       
       return false;
    }
} // class DetectPropertyChangeTrigger
