/*
 * Holds the choices for copying a subtree. Besides the tree nodes selected through the parent list
 * form, it keeps whether and how an entity name is given, whether attachments and issues are
 * copied, the conflict resolution mode and the mode choices shown. Loaders fill the label, option
 * text and modes. validate checks the entity name only when specifyEntityName is set and the
 * request is an apply or finish. clear resets every instance field to its starting value.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class CopySubTreeActionForm extends TreeNodeListActionForm implements ICopySubTreeActionForm
{

    public static String KEY = "CopySubTreeActionForm";

    /**
     * When true, validate requires a valid entity name.
     */
    private boolean _specifyEntityName = false;
    private String _entityName = "";
    private String _entityLabel = "";
    private boolean _copyAttachments = false;
    private boolean _copyIssues = false;
    /**
     * Starts at 1, the value the loaders' mode map pairs with the overwrite option; loaders
     * replace it with the configured default.
     */
    private int _copyResolution = 1;
    private String _issueOptionText = "";
    /**
     * Message key to mode number as a string; left empty when the choices are not shown.
     */
    private Map _copyResolutionModes = new TreeMap ();

    public CopySubTreeActionForm ()
    {
    }

    public void setSpecifyEntityName (boolean specifyEntityName)
    {
        _specifyEntityName = specifyEntityName;
    }

    public boolean getSpecifyEntityName ()
    {
        return _specifyEntityName;
    }

    /**
     * The flag as the text "true" or "false".
     */
    public String getSpecifyEntityNameString ()
    {
        return String.valueOf(_specifyEntityName);
    }

    public void setEntityName (String entityName)
    {
        _entityName = entityName;
    }

    public String getEntityLabel ()
    {
        return _entityLabel;
    }

    public void setEntityLabel (String entityLabel)
    {
        _entityLabel = entityLabel;
    }

    public String getEntityName ()
    {
        return _entityName;
    }
    
    public void setCopyAttachments (boolean copyAttachments)
    {
        _copyAttachments = copyAttachments;
    }

    public boolean getCopyAttachments ()
    {
        return _copyAttachments;
    }

    public void setCopyIssues (boolean copyIssues)
    {
        _copyIssues = copyIssues;
    }

    public boolean getCopyIssues ()
    {
        return _copyIssues;
    }
    
    public void setCopyResolution (int resolution)
    {
        _copyResolution = resolution;
    }

    public int getCopyResolution ()
    {
        return _copyResolution;
    }

    public Map getCopyResolutionModes ()
    {
        return _copyResolutionModes;
    }

    public void setCopyResolutionModes(Map resolutionModes)
    {
        _copyResolutionModes = resolutionModes;
    }

    public String getIssueOptionText ()
    {
        return _issueOptionText;
    }
    
    public void setIssueOptionText (String issueOptionText)
    {
        _issueOptionText = issueOptionText;
    }

    public void clearSelectedObjectIds ()
    {
        // Resets the selection to an empty array rather than null.
        super.setSelectedNodes(new String [0]);
    }

    public void clear ()
    {
        // Clears the inherited tree and selection state before the copy fields.
        super.clear ();

        _specifyEntityName = false;
        _entityName = "";
        _entityLabel = "";
        _copyAttachments = false;
        _copyIssues = false;
        _copyResolution = 1;
        // A new empty map replaces whatever map a loader set.
        _copyResolutionModes = new TreeMap ();
        _issueOptionText = "";
    }

    /**
     * Implementation of <code>validate()</code> from <code>ActionForm</code>
     * 
     * @param mapping The mapping used to select this instance
     * @param req The servlet request we are processing
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest req)
    {
        ActionErrors errors = new ActionErrors();        

        // Other buttons, such as cancel, skip validation, so an empty name does not block leaving
        // the page.
        if (_specifyEntityName && (this.isApply() || this.isFinish())) {

            // A name StringUtil.isGood rejects gives one error and skips the format and length
            // checks.
            if (!StringUtil.isGood(_entityName)) {
                ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name");
            } else {
                // The format and length checks are independent, so one name can produce both
                // errors.
                if (!ValidationUtil.isFileNameValid(_entityName)) {
                    ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.invalid");
                }
                if (!ValidationUtil.isValidLength(_entityName, 252)) {
                    // Message arguments are the character length, the encoded length and the limit
                    // 252; a 200-character name whose encoded length is 260 gives (200, 260, 252).
                    Object[] args = new Object[3];
                    args[0] = new Integer(_entityName.length());
                    args[1] = new Integer(ValidationUtil.getEncodedStringLength(_entityName));
                    args[2] = new Integer(252);                        

                    ErrorHandler.addErrorForProperty(errors, "name", "com.validation.resource.name.length", args);
                }
            }
        }

        return errors;
    }
    
}
