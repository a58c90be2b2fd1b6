package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * This class loads form fields for the actor search page
 *
 */
public class ActorSearchLoaderAction
  extends AbstractBodyLoaderAction
{
  /**
   * Shared logger for this class.
   */
  final static Log logger = LoggerFactory.getLogger();

  /**
   * Prefixes for hidden field labels, which have the form "<prefix>.<actor id>".
   */
  static final String DISPLAY_NAME = "displayName";
  static final String USER_NAME = "userName";
  /*
   * Loads the form fields
   */
  protected void doLoad(
    AbstractActionForm abstractForm,
    ActionErrors errors,
    ComponentContext componentContext,
    HttpServletRequest request,
    HttpServletResponse response,
    ServletContext servletContext)
  throws Exception
  {
    ActorSearchActionForm actionForm = (ActorSearchActionForm) abstractForm;

    //Re-initialize the form fields only if it is not search submission action
    if (!actionForm.getSearchSubmitAction()) {
      // On a plain load, criteria and sorting return to their defaults. After a search, the flag
      // set by ActorSearchAction keeps them.
      actionForm.clear();
    }
    //Set the search submission action to false.
    actionForm.setSearchSubmitAction(false);

    // get the passed in search type
    String selectorType = (String) componentContext.getAttribute("search.type");
    // Both values come from the tile definition and may be null when the tile does not set them.
    String searchContextType = (String) componentContext.getAttribute("search.context.type");
    actionForm.setSearchContextType(searchContextType); 
    actionForm.setSelectorType(selectorType);
    // Null when no search ran in this request. The sort and createActorSearchActionForms both
    // tolerate that.
    Collection/*<ActorWrapper>*/ actors = (Collection) request.getAttribute("actors");

    //Check if any search results have been trimmed
    String isSearchResultsExceeded =
      (String) request.getAttribute("isSearchResultsExceeded");
    // Null-safe comparison against StringConstants.TRUE. If the flag is set, actors is assumed to
    // be non-null.
    if (null != isSearchResultsExceeded &&
          isSearchResultsExceeded.equals(StringConstants.TRUE)) {
      // add the error
      Integer resultsPerPage = new Integer(actors.size());
      // Both message arguments are the current result count. For example, 100 results give {100,
      // 100}.
      Object[] args = {resultsPerPage, resultsPerPage};
      ErrorHandler.addError(errors,
        "com.exception.actor.search.results.exceeded", args);
    }

    // Sort the list
    if (actors != null &&
       actionForm.getSortByField().equals("name")) {
      // Sorts only for the "name" field. Other sort fields keep the search order.
      int sortOrder = actionForm.getSortOrder();
      ActorCollator collator =
        ActorUtil.getActorCollator(sortOrder, request);
      // The sort works on a copy, and the copy replaces the attribute. This must happen before
      // createActorSearchActionForms, which reads the attribute.
      List sortedActors = new ArrayList(actors);
      Collections.sort(sortedActors, collator);

      // reset actors
      request.setAttribute("actors", sortedActors);
    }

    // Builds one row form per actor, in the order now stored in the request.
    List/*<ActorSearchActionForm>*/ actionForms =
      createActorSearchActionForms(actionForm, 
                                   errors,
                                   componentContext, 
                                   request, 
                                   servletContext,
                                   selectorType);
    actionForm.setActorSearchActionForms(actionForms);

    // An explicit "multiValued" request value takes precedence over the profile lookup.
    // Boolean.parseBoolean treats anything but "true" (ignoring case) as false.
    List hiddenFields = ActorLoaderUtil.getHiddenFieldsFromRequest(request);
    String multiValueStr = RequestUtil.getValue(request, "multiValued");
    if (multiValueStr != null &&
      !"".equals(multiValueStr)) {
      hiddenFields.add(new LabelValueBean("multiValued",
                                                                multiValueStr));
      actionForm.setCheckBoxCanMultiSelect(Boolean.parseBoolean(multiValueStr));
    } else {
      // Stays false when either id is missing, or when exactly one of them is "-1".
      Boolean multiValued = Boolean.FALSE;
      ProfileObjectTypeId profileObjectTypeId = RequestUtil.getProfileObjectTypeId(request);
      ProfileFieldId profileFieldId = RequestUtil.getProfileFieldId(request);
      if (profileObjectTypeId != null && profileFieldId != null) {
        //If both are not Invalid Ids read from Request
        if (!("-1".equals(profileObjectTypeId.toString()) || "-1".equals(profileFieldId.toString()))) {
          PropertyTypeField profileField = null;
          try {
            // A ProfileNotFoundException leaves profileField null, and the flag stays false.
            profileField = AdminClient.getPropertyTypeField(profileObjectTypeId, profileFieldId, request);
          } catch (ProfileNotFoundException e) {
            //Ignore the exception; the field is treated as not found
          }
          if (profileField != null) {
            String displayType = ObjectProfileUtil.getDisplayTypeName(profileField.getDisplayType(), request);
            if ("Multi Valued User Selector".equals(displayType) || "Multi Valued User/Group Selector".equals(displayType) || "Multi Valued Group Selector".equals(displayType)) {
              multiValued = Boolean.TRUE;
            }
          }
        } else if ("-1".equals(profileObjectTypeId.toString()) && "-1".equals(profileFieldId.toString())) {
          //Look up a multi valued selector for the property
          BundleTypeId currId = RequestUtil.getBundleTypeId(request);
          // Both ids are "-1", so any multi valued selector found for this bundle type and
          // property type turns the flag on.
          PropertyTypeId currPropId = RequestUtil.getPropertyTypeId(request);
          PropertyTypeField firstOccurrence = ActorLoaderUtil.getFirstOccurrenceOfMultiValuedSelector(request, currId, currPropId);
          if (firstOccurrence != null) {
            multiValued = Boolean.TRUE;
          }
        }
      }
      // The hidden field is always added, so the decision is carried into the next request.
      hiddenFields.add(new LabelValueBean("multiValued",
                                                                multiValued.toString()));
      actionForm.setCheckBoxCanMultiSelect(multiValued);
    }
    actionForm.setHiddenFields(hiddenFields);
  }

  /**
   * Create a list of ActorSearchActionForms corresponding to the actors in the request.
   */
  protected ArrayList/*<ActorSearchActionForm>*/ createActorSearchActionForms(
    ActorSearchActionForm actionForm,
    ActionErrors errors,
    ComponentContext componentContext,
    HttpServletRequest request, 
    ServletContext servletContext,
    String selectorType)
  throws Exception
  {
    // Returns an empty list, never null, when no search results are in the request.
    ArrayList actionForms = new ArrayList();
    // Get the list of all actors
    Collection/*<ActorWrapper>*/ actors = 
      (Collection) request.getAttribute("actors");
    if (actors == null) {
      return actionForms;
    }
    Iterator itWrappers = actors.iterator();
    while (itWrappers.hasNext()) {
      ActorWrapper actorWrapper = (ActorWrapper) itWrappers.next();
      ActorSearchActionForm actorSearchActionForm = 
        createActorSearchActionForm(actorWrapper,
                                     errors, 
                                     componentContext, 
                                     request, 
                                     servletContext);
      actionForms.add(actorSearchActionForm);
    }
    return actionForms;
  }

  /**
   * Creates the action form for a single actor wrapper, using its
   * already generated display name
   */
  protected ActorSearchActionForm createActorSearchActionForm(
    ActorWrapper actorWrapper,
    ActionErrors errors,
    ComponentContext componentContext,
    HttpServletRequest request,
    ServletContext servletContext)
  throws Exception
  {
    ActorSearchActionForm actionForm = new ActorSearchActionForm();
    // Add the icon
    List/*<String>*/ icons = new ArrayList();
    // Set the actor
    actionForm.setActor(actorWrapper.getActor());
    //Get the user obj
    if (actorWrapper.getActor().isUser()) {
      // One security service lookup per user row, used only for the first and last name.
      SecurityService securityService = HttpContext.getSecurityService(request);
      User user = securityService.getUser(actorWrapper.getActor().getActorId());
      actionForm.setFirstName(user.getFirstName());
      actionForm.setLastName(user.getLastName());
      // It is a user
      icons.add("/images/icon-user.gif");
    } else if (ActorUtil.isEntityGroup(actorWrapper.getActor(), request)) {
      // It is an entity group
      icons.add("/images/icon-EntityGroup.gif");
    } else {
      // It is a group
      icons.add("/images/icon-group.gif");
    }
    // set the generated display name
    actionForm.setDisplayName(actorWrapper.getDisplayName());
    // Add checkbox info
    actionForm.setCheckbox(getCheckbox(actorWrapper.getActor(), componentContext, request));
    // Add checkboxType info
    actionForm.setCheckboxType(getCheckboxType(actorWrapper.getActor(), componentContext, request));
    // Add hidden fields
    List/*<LabelValueBean>*/ hiddenFields =
        getHiddenFields(actorWrapper.getActor(), componentContext, request);
    actionForm.setHiddenFields(hiddenFields);
    // Set the icons
    actionForm.setIcons(icons);
    // Return the action form
    return actionForm;
  }

  /**
   * Determines if checkbox column is required or not
   */
  protected boolean getCheckbox(
      Actor actor,
      ComponentContext componentContext,
      HttpServletRequest request) {
    String selector =
        (String) componentContext.getAttribute("table.selector");
    // A null or any other "table.selector" value gives no checkbox column.
    if ("checkbox".equals(selector)) {
      return true;
    }
    return false;
  }

  /**
   * Determines name of checkbox as a convenience for rendering checkbox depending
   * on whether it needs to be userId or groupId
   */
  protected String getCheckboxType(
      Actor actor,
      ComponentContext componentContext,
      HttpServletRequest request) {
    // Anything that is not a user, entity groups included, gets a groupId checkbox.
    if (actor.isUser()) {
      //if it is a user, pass in a checkbox for userId
      return "userId";
    }
    //if it is a group, pass in a checkbox for groupId
    return "groupId";
  }

  /*
   * Create a new action form instance, overriding the corresponding
   * method in AbstractBodyLoaderAction.
   */
  protected AbstractActionForm createActionFormInstance()
  {
    return new ActorSearchActionForm();
  }

  /**
   * Builds the hidden user name and display name fields for the given actor
   */
  protected List/*<LabelValueBean>*/ getHiddenFields(
    AbstractObject object,
    ComponentContext componentContext,
    HttpServletRequest request)
  throws Exception
  {
    List/*<LabelValueBean>*/ hiddenFields = new ArrayList();

    // The object must be an Actor, or this cast fails.
    Actor actor = (Actor) object;

    // get actor id
    String actorId = StringUtil.objectIdToString(actor.getActorId());
    // generate a user name value pair
    String nameLabel =
      new StringBuilder(USER_NAME).append(".").append(actorId).toString();
    // For example, the label is "userName.<actor id string>" and the value is the actor's login
    // name.
    LabelValueBean nameLVB = new LabelValueBean(nameLabel, actor.getName());
    hiddenFields.add(nameLVB);

    // generate the displayname for the user
    // uses the DisplayNameGenerator utility to generate displayName
    String displayName = DisplayNameGenerator.generateDisplayName(actor, request);

    // generate a user displayName value pair
    String displayNameLabel =
      new StringBuilder(DISPLAY_NAME).append(".").append(actorId).toString();
    // Unlike the row form, this display name is generated again rather than taken from the
    // wrapper.
    LabelValueBean displayNameLVB =
      new LabelValueBean(displayNameLabel, displayName);
    hiddenFields.add(displayNameLVB);

    return hiddenFields;
  }
}
