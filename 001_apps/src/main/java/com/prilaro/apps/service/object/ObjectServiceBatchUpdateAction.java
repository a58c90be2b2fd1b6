package com.prilaro.apps.service.object;

import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.MoveOptions;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceUpdateOptions;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates each resource in turn and renames it where needed; postProcess returns the updated
 * objects in input order.
 */
public class ObjectServiceBatchUpdateAction extends AbstractServiceAction {
  protected final List<Resource> _objects;

  protected List<Resource> _processedObjects = null;

  protected ObjectServiceBatchUpdateAction(List<Resource> objects, OpenpagesSession session) throws OpenpagesException {
    super(session);

    _objects = objects;

    init();
  }

  public boolean validate() throws OpenpagesException {
    return true;
  }

  public void preProcess() throws OpenpagesException {
  }

  public final void process() throws OpenpagesException {
    // Rebuilt on every process() call, so results from an earlier run are not carried over.
    _processedObjects = new ArrayList<Resource>();

    for (Resource inputObject : _objects) {
      RepositoryService repositoryService = _session.getRepositoryService();

      // Set resource options used when updating
      ResourceUpdateOptions resourceUpdateOptions = new ResourceUpdateOptions();
      // The update itself does not rename; handleResourceNaming does any rename separately after
      // it.
      resourceUpdateOptions.setUpdateResouceName(false);

      // Update the object
      inputObject.getObjectOptions().setRetrievedDate(inputObject.getRetrieveDate());
      // There is no per-item recovery: an exception ends the loop, and resources updated before it
      // stay updated.
      Resource processedObject = repositoryService.updateResource(inputObject, null, resourceUpdateOptions);

      // Rename the resource if needed and set the name on the returned object
      handleResourceNaming(inputObject, processedObject);

      _processedObjects.add(processedObject);
    }
  }

  public Object postProcess() throws OpenpagesException {
    return _processedObjects;
  }

  private void init() throws OpenpagesException {
  }

  /**
   * If it is needed call the repository service to rename the resource and update the output object's name with the new name
   * 
   * @param input
   * @param output
   * @throws OpenpagesException
   */
  private void handleResourceNaming(Resource input, Resource output) throws OpenpagesException {
    MetaDataService metaDataService = _session.getMetaDataService();

    try {
      // Don't assume the FileType of the resource has not changed , be sure
      FileType fileType = metaDataService.getFileType(output.getFileTypeId());
      // If the object name does not end in the file extension, add it
      if (!input.getName().endsWith("." + fileType.getFileExtension())) {
        String filename = input.getName() + "." + fileType.getFileExtension();

        input.setName(filename);
      }

      // With no name change, output keeps the name returned by the update.
      if (input.getChangedProperties().containsKey("name")) {
        // Get the input resource id
        ResourceId resourceId = input.getResourceId();
        String resourceName = input.getName();

        ContentTypeId contentTypeId = input.getContentTypeId();
        ContentTypeSummary contentType = ObjectTypeUtil.getObjectTypeSummary(contentTypeId, _session);

        RepositoryService repositoryService = _session.getRepositoryService();
        // If we are dealing with something that has its own file (self contained) we
        // want to rename the associated resource
        if (ObjectUtil.isSelfContainedObjectType(contentType.getName()) || ObjectTypeUtil.isMaster(contentTypeId)) {
          Resource parentObject = null;
          // Get the specified set
          SetId setId = ObjectSW.getSetId(_session);

          // Options for the rename
          MoveOptions options = new MoveOptions();
          options.setConflictResolution(4);

          // Create the options for the query of the object
          NodeListOptions listOptions = new NodeListOptions();
          listOptions.setBottomUp();
          listOptions.setIncludePrimaryOnly(true);

          // Get the nodes for the object with 1 level, bottom up and primary associations only
          ResourceNode childNode = repositoryService.getNodes(setId, resourceId, 1, listOptions);

          // Get the associations and find the primary parent
          List<ResourceNode> parents = childNode.getAssociations();
          // If several associations report primary, the last one wins.
          for (ResourceNode parentNode : parents) {
            boolean isPrimary = parentNode.getIsPrimaryAssociation(resourceId);
            if (isPrimary)
              parentObject = parentNode.getResource();
          }

          repositoryService.renameAssociatedResource(setId, resourceId, parentObject.getResourceId(), resourceName, options);

          // Cached actors for this resource are refreshed after the rename, and only for business
          // entity types.
          if (ObjectTypeUtil.isBusinessEntity(contentType.getContentTypeId(), _session)) {
            SecurityService securityService = _session.getSecurityService();
            securityService.refreshCachedActorsWithContext(resourceId);
          }
        } else {
          repositoryService.renameResource(resourceId, resourceName);
        }

        // Update the resource name to match the new name
        output.setName(resourceName);
      }
    } catch (OpenpagesException ope) {
      // OpenpagesException passes through unchanged; any other exception is wrapped in
      // ServiceException.
      throw ope;
    } catch (Exception e) {
      throw new ServiceException(e);
    }
  }
}
