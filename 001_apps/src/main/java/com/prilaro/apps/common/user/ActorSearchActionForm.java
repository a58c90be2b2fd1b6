package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Action Form class to handle Search User/Group page.
 */
public class ActorSearchActionForm
  extends ActorActionForm
{
  private String _firstName = "";
  private String _lastName = "";
  private String _loginName = "";
  private boolean _checkbox = false;
  private String _checkboxType = "button";
  private String _emailAddress = "";
  private String _displayName = "";
  /**
   * Defaults shared with clear(). The loader sorts by name only while this is "name".
   */
  private String _sortByField = "name";
  private int _sortOrder = 1;
  /**
   * getObjectId and getIcon dereference this actor, so it must not be set to null.
   */
  private Actor _actor = new Actor();
  private String _selectorType = ""; 
  /**
   * clear() does not reset this field. The loader sets it again on every load from the tile
   * attribute.
   */
  private String _searchContextType = ""; 
  /**
   * Holds one form per result row. clear() does not reset it, but the loader replaces it on every
   * load.
   */
  private List _actorSearchActionForms = new ArrayList();
  /**
   * Set by ActorSearchAction and consumed and reset by ActorSearchLoaderAction.doLoad.
   */
  private boolean _searchSubmitAction = false;
  /**
   * First Name accessor
   */
  public String getFirstName() {
    return this._firstName;
  }

  /**
   * First Name modifier
   */
  public void setFirstName(String firstName) {
    this._firstName = firstName;
  }
  /**
   * Last Name accessor
   */
  public String getLastName() {
    return this._lastName;
  }

  /**
   * Last Name modifier
   */
  public void setLastName(String lastName) {
    this._lastName = lastName;
  }
  /**
   * LoginName accessor
   */
  public String getLoginName() {
    return _loginName;
  }

  /**
   * LoginName modifier
   */
  public void setLoginName(String loginName) {
    this._loginName = loginName;
  }

  /**
   * Email Address accessor
   */
  public String getEmailAddress() {
    return this._emailAddress;
  }

  /**
   * Email Address modifier
   */
  public void setEmailAddress(String emailAddress) {
    this._emailAddress = emailAddress;
  }


   /**
   * To get sortByField value
   *
   * @return sortByField
   */
   public String getSortByField() {
     return _sortByField;
   }

  /**
   * To set sortByField value
   *
   * @param sortByField
   */
  public void setSortByField(String sortByField) {
    this._sortByField = sortByField;
  }

  /**
   * To get sortOrder value
   *
   * @return sortOrder
   */
  public int getSortOrder() {
    return _sortOrder;
  }

  /**
   * To set sortOrder value
   *
   * @param sortOrder
   */
  public void setSortOrder(int sortOrder) {
    this._sortOrder = sortOrder;
  }  
  /**
   * Actor accessor
   */
  public Actor getActor() {
    return _actor;
  }

  /**
   * Actor modifier
   */
  public void setActor(Actor actor) {
    this._actor = actor;
  }

  public List/*<ActorSearchActionForm>*/ getActorSearchActionForms() {
    return _actorSearchActionForms;
  }

  public void setActorSearchActionForms(List/*<ActorSearchActionForm>*/ actorSearchActionForms) {
    this._actorSearchActionForms = actorSearchActionForms;
  }
  /**
   * selectorType modifier
   */
  public void setSelectorType(String selectorType) {
    this._selectorType = selectorType;
  }

  /**
   * selectorType accessor
   */
  public String getSelectorType() {
    return _selectorType;
  }
  /**
   * searchContextType modifier
   */
  public void setSearchContextType(String searchContextType) {
    this._searchContextType = searchContextType;
  }

  /**
   * searchContextType accessor
   */
  public String getSearchContextType() {
    return _searchContextType;
  } 

  /**
   * Returns the object id as a long
   */
  public long getObjectId() {
    // Requires the actor to carry an actor id.
    return _actor.getActorId().getId();
  }

  /**
   * Returns the icon to associate with the item
   */
  public String getIcon() {
    // Users keep the plain user icon unless disabled. Groups get the group icon, or the inactive
    // group icon when disabled.
    String icon = "/images/icon-user.gif";
    if (_actor.isUser()) {
      if (!_actor.getIsEnabled()) {
        icon = "/images/icon-user-inactive.gif";
      }
    } else {
      if (!_actor.getIsEnabled()) {
        icon = "/images/icon-group-inactive.gif";
      } else {
        icon = "/images/icon-group.gif";
      }
    }

    return icon;
  }

  /**
   * Display name accessor
   */
  public String getDisplayName() {
    return _displayName;
  }

  /**
   * Display name modifier
   */
  public void setDisplayName(String displayName) {
    this._displayName = displayName;
  }

  /**
   * Checkbox accessor
   */
  public boolean getCheckbox() {
    return _checkbox;
  }

  /**
   * Checkbox modifier
   */
  public void setCheckbox(boolean checkbox) {
    this._checkbox = checkbox;
  }

  /**
   * checkboxType accessor
   */
  public String getCheckboxType() {
    return _checkboxType;
  }

  /**
   * checkboxType modifier
   */
  public void setCheckboxType(String checkboxType) {
    this._checkboxType = checkboxType;
  }

  /**
   * searchSubmitAction accessor
   */
  public boolean getSearchSubmitAction() {
    return _searchSubmitAction;
  }

  /**
   * searchSubmitAction modifier
   */
  public void setSearchSubmitAction(boolean searchSubmitAction) {
    this._searchSubmitAction = searchSubmitAction;
  }  

  /**
   * Clears action form fields
   */
  public void clear()
  {
    // The parent fields are reset first. Only the search criteria, sorting, selector type and the
    // submit flag are reset here.
    super.clear();
    _loginName = "";
    _firstName = "";
    _lastName = "";
    _emailAddress = "";
    _displayName = "";
    _sortByField = "name";
    _sortOrder = 1;
    _selectorType = "";
    _searchSubmitAction = false;
  }  
  
  public ActionErrors validate(
    ActionMapping mapping,
    HttpServletRequest request) {
    
    ActionErrors errors = new ActionErrors();
    
    // At least one of the four criteria must pass StringUtil.isGood. Otherwise the search is
    // rejected with a single error.
    if(!StringUtil.isGood(_firstName) &&!StringUtil.isGood(_lastName) &&
       !StringUtil.isGood(_loginName) &&!StringUtil.isGood(_emailAddress)) {
       // add error message
       ErrorHandler.addError(errors, "com.exception.invalid.search.criteria");
       // Clears the submit action when an error was recorded.
       if (!errors.isEmpty()) {
         setSubmitAction("");
       }
    }
    
    // return errors
    return errors;
  }

}
