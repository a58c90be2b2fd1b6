package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.html.SelectOptionWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * ActivityViewSelectorActionForm holds properties used by the 'Activity View' selector
 * drop down component.
 * </p>
 *
 * <p>
 * <code>List : activityViews</code> is a list of {@link SelectOptionWrapper} used to populate the
 * select list
 * </p>
 *
 * <p>
 * <code>String : currentViewId</code> is current profile view to select by default for the currently
 * loaded page in the workspace.
 * </p>
 *
 */
public class ActivityViewSelectorActionForm  extends AbstractActionForm {

    /**
     * The list starts empty rather than null, so the selector can be rendered before any views are
     * loaded.
     */
    private List<SelectOptionWrapper> activityViews = new ArrayList<SelectOptionWrapper>();

    public List<SelectOptionWrapper> getActivityViews() {
        return activityViews;
    }

    public void setActivityViews(List<SelectOptionWrapper> activityViews) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // in the form.
        this.activityViews = activityViews;
    }

    /**
     * Starts as an empty string, not null, and clear() restores that value.
     */
    private String currentViewId = "";

    @Override
    public void clear() {
        super.clear();
        // Assigns a new list rather than emptying the current one, so a list passed to
        // setActivityViews is left unchanged.
        activityViews = new ArrayList<SelectOptionWrapper>();
        currentViewId = "";
    }

    public String getCurrentViewId() {
        return currentViewId;
    }

    public void setCurrentViewId(String currentViewId) {
        this.currentViewId = currentViewId;
    }
}
