package com.prilaro.apps.service.object;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.AbstractServiceAction;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceModificationOptions;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.trigger.TriggerContext;
import com.prilaro.sdk.trigger.object.TriggerConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creates one object in process(); postProcess then links it to its primary parent, its additional
 * parents and its children, and builds an entity group for business entities.
 */
public class ObjectServiceCreateAction extends AbstractServiceAction {
  protected final String _name;

  protected final List<Bundle> _bundles;

  protected final String _objectTypeName;

  protected final CreateObjectOptions _options;

  protected final SetId _setId;

  protected InputStream _contentStream;

  protected Resource _parentObject = null;

  protected Resource[] _additionalParentObjects = null;

  protected Resource _processedObject = null;

  // Reference to the SecurityService for use with Business Entities
  protected SecurityService securityService = null;

  protected Resource _object = null;

  protected boolean _autoName = false;

  protected static final int MAX_ATTEMPTS = 10;

  protected ObjectServiceCreateAction(String name, List<Bundle> bundles, String objectTypeName, CreateObjectOptions options,
      SetId setId, OpenpagesSession session) throws OpenpagesException {
    this(name, bundles, objectTypeName, options, setId, null, session);
  }

  protected ObjectServiceCreateAction(String name, List<Bundle> bundles, String objectTypeName, CreateObjectOptions options,
      SetId setId, InputStream contentStream, OpenpagesSession session) throws OpenpagesException {
    super(session);

    _name = name;
    _bundles = bundles;
    _objectTypeName = objectTypeName;
    _options = options;
    _setId = setId;
    _contentStream = contentStream;

    // init runs in the constructor, so _object, _autoName and the parents are set before validate
    // and preProcess are called.
    init();
  }

  public boolean validate() throws OpenpagesException {
    // A blank name is accepted only for auto-named types, whose name populateObject has already
    // generated.
    if (!StringUtil.isGood(_name) && !_autoName) {
      throw new IllegalArgumentException("name");
    }

    return (true);
  }

  public void preProcess() throws OpenpagesException {
    if (_contentStream == null) {
      ContentTypeSummary objectType = ObjectTypeUtil.getObjectTypeSummary(_objectTypeName, _session);
      if (objectType.getType() == 1)
        // File-based object types need a content stream, so supply an empty one
        _contentStream = new ByteArrayInputStream(new byte[0]);
    }
  }

  public final void process() throws OpenpagesException {
    RepositoryService repositoryService = _session.getRepositoryService();

    boolean clearCtx = false;
    try {
      clearCtx = TriggerContext.set();
      // Add the parent to the trigger context for the current context object and all triggers.
      TriggerContext ctx = TriggerContext.get();
      // The parent goes into the trigger context before the create so that triggers fired by
      // createResource can read it. The finally block clears the context only when set() returned
      // true for this call, so a context opened by a caller is left alone.
      ctx.addContextAttribute(TriggerConstants.ResourceTriggerConstants.CONTEXT_ATTR_PRIMARY_PARENT, _parentObject);

      boolean created = false;

      int count = 0;
      // At most MAX_ATTEMPTS (10) tries. Each name collision uses up one try, and a successful
      // create ends the loop. If all 10 collide, nothing is created and _processedObject stays
      // null.
      while (!created && count < MAX_ATTEMPTS) {

        // Check name duplication when _autoNamed before create
        if (_autoName && _object.getParentFolderId() != null && _options.getRetryIfDuplicate()) {
          ResourceSummary pFolder = repositoryService.getResourceSummary(_object.getParentFolderId());
          try {
            repositoryService.getResourceId(pFolder.getFullPath() + "/" + _object.getName());
            // no exception: count collision and @autoName --> generate new one
            String newName = ObjectNameUtil.generateAutoName(_objectTypeName, _parentObject, 1, _session);
            _object.setName(ObjectNameUtil.assembleResourceName(newName));
            count++;
            continue;
          } catch (ResourceNotFoundException e1) {
            // No collision.
          }
        }

        // Using the RepositoryService to actually create the Object
        if (_parentObject != null) {
          repositoryService.canCreate(_object.getParentFolderId(), _parentObject.getResourceId(), _object.getContentTypeId());
        }

        ResourceModificationOptions createOptions = new ResourceModificationOptions();
        // Required fields are not enforced when the object is created.
        createOptions.setIgnoreRequired(true);
        createOptions.setCheckParentAccess(_options.getCheckParentAccess());
        _processedObject = (Resource) repositoryService.createResource(_object, _contentStream, createOptions);

        created = true;
        bActionProcessed = true;
      }
    } finally {
      if (clearCtx) {
        TriggerContext.clear();
      }
    }
  }

