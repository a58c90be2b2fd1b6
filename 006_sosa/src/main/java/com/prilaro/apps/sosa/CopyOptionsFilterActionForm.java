package com.prilaro.apps.sosa;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.assessment.ICopySubTreeActionForm;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Defines a form used for filter related data.
 */
public class CopyOptionsFilterActionForm extends SosaListActionForm implements ICopySubTreeActionForm {

    /**
     * Only when this is true does validate check _entityName.
     */
    private boolean _specifyEntityName = false;

    private String _entityName = "";

    private String _entityLabel = "";

    private boolean _copyAttachments = false;

    /**
     * Controls whether or not issues should be copied.
     */
    private boolean _copyIssues = false;

    /**
     * Controls the mechanism that will be used to resolve name conflicts in the selected folder(s).
     */
    private int _copyResolution = 1;

    /**
     * Contains the display values for resolution modes that will be chosen from.
     */
    private Map _copyResolutionModes = new TreeMap();

    /**
     * The label for the issues option.
     */
    private String _issueOptionText = "";

    /**
     * The type of OpenPages object that is being copied, which is useful for
     * rendering user interface items that are specific to that object type.
     */
    private String _nodeTypeName = "";

    public void setSpecifyEntityName(boolean specifyEntityName) {
        _specifyEntityName = specifyEntityName;
    }

    public boolean getSpecifyEntityName() {
        return _specifyEntityName;
    }

    /*
     * Return the string 'true' or 'false' for better form processing.
     */
    public String getSpecifyEntityNameString() {
        return String.valueOf(_specifyEntityName);
    }

    public void setEntityName(String entityName) {
        _entityName = entityName;
    }

    public String getEntityLabel() {
        return _entityLabel;
    }

    public void setEntityLabel(String entityLabel) {
        _entityLabel = entityLabel;
    }

    @Override
    public String getEntityName() {
        return _entityName;
    }

    public void setCopyAttachments(boolean copyAttachments) {
        _copyAttachments = copyAttachments;
    }

    @Override
    public boolean getCopyAttachments() {
        return _copyAttachments;
    }

    public void setCopyIssues(boolean copyIssues) {
        _copyIssues = copyIssues;
    }

    @Override
    public boolean getCopyIssues() {
        return _copyIssues;
    }

    public void setCopyResolution(int copyResolution) {
        _copyResolution = copyResolution;
    }

    @Override
    public int getCopyResolution() {
        return _copyResolution;
    }

    public Map getCopyResolutionModes() {
        return _copyResolutionModes;
    }

    public void setCopyResolutionModes(Map copyResolutionModes) {
        _copyResolutionModes = copyResolutionModes;
    }

    public String getIssueOptionText() {
        return _issueOptionText;
    }

    public void setIssueOptionText(String issueOptionText) {
        _issueOptionText = issueOptionText;
    }

    public String getNodeTypeName() {
        return _nodeTypeName;
    }

    public void setNodeTypeName(String nodeTypeName) {
        _nodeTypeName = nodeTypeName;
    }

    @Override
    public void clear() {
        // Resets the options to the field defaults, including resolution mode 1 and a new empty
        // mode map.
        super.clear();
        _specifyEntityName = false;
        _entityName = "";
        _entityLabel = "";
        _copyAttachments = false;
        _copyIssues = false;
        _copyResolution = 1;
        _copyResolutionModes = new TreeMap();
        _issueOptionText = "";
    }

    /**
     * For "folderId.objectId" entries the part after the last dot is returned, for example
     * "123.456" gives "456". Null input returns null.
     */
    @Override
    public String[] getSelectedObjectIds() {
        // Get the selected resources. These ID's have the form
        // "folder ID.object ID", so we need to strip off the prefix.
        String[] selectedResources = this.getSelectedResources();
        if (selectedResources == null) {
            return null;
        }
        int size = selectedResources.length;
        String[] selectedObjectIds = new String[size];
        for (int i = 0; i < size; i++) {
            String resource = selectedResources[i];
            int index = resource.lastIndexOf(".");
            // Entries with no dot, a leading dot or a trailing dot are kept whole, so "456." stays
            // "456.".
            if (index > 0 && index + 1 < resource.length()) {
                selectedObjectIds[i] = resource.substring(index + 1);
            } else {
                selectedObjectIds[i] = resource;
            }
        }
        return selectedObjectIds;
    }

    /**
     * Sets an empty array rather than null, so getSelectedObjectIds then returns an empty array
     * instead of null.
     */
    @Override
    public void clearSelectedObjectIds() {
    	// Clear all previously selected items
    	this.setSelectedResources(new String[]{});    	
    }

    /*
     * Validates the form.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();

        // only validate if the user chooses to copy with a new name
        if (_specifyEntityName && (isApply() || isFinish())) {
            if (!StringUtil.isGood(_entityName)) {
                ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name");
            } else {
                // The character check and the length check are independent, so one name can add
                // two errors under "name".
                if (!ValidationUtil.isFileNameValid(_entityName)) {
                    ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.invalid");
                }

                // The limit is 252. The message arguments carry the character count, the encoded
                // length and the limit, so the message can show both lengths.
                if (!ValidationUtil.isValidLength(_entityName, 252)) {
                    Object[] args = { new Integer(_entityName.length()),
                            new Integer(ValidationUtil.getEncodedStringLength(_entityName)),
                            new Integer(252) };
                    ErrorHandler.addErrorForProperty(errors, "name",
                            "com.validation.resource.name.length", args);
                }
            }
        }

        return errors;
    }
}
