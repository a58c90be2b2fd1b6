package com.prilaro.apps.service.object;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.repository.FolderSW;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;

import java.util.List;

/**
 * A master object gets a folder of its own, named after the object without its extension. The
 * folder is made in preProcess and becomes the object's parent folder.
 */
class ObjectServiceCreateMasterAction extends ObjectServiceCreateAction {

  ObjectServiceCreateMasterAction(String name, List<Bundle> bundles, String objectTypeName, CreateObjectOptions options,
      SetId setId, OpenpagesSession session) throws OpenpagesException {
    super(name, bundles, objectTypeName, options, setId, session);
  }

  public void preProcess() throws OpenpagesException {
    super.preProcess();

    // Determine the parent folder
    ResourceSummary parentFolder = createParentFolder();
    // Set before process(), so createResource places the object in this folder.
    _object.setParentFolderId(parentFolder.getResourceId());
  }

  public AbstractObject postProcess() throws OpenpagesException {
    // first do basic postProcess
    super.postProcess();

    // there is nothing custom in the post process.
    return _processedObject;
  }

  private ResourceSummary createParentFolder() throws OpenpagesException {
    ResourceSummary parentFolder = null;
    ResourceId parentFolderId = null;
    // Either creates the folder or returns it
    if (_options.getParentObjectId() != null) {
      // if the parent object has the same content type id use the parent's folder. Otherwise use the object's own folder.
      if (_parentObject.getContentTypeId().equals(_object.getContentTypeId()))
        parentFolder = FolderSW.get(_parentObject.getParentFolderId(), null, _session);
      else
        parentFolder = FolderSW.get(_object.getParentFolderId(), null, _session);
      parentFolderId = parentFolder.getResourceId();
    } else {
      // get the root folder for the content type.
      MetaDataService mds = _session.getMetaDataService();
      ContentType contentType = mds.getContentType(_object.getContentTypeId());
      // Without a parent, the folder goes under the content type's root folder.
      parentFolderId = contentType.getRootFolderId();
    }

    String name = StringUtil.removeExtension(_object.getName());

    Resource folder = null;
    // Check to see if child folder exists under parent
    RepositoryService repositoryService = _session.getRepositoryService();
    // When the name is taken, auto-named types try new names up to MAX_ATTEMPTS times; other types
    // reuse the existing folder, found by its full path.
    if (repositoryService.exists(parentFolderId, name)) {
      int count = 0;
      if (_autoName) {
        String newName = null;

        boolean exists = true;
        // Generate a new name
        while (exists && count < MAX_ATTEMPTS) {
          newName = ObjectNameUtil.generateAutoName(_objectTypeName, _parentObject, 1, _session);

          // Set the name for original name.
          _object.setName(ObjectNameUtil.assembleResourceName(newName));

          // Check the new name for existence
          exists = repositoryService.exists(parentFolderId, newName);

          // Increment the count
          count++;
        }
        // Now create folder with new name
        folder = FolderSW.create(newName, _object.getDescription(), parentFolderId, _session);
      } else {
        Resource paFolder = FolderSW.get(parentFolderId, null, _session);
        String fullPath = paFolder.getFullPath() + "/" + name;
        folder = FolderSW.get(fullPath, null, _session);
      }
    } else {
      // Create child folder and return
      folder = FolderSW.create(name, _object.getDescription(), parentFolderId, _session);
    }
    return folder;
  }
}
