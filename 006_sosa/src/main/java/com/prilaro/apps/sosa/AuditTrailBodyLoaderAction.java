package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tiles.OPTilesFactorySet;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.activityview.ActivityViewActionForm;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * This loader action defines the page body for audit trail page
 */
public class AuditTrailBodyLoaderAction extends AbstractBodyLoaderAction
{
  // The definition used to display object audit details (property sheet)
  private static final String   BODY_DEFINITION_NAME_OBJECT_DETAIL =
                          "icdocumentation.property.audit.trail.body";
  // The definition used to display associated object audit trail (tree)
  private static final String   BODY_DEFINITION_NAME_CHILD_LIST =
                          "icdocumentation.association.audit.trail.body";
 

  /**
   * Puts the ordered list of tile names to render under "AuditTrailList" in the component context.
   */
  protected void doLoad(AbstractActionForm actionForm,
                        ActionErrors errors,
                        ComponentContext componentContext,
                        HttpServletRequest request,
                        HttpServletResponse response,
                        ServletContext servletContext) throws Exception
  {
    // The context type name picks the primary object type. Association type 1 is used for the
    // associated list, which also sets the "associated" load context below.
    PageParameters parameters = getParameters(componentContext, request);
    String primaryObjectTypeName =
                  PageParameterUtil.getContextTypeName(parameters);
    // Get the primary object type
    SOXObjectType primaryObjectType =
                    SOXConfiguration.getObjectType(primaryObjectTypeName, request);
    // Build the list of associated object definitions
    List<String> associatedchildDefinitionNames =
            getAssociatedObjectDefinitions(primaryObjectType,
                                           1,
                                           componentContext,
                                           request,
                                           servletContext);

    // Add the list of associated children definitions mapping to the component context
    componentContext.putAttribute("AuditTrailList",
                                  associatedchildDefinitionNames);
    
  }

  /**
   * Creates an instance of the ActivityViewActionForm.
   * 
   * @return The ActivityViewActionForm instance.
   */
  protected AbstractActionForm createActionFormInstance()
  {
    return new ActivityViewActionForm();
  }
    
    
  /**
   * Builds and returns a list of associated object definitions
   * for the specified object type name
   *
   * @param objectType The object type.
   * @param associationType The type of association relating the associated object to the primary object.
   * @param componentContext The component context.
   * @param request The current HTTP request.
   * @param servletContext The application's servlet context.
   *
   * @return a List of associated object bodies (definition names) to display
   *
   * @throws Exception if the definitions cannot be built
   */
  protected List<String>
              getAssociatedObjectDefinitions(SOXObjectType objectType,
                                             int associationType,
                                             ComponentContext componentContext,
                                             HttpServletRequest request,
                                             ServletContext servletContext)
                    throws Exception
  {
    // Build a list of body tile names for the associated objects

    List<String> bodyListDefinitions = new ArrayList<String>();
    
    // Add the audit trail for the object itself

    bodyListDefinitions.add(BODY_DEFINITION_NAME_OBJECT_DETAIL);

    // Build the list of associated object content type IDs

    OpenpagesSession session = HttpContext.getOpenpagesSession(request);
    // Only enabled associated object types are included.
    List<ContentTypeId> associatedObjectTypes =
                  ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(
                                              objectType.getContentTypeId(),
                                              associationType,
                                              session);

    // Walk through the list of associated object types and sort them by profile types
    
    List<ContentTypeId> sortedAssociatedObjectTypes =
                            ActivityViewUtil.sortObjectTypeIdsByProfile(
                                                              associatedObjectTypes,
                                                              request);
    String bodyTypeDefinitionName = BODY_DEFINITION_NAME_CHILD_LIST;

    // Walk through the list of associated object types and create (if needed)
    // a definition for each.

    for (ContentTypeId objectTypeId : sortedAssociatedObjectTypes)
    {
      // Determine the name of the associated object.

      String associatedObjectTypeName = SosaClient.getObjectTypeName(objectTypeId, request);

      // Build a name for the tile

      String definitionName = assembleBodyDefinitionName(objectType.getName(),
                                                         associatedObjectTypeName,
                                                         String.valueOf(associationType),
                                                         BODY_DEFINITION_NAME_CHILD_LIST);

      // Look to see if such a definition already exists

      ComponentDefinition bodyDefinition =
                TilesUtil.getDefinition(definitionName, request, servletContext);

      // A definition is created only once per name. After it is added to the tiles factory, later
      // requests reuse it.
      if (bodyDefinition == null)
      {
        // See if we are creating a definition for a related object detail

        String loadContext = null;

        // Only association type 1 gets the "associated" load context. With null, the base
        // definition's load.context is kept.
        if (1 == associationType )
        {
          loadContext = "associated";
        }

        // Create the definition
        
        createBodyDefinition(definitionName,
                             objectType.getName(),
                             associatedObjectTypeName,
                             BODY_DEFINITION_NAME_CHILD_LIST,
                             loadContext,
                             request,
                             servletContext);
      }
      
      // Add the definition to the returned list
      bodyListDefinitions.add(definitionName);
    }
    
    // The object's own audit detail always comes first, followed by one entry per associated type
    // in profile order.
    return bodyListDefinitions;
    
  }  

