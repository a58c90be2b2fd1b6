package com.prilaro.apps.common.reportingframework.configuration;

import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.i18n.IHasTranslatableFields;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.common.OpenpagesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides common functionality for actions that load a reporting framework dimension
 *
 */
public abstract class AbstractDimensionLoaderAction extends AbstractBodyLoaderAction
{
   /**
    * Determine the actions to show links for
    */
   protected List<SubmitLinkActionForm> determineActionLinks(String formName, Hierarchy object,
                                                             HttpServletRequest request) throws OpenpagesException
   {
      // Exactly one of enable or disable is offered, always the opposite of the current state, and
      // delete always comes last. Link order follows this list.
      List<String> actions = new ArrayList<String>();

      if (object.getIsEnabled())
      {
         actions.add("disable");
      }
      else
      {
         actions.add("enable");
      }

      actions.add("delete");

      List<SubmitLinkActionForm> actionLinks = new ArrayList<SubmitLinkActionForm>();
      for (String action : actions)
      {
         SubmitLinkActionForm submitLinkActionForm = new SubmitLinkActionForm();
         submitLinkActionForm.setSubmitAction(action);
         // The label key is derived from the action name, so renaming an action also changes which
         // label it shows.
         submitLinkActionForm.setDisplayLabelKey(StringUtil.getLabelKey(action));
         // Links are never greyed out here. Which actions appear is decided only by the list
         // above.
         submitLinkActionForm.setEnabled(true);
         submitLinkActionForm.setOnclick(assembleOnClick(object, formName, action, request));
         actionLinks.add(submitLinkActionForm);
      }

      return actionLinks;
   }

   /**
    * Assembles the link parameters for a dimension
    * 
    * @param submitAction the submit action on the link to assemble parameters for.
    * @param object the Hierarchy to assemble parameters for.
    * @return The parameters for submitting the action against the object
    */
   protected static Map<String, String> assembleLinkParameters(Hierarchy object, String submitAction,
                                                               HttpServletRequest request) throws OpenpagesException
   {
      Map<String, String> linkParameters = new HashMap<String, String>();
      linkParameters.put("objectId", StringUtil.objectIdToString(object.getHierarchyId()));
      linkParameters.put("submitAction", submitAction);

      // Struts keeps the transaction token in the session under this key and checks it against the
      // request parameter named by the taglib key. Copying it across lets a submit built from
      // these parameters pass token validation. With no usable token, the parameter is left out.
      String token = (String) request.getSession().getAttribute("org.apache.struts.action.TOKEN");
      if (StringUtil.isGood(token))
      {
         linkParameters.put("org.apache.struts.taglib.html.TOKEN", token);
      }

      return linkParameters;
   }

   /**
    * Assembles a String to use for the onclick attribute of certain links
    * 
    * @param object the dimension the link is related to.
    * @param submitAction the submit action of the link
    * @param formName the div id of the form that encapsulates the JSP page
    * @return The generated JavaScript
    */
   protected String assembleOnClick(Hierarchy object, String formName, String submitAction, HttpServletRequest request)
         throws OpenpagesException
   {
      // formName and submitAction are placed inside single-quoted JavaScript literals as they are,
      // so they must not contain quotes.
      String clicky = "openpages.html.setSubmitAction('" + formName + "','" + submitAction + "'); ";
      String targetObject = "objectId=" + StringUtil.objectIdToString(object.getHierarchyId());
      clicky += "openpages.html.appendQueryString('" + formName + "','" + targetObject + "');";
      final String confirmation = getConfirmationText(submitAction, request);
      if (StringUtil.isGood(confirmation))
      {
         // The confirmation text is inserted without quotes, so an override must return a ready
         // JavaScript expression, such as a quoted string.
         clicky += "openpages.widget.ConfirmationDialog(event, this, '" + formName + "', "
               + getConfirmationText(submitAction, request) + ", null);";
      }
      else
      {
         // An empty confirmation, which is the default here, submits the form directly with no
         // dialog.
         clicky += "openpages.html.submitForm(event, this, '" + formName + "');";
      }
      return clicky;
   }

   /**
    * Replaces the form's whole translation map. The hierarchy's dialog strings are stored only
    * under the "name" field.
    */
   protected static void setTranslations(IHasTranslatableFields actionForm, Hierarchy hierarchy,
                                         HttpServletRequest request) throws OpenpagesException
   {
      List<I18NTranslationDialogString> translations = I18NClient.getDialogStrings(hierarchy, request);
      Map<String, List<I18NTranslationDialogString>> translationMap = new HashMap<String, List<I18NTranslationDialogString>>();
      translationMap.put("name", translations);
      actionForm.setTranslations(translationMap);
   }

   /**
    * The confirmation text to show before submitting the given operation to the server, uses standard JSP translation
    * key system.
    * 
    * @param submitAction the action being confirmed
    * @return the translation key to pull the prompt from
    */
   protected String getConfirmationText(final String submitAction, HttpServletRequest request)
   {
      // Subclasses override this to ask for confirmation. An empty string means no dialog.
      return "";
   }
}