  public AbstractObject postProcess() throws OpenpagesException {

    // This runs after process(), because each association needs the resource id of the created
    // object.
    associateWithParent();
    associateWithAdditionalParents();
    associateWithChildren();
    createEntityGroup();

    return _processedObject;
  }

  /**
   * If this object is a Business Entity, create an Entity Group under the parent group
   * 
   * @throws OpenpagesException
   */
  private void createEntityGroup() throws OpenpagesException {

    // Get the object typeId for this processed object
    ContentTypeId objectTypeId = _object.getContentTypeId();

    // Check to see if the object type is a business entity
    if (ObjectTypeUtil.isBusinessEntity(objectTypeId, _session)) {
      // Get the OpenpagesSession.getSecurityService()
      securityService = _session.getSecurityService();

      Group parentGroup = null;
      String parentGroupName;

      // Get the parent object id
      if (_options.getParentObjectId() != null) {
        // Create the parent group name from the parent name and id . The parent group will have an existing entity group as its
        // "parent"
        parentGroupName = StringUtil.removeExtension(_parentObject.getName()) + "^" + _options.getParentObjectId().getId();
      }

      else {
        // Use the default parent group name
        parentGroupName = "Security Domains";
      }

      // Try to retrieve the group
      try {
        parentGroup = securityService.getGroupWithoutMembers(parentGroupName);
      }

      catch (ActorNotFoundException anfe) {
        // Fall back to the “Security Domains” group
        parentGroup = securityService.getGroupWithoutMembers("Security Domains");
      }

      // Get the object name (without the extension)
      String objectName = StringUtil.removeExtension(_processedObject.getName());

      // Create the entity group name
      String entityGroupName = objectName + "^" + _processedObject.getResourceId().getId();

      // Create the group that is the entity group
      Group group = new Group();
      group.setName(entityGroupName);
      group.setIsEnabled(new Boolean(true));
      group.setIsHidden(new Boolean(false));
      group.setContextResourceId(_processedObject.getResourceId());
      group.setAdminLevel(new Integer(0));

      // Create the description of group
      String fullPath = _processedObject.getFullPath();
      String rootPath = _session.getMetaDataService().getContentType(_processedObject.getContentTypeId()).getRootFolderPath();
      int lastSlashIndex = fullPath.lastIndexOf("/");
      // Example: full path "/Root/Entities/A/B.txt" with root "/Root/Entities" gives "/A"; an
      // object directly under the root gives "".
      String description = fullPath.substring(rootPath.length(), lastSlashIndex);
      group.setDescription(description);

      securityService.createGroup(parentGroup.getActorId(), group);
    }

  }

  /**
   * setParentObject runs first, so that populateObject generates an auto name with the parent.
   */
  private void init() throws OpenpagesException {
    setParentObject();
    populateObject();
    setAdditonalParentObjects();
  }

  private void populateObject() throws OpenpagesException {
    // Determine whether objectType is autoNamed
    _autoName = ObjectNameUtil.isAutoNamed(_objectTypeName, 1);

    // Determine the actual name of this object; it may be auto-generated if object type requires it
    String actualName = _name;
    if (!StringUtil.isGood(_name) && _autoName) {
      actualName = ObjectNameUtil.generateAutoName(_objectTypeName, _parentObject, 1, _session);
    }

    _object = ObjectUtil.populateResource(actualName, _options.getDescription(), _options.getComment(), _bundles, _objectTypeName,
        _options.getFolderFullPath(), _session);

    // Need to update the object if we have file info
    if (_options.getFileInfo() != null)
      updateResourceWithFileInfo();
  }

  private void updateResourceWithFileInfo() throws CacheException, OpenpagesSessionException, OpenpagesServiceException,
      FileTypeNotFoundException {
    CreateObjectOptions.FileInfo file = _options.getFileInfo();

    // Set the name
    String fileName = file.getName();
    _object.setName(fileName);

    // Set the file type
    String fileExtension = StringUtil.getExtension(fileName).substring(1);
    FileTypeSummary fileType = _session.getMetaDataService().getFileTypeSummary(file.getMimeType(), fileExtension);
    // When no file type matches both the MIME type and the extension, the first type registered
    // for the extension is used.
    if (null == fileType) {
      ArrayList<FileTypeSummary> typeList = _session.getMetaDataService().getFileTypesByFileExtension(fileExtension);
      fileType = typeList.get(0);
    }
    _object.setFileTypeId(fileType.getFileTypeId());

    // Set the content length
    _object.getLatestVersion().setContentLength(file.getSize());

    // Set the stream
    try {
      // The file's stream replaces any stream passed to the constructor.
      _contentStream = file.getInputStream();
    } catch (Exception ex) {
      throw new ServiceException(ex);
    }
  }

