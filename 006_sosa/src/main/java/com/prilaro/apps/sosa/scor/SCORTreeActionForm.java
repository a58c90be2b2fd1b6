package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * ActionForm for the SCOR scoping tree.
 * <p>
 * Holds the associated {@link SCORActionForm}, the selected ruleset and the
 * list of available rulesets, and provides the respective accessor and
 * mutator methods.
 */
public class SCORTreeActionForm extends TreeNodeListActionForm {

    public static String KEY = "SCORTreeActionForm";

    /**
     * Associated form bean for the SCOR data
     */
    private SCORActionForm _scorActionForm = new SCORActionForm();
    private String _selectedRuleset = "";
    private ArrayList _rulesets = new ArrayList();
    
    /**
     * @return Returns the scor.
     */
    public SCORActionForm getScor() {
        return _scorActionForm;
    }

    /**
     * @param scorActionForm The scor to set.
     */
    public void setScor(SCORActionForm scorActionForm) {
        _scorActionForm = scorActionForm;
    }
    
    /**
     * @return Returns the selectedRuleset.
     */
    public String getSelectedRuleset() {
        return _selectedRuleset;
    }

    /**
     * @param ruleset The selectedRuleset to set.
     */
    public void setSelectedRuleset(String ruleset) {
        _selectedRuleset = ruleset;
    }

    /**
     * @return Returns the rulesets.
     */
    public ArrayList getRulesets() {
        return _rulesets;
    }

    /**
     * @param rulesets The rulesets to set.
     */
    public void setRulesets(ArrayList rulesets) {
        _rulesets = rulesets;
    }
    
    

    @Override
    public void clear() {
        super.clear();

        // Reset to the same values the field initializers give, so after clear() this form matches
        // a newly constructed one.
        _scorActionForm = new SCORActionForm();
        _selectedRuleset = "";
        _rulesets = new ArrayList();
    }

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors errors = new ActionErrors();

        // The errors returned by the SCOR form's own validation become the result, and the ruleset
        // check below adds to that same collection.
        errors = _scorActionForm.validate(mapping, request);
        // A ruleset must be selected. The field starts as an empty string and clear() sets it back
        // to one.
        if (!StringUtil.isGood(_selectedRuleset)) {
            ErrorHandler.addError(errors, "validation.scor.ruleset.required");
        }

        return errors;
    }

}
