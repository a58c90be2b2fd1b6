package com.prilaro.apps.common.user;

import java.util.ArrayList;

/**
 * This is form bean for the Actor List
 */

public class ActorListActionForm extends ActorActionForm {

	public static String KEY = "ActorListActionForm";

	/**
	 * The loader replaces this list wholesale on every load, so holding a reference to it does not
	 * see later loads.
	 */
	private ArrayList _actorActionForms = new ArrayList();

	private Boolean _isShowAll= false;
	private Boolean _displayShowAllButton = false;

	/**
	 * Default constructor
	 */
	public ActorListActionForm() {
		super();
	}

	/**
	 * @param actorActionForms The actorActionForms to set.
	 */
	 public void setActorActionForms(ArrayList actorActionForms) {
		_actorActionForms = actorActionForms;
	 }

	/**
	 * @return ArrayList
	 */
	 public ArrayList getActorActionForms() {
		 return _actorActionForms;
	 }

	 /**
	 * The isShowAll to set.
	 * @param isShowAll
	 */
	 public void setIsShowAll(Boolean isShowAll) {
		_isShowAll = isShowAll;
	 }

	/**
	 * @return Boolean
	 */
	 public Boolean getIsShowAll() {
		 return _isShowAll;
	 }

	 /**
	 * @return Boolean displayShowAllButton
	 */
	 public Boolean getDisplayShowAllButton() {
		 return _displayShowAllButton;
	 }

	 /**
	 * The displayShowAllButton to set.
	 * @param displayShowAllButton
	 */
	 public void setDisplayShowAllButton(Boolean displayShowAllButton) {
		_displayShowAllButton = displayShowAllButton;
	 }

    /**
     * Restore this Form object to the original state.
     */
    public void clear() {
        super.clear();
        _actorActionForms = new ArrayList();
        // displayShowAllButton is not reset, so it keeps its value across clear().
        _isShowAll = false;
    }

}