  private void setParentObject() throws OpenpagesException {
    ContentTypeId objectTypeId = ObjectTypeUtil.getObjectTypeId(_objectTypeName, _session);

    // Determine parent object of this object
    ResourceId parentObjectId = _options.getParentObjectId();
    // Without a parent id, business entities and project milestones get the root object as parent.
    // Other types without a parent id keep a null parent and are not associated.
    if (parentObjectId == null && (ObjectTypeUtil.isBusinessEntity(objectTypeId, _session)))
      _parentObject = ApplicationParameters.getRootObject(_session);

    else if (parentObjectId == null && (ObjectTypeUtil.isProjectMilestone(objectTypeId, _session))) {

      _parentObject = ApplicationParameters.getRootObject(_session);
    }

    else if (parentObjectId != null) {
      _parentObject = ObjectSW.getMinimalObject(parentObjectId, null, _session);
    }

  }

  private void setAdditonalParentObjects() throws OpenpagesException {
    ResourceId[] additionalParentObjectIds = _options.getAdditionalParentObjectIds();
    if (additionalParentObjectIds != null) {
      // The array has the same length as the ids. A null id leaves a null slot, which
      // associateWithAdditionalParents skips.
      _additionalParentObjects = new Resource[additionalParentObjectIds.length];
      for (int i = 0; i < additionalParentObjectIds.length; i++) {
        ResourceId parentObjectId = additionalParentObjectIds[i];
        if (parentObjectId != null) {
          _additionalParentObjects[i] = ObjectSW.getMinimalObject(parentObjectId, null, _session);
        }
      }
    }
  }

  /**
   * Associates processed object from process() into repository hierarchy with this object as a child 
   * of the parent object. The objects in the set must be committed and their resource ids valid.
   * <p>
   * Does nothing if parent object is null or processed object does not exist (is null).
   * 
   * @throws OpenpagesException
   */
  protected void associateWithParent() throws OpenpagesException {
    // Must have parent or object not created yet
    if (_parentObject == null || _processedObject == null) {
      return;
    }

    associateWithParent(_parentObject);

  }

  protected void associateWithAdditionalParents() throws OpenpagesException {
    if (_additionalParentObjects != null) {
      for (int i = 0; i < _additionalParentObjects.length; i++) {
        // Entries for null parent ids were left empty
        if (_additionalParentObjects[i] != null) {
          associateWithParent(_additionalParentObjects[i]);
        }
      }
    }
  }

  protected void associateWithParent(Resource parentObject) throws OpenpagesException {
    boolean clearCtx = false;
    try {
      clearCtx = TriggerContext.set();
      // Add the processed object to the trigger context for all triggers.
      TriggerContext ctx = TriggerContext.get();
      // The object is keyed by its resource id so that triggers can look up the new object.
      ctx.addContextAttribute(TriggerConstants.ResourceTriggerConstants.CONTEXT_ATTR_RESOURCE_BY_ID + _processedObject.getResourceId().getId(), _processedObject);

      // Create a new array list with the child id's that the parent-association will be created for.
      List<ResourceId> childIds = new ArrayList<ResourceId>();
      childIds.add(_processedObject.getResourceId());

      // Get the RepositoryService from the OpenPagesSession.getRepositoryService()
      RepositoryService repositoryService = _session.getRepositoryService();

      try {
        // An association that already exists is not treated as an error, so associating twice does
        // not fail.
        repositoryService.addAssociationsToSet(_setId, parentObject.getResourceId(), (ArrayList<ResourceId>) childIds);
      } catch (NodeExistsException e) {
        // The node already exists in association so ignore and leave.
      }

    } finally {
      if (clearCtx) {
        TriggerContext.clear();
      }
    }

  }

  protected void associateWithChildren() throws OpenpagesException {
    ResourceId[] children = _options.getChildObjectIds();
    // With a null or empty list nothing is associated and the trigger context is not touched.
    if (children == null || children.length == 0)
      return;

    boolean clearCtx = false;
    try {
      clearCtx = TriggerContext.set();
      // Add the processed object to the trigger context for all triggers.
      TriggerContext ctx = TriggerContext.get();
      ctx.addContextAttribute(TriggerConstants.ResourceTriggerConstants.CONTEXT_ATTR_RESOURCE_BY_ID + _processedObject.getResourceId().getId(), _processedObject);

      RepositoryService repositoryService = _session.getRepositoryService();
      repositoryService.addAssociationsToSet(_setId, _processedObject.getResourceId(), new ArrayList<ResourceId>(Arrays.asList(children)));
    } finally {
      if (clearCtx) {
        TriggerContext.clear();
      }
    }
  }
}
