/*
 * Loads one repository resource into a ResourceActionForm for display. doLoad reads the page
 * parameters, takes the primary object id from them and rejects it if invalid, then fetches the
 * resource (for a specific version when the request names one). It then fills the form, builds one
 * action form per bundle of the resource's latest version, and finally sets the resource context.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.service.util.ObjectResourceUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.VersionId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ResourceLoaderAction extends AbstractResourceLoaderAction
{
  static final Log logger = LoggerFactory.getLogger();

  protected void doLoad( AbstractActionForm abstractActionForm,
    ActionErrors errors, ComponentContext context,
    HttpServletRequest request, HttpServletResponse response,
    ServletContext servletContext ) throws Exception
  {
    // The cast requires a ResourceActionForm, the type createActionFormInstance returns; any other
    // form type fails here with a ClassCastException.
    ResourceActionForm form = (ResourceActionForm)abstractActionForm;

    PageParameters params = getParameters( context, request );

    // Set parameters in form
    form.setParameters( params );

    // Set object type name

    form.setObjectTypeName( PageParameterUtil.getPrimaryTypeName( params ) );

    // Retrieve object id from parameters 

    String objectIdString = String.valueOf( PageParameterUtil.getPrimaryObjectId( params ) );

    ResourceId fileId = new ResourceId( objectIdString );

    // An unset primary id stops the load before any repository call is made.
    if( !ResourceUtil.isValid( fileId ) ) {
      throw new IllegalStateException( "Primary Object Id is not set" );
      }

    // A null versionId is allowed; getResource then fetches the resource without version options.
    VersionId versionId = RequestUtil.findVersionId( request );
    
    // Retrieve resource from repository
    
    Resource resource = getResource( fileId, versionId, request );

    // Set resource in form    
    form.setResource( resource );

    // Populate form fields from object
    populateActionForm( form, resource, context, request );

    // Create bundle action forms
    
    List<Bundle> bundles = resource.getLatestVersion().getBundles();

    // Bundles are always taken from the latest version of the fetched resource.
    List bundleActionForms = createBundleActionForms( bundles, request );

    // This cast holds only if createBundleActionForms returns an ArrayList, because setBundles
    // accepts only that type.
    form.setBundles( (ArrayList)bundleActionForms );

    // This runs last, so it sees the form already populated with the resource and its bundles.
    setResourceContext( abstractActionForm, resource );
  }

  protected Resource getResource( ResourceId resourceId, VersionId versionId, HttpServletRequest request ) throws Exception
  {
    Resource resource = null;
    
    if( versionId == null ) {
      resource = ResourceClient.getResource( resourceId, request );
      }
    else {
      // Complete options are built with no base options and only the requested version id.
      resource = ResourceClient.getResource( resourceId, ObjectResourceUtil.getCompleteOptions( null, versionId ), request );
      }

    return resource;
  }

  protected AbstractActionForm createActionFormInstance() {
    return new ResourceActionForm();
  }
}
