package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.ViewUtil;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the AddNew button. In addition to the reporting period check
 * of its superclass, it builds the onclick script for adding a new
 * compliance object and hides the button for object types where
 * AddNew is disabled.
 */
public class AddNewButtonLoaderAction
  extends CheckReportingPeriodButtonLoaderAction
{
  /**
   * Builds the onclick script from the page parameters and hides the
   * button if AddNew is disabled for the primary object type.
   * 
   * @param  actionForm is the {@link AbstractActionForm}.
   * @param validationErrors Validation errors.
   * @param componentContext Component context.
   * @param request is the HttpServletRequest.
   * @param response is the HttpServletResponse.
   * @param servletContext is the application's ServletContext.
   */
  @Override
  protected void doLoad(AbstractActionForm   actionForm,
                        ActionErrors         validationErrors,
                        ComponentContext     componentContext,
                        HttpServletRequest   request,
                        HttpServletResponse  response,
                        ServletContext       servletContext)
                  throws Exception
  {
    // The superclass runs its reporting period check first. This method never clears hidden; it
    // only sets it to true below.
    super.doLoad(actionForm,
                 validationErrors,
                 componentContext,
                 request,
                 response,
                 servletContext);

    ButtonLoaderActionForm buttonForm =
                            (ButtonLoaderActionForm)actionForm;

    PageParameters parameters = buttonForm.getParameters();

    // If an onclick attribute was specified, replace the placeholders to
    // build the script

    String onclick = (String)componentContext.getAttribute("onclick");

    // Without an onclick attribute the script is left untouched, but the AddNew hiding check below
    // still runs.
    if (StringUtil.isGood(onclick))
    {
      // Page parameter tokens are replaced first. A page parameter named contextObjectUrl or
      // viewNameOptions would take precedence over the values filled in below.
      onclick = replacePageParameters(parameters, onclick);

      // You have to convert string-ish object id to an object id
      // so that it can be used by the repository service

      RepositoryService repositoryService =
        HttpContext.getRepositoryService(request);

      // The string form of the context object id must be wrapped in a ResourceId before the
      // repository service can look it up.
      ResourceId id = new ResourceId(parameters.getContext().getObjectId());
      ResourceSummary summary = repositoryService.getResourceSummary(id);
      String objectUrl = ResourceUtil.getViewObjectUrl(summary, request);

      onclick = onclick.replace("${contextObjectUrl}", objectUrl);

      // Replace the view name options with the creation views
      // of the primary object type
      long typeId = PageParameterUtil.getPrimaryTypeId(parameters);
      // -1 means no primary type. In that case ${viewNameOptions} stays in the script unreplaced.
      if (typeId != -1)
      {
        ContentTypeId contentTypeId = new ContentTypeId(typeId);
        ContentType contentType =
          HttpContext.getOpenpagesSession(request)
                     .getMetaDataService()
                     .getContentType(contentTypeId);

        onclick = onclick.replace("${viewNameOptions}",
                                  ViewUtil
                                    .getCreationViewsAsOptionsJson(
                                      request,
                                      contentType));
      }

      buttonForm.setOnClick(onclick);
    }

    // The primary type id is read again here because the onclick block above may have been
    // skipped.
    long primaryObjectTypeId =
      PageParameterUtil.getPrimaryTypeId(parameters);

    // See if the AddNew option is turned off for this object type

    for (ContentTypeId contentTypeId : SecurityUtil.getAddNewDisabledTypeIds(request))
    {
      // Content type ids are compared by their numeric id. The first match hides the button, and
      // the loop stops there.
      if (contentTypeId.getId() == primaryObjectTypeId)
      {
        buttonForm.setHidden(true);
        break;
      }
    }
  }

  /**
   * Replaces each ${name} token with the matching page parameter value. Tokens without a non-empty
   * value are left as they are, and ${pageParameters} becomes the full request parameter string.
   */
  private String replacePageParameters(PageParameters parameters,
                                       String script)
  {
    Map<String, String> valueMap =
      PageParameterUtil.createMap(parameters);

    // Look for tokens in the form ${token} and replace them with
    // the corresponding value from the map of page parameters
    // If the parameter token name does not exist in the map,
    // leave the token in place and the script unchanged
    // Special case exists for ${pageParameters} in that we
    // replace this token with the full string of all page
    // parameters name/value pairs

    Pattern pattern = Pattern.compile("(\\$\\{.+?\\})");
    Matcher matcher = pattern.matcher(script);

    // The reluctant ".+?" makes "${a}${b}" yield two tokens, not one spanning both.
    while (matcher.find())
    {
      String token = matcher.group(1);

      // Strip the ${ from the start and the } from the end to
      // get the parameter name

      String paramName = token.substring(2, token.length() - 1);

      // The matcher scans the original script, so reassigning script does not disturb the search.
      String paramValue = valueMap.get(paramName);

      // Missing or empty values leave the token in place.
      if (StringUtil.isGood(paramValue))
      {
        // This replaces every occurrence of the token, so a later find of the same token has
        // nothing left to change.
        script = script.replace(token, paramValue);
      }
    }

    // This runs after the loop, so a page parameter actually named pageParameters would already
    // have replaced this token.
    script = script.replace("${pageParameters}",
                            PageParameterUtil.
                              generateRequestParameters(parameters));

    return script;
  }
  
}
