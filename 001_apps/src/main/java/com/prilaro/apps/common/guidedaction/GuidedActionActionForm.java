/*
 * Backs a guided action page: it holds the ordered list of step entries and the forward action and
 * form id of the current step. Steps are appended as StepParameters through addStep. The
 * StepParameters setters ignore any value that StringUtil.isGood rejects, so fields keep their
 * empty-string defaults.
 */
package com.prilaro.apps.common.guidedaction;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidedActionActionForm extends AbstractActionForm {
    
    /**
     * Raw list of StepParameters; it starts empty and is never set to null, because setSteps
     * ignores null.
     */
    private List _steps = new ArrayList();
    private String stepForwardAction = "";
    private String stepFormId = "";
    
    
    public String getStepFormId() {
        return stepFormId;
    }
    public void setStepFormId(String stepFormId) {
        this.stepFormId = stepFormId;
    }
    public String getStepForwardAction() {
        return stepForwardAction;
    }
    public void setStepForwardAction(String stepForwardAction) {
        this.stepForwardAction = stepForwardAction;
    }
    /**
     * Returns the live list, so callers that add to it change the form's steps directly.
     */
    public final List getSteps() {
        return _steps;
    }
    /**
     * An index outside the list, such as -1 or size(), returns null instead of throwing.
     */
    public final StepParameters getStep(int i) {
        StepParameters params = null;
        if (i>=0 && i<_steps.size())
            params = (StepParameters)_steps.get(i);
        return params;
    }
    /**
     * @param steps The _steps to set.
     */
    public final void setSteps(List steps) {
        // A null argument keeps the current list; a non-null argument is stored as is, not copied.
        if (steps!=null)
            this._steps = steps;
    }
    public void addStep(String steptitle, String stepnumber, String stepstyle) {
        StepParameters params = new StepParameters();
        params.setTitle(steptitle);
        params.setNumber(stepnumber);
        params.setStyle(stepstyle);
        _steps.add(params);
    }
    /**
     * Inner non-static class, so every StepParameters instance is tied to an enclosing form
     * instance; addStep creates them.
     */
    public class StepParameters {
        private String _stepTitle = "";
        private String _stepNumber = "";
        private String _stepStyle = "";
        public final String getTitle() {
            return _stepTitle;
        }
        public final void setTitle(String value) {
            // A rejected value keeps the previous title, which is an empty string until a valid
            // title is set.
            if (StringUtil.isGood(value))
                _stepTitle = value;
        }
        public final String getNumber() {
            return _stepNumber;
        }
        public final void setNumber(String value) {
            if (StringUtil.isGood(value))
                _stepNumber = value;
        }
        public final String getStyle() {
            return _stepStyle;
        }
        public final void setStyle(String value) {
            if (StringUtil.isGood(value))
                _stepStyle = value;
        }
    }
}