  /**
   * Creates a body definition for the primary object type and specified associated object type.
   *
   * @param definitionName The name of the definition to be created
   * @param objectTypeName The primary object type name
   * @param bodyObjectTypeName The name of the associated object type for which the tile is to be created.
   * @param bodyTypeDefinitionName The name of the tile definition from which to build a new body definition.
   * @param newLoadContext A load context identifier.
   * @param request The current HTTP request.
   * @param servletContext The application's servlet context.
   * 
   * @throws Exception if the definition cannot be created.
   */
  protected void createBodyDefinition(String definitionName,
                                      String objectTypeName,
                                      String bodyObjectTypeName,
                                      String bodyTypeDefinitionName,
                                      String newLoadContext,
                                      HttpServletRequest request,
                                      ServletContext servletContext)
              throws Exception
  {
    // Get the actual definition for the definition identified by bodyTypeName.

    ComponentDefinition baseDefinition =
              TilesUtil.getDefinition(bodyTypeDefinitionName, request, servletContext);

    // Get the components attributes as a map

    Map<String, String> baseAttributes = baseDefinition.getAttributes();
    // The attributes are copied so the changes below leave the base definition's own map
    // untouched.
    Map<String, String> attributes = new HashMap<String, String>(baseAttributes);

    // Define attributes particular to the associated object type

    attributes.put("objectType", bodyObjectTypeName);
    
    attributes.put("parentObjectType", objectTypeName);
    
    String loadContext = attributes.get("load.context");
 
    // A non-empty new load context overrides the one inherited from the base definition.
    if (StringUtil.isGood(newLoadContext))
    {
      loadContext = newLoadContext;
      attributes.put("load.context", loadContext);
    }

    String formId = bodyObjectTypeName;
    if (StringUtil.isGood(loadContext))
    {
      // The load context is prefixed to the form id, e.g. "associated" + "Risk" gives
      // "associatedRisk", then "associatedRiskAudit".
      formId = loadContext + formId;
    }
    
    // Mark the form id as the audit form
    formId += "Audit";

    // The "Audit" suffix keeps this form id apart from the one that does not end in "Audit".
    attributes.put("formId", formId);

    // The primary object type becomes the parent of the tree nodes.
    attributes.put("tree.node.parent", objectTypeName);

    // Create the new definition
    ComponentDefinition definition =
              new ComponentDefinition(definitionName,
                                      baseDefinition.getPath(),
                                      attributes);

    
    // Tiles contollers cannot be defined as attributes, so this is
    // need to propagate these
    definition.setController(baseDefinition.getController());
    // The controller and its type must be copied by hand, since the attribute map does not carry
    // them.
    definition.setControllerType(baseDefinition.getControllerType());

    // Add the new definition back to the factory

    OPTilesFactorySet factory = getTilesFactory(request, servletContext);
    // The definition is registered with the factory for this request and servlet context.
    factory.putDefinition(definition);
  }
  
}
