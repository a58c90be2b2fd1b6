package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.Date;

/**
 * ResourceFull class.  This class is similar to Resource, with
 * the exception that the summary attributes are stored independently
 * from the array of bundles.  This allows us to instantiate a ResourceFull
 * either from a Resource or a ResourceSummary.   
 */
public class ResourceFull extends Resource
{
  private java.util.Date _retrieveDateForWrappedObject = null;

  /**
   * Copies the summary fields one by one from the wrapped object; Resource fields not assigned
   * here keep the values set by super().
   */
  public ResourceFull(ResourceSummary wrappedObject, ArrayList bundles_ ) {
    super();

    this.objectId = wrappedObject.getResourceId();    
    this.name = wrappedObject.getName();    
    this.description = wrappedObject.getDescription();  
    this.resourceTypeId = wrappedObject.getResourceTypeId();  
    this.subResourceTypeId = wrappedObject.getSubResourceTypeId(); 
    this.storageServerId = wrappedObject.getStorageServerId();  
    this.parentFolderId = wrappedObject.getParentFolderId(); 
    this.fullPath = wrappedObject.getFullPath(); 
    // Cheap way to copy a boolean
    this.isMultiVersionable = new Boolean( wrappedObject.getIsMultiVersionable() );
    this.isAclInherited = new Boolean( wrappedObject.getIsAclInherited() ); 
    this.contentLanguage = wrappedObject.getContentLanguage(); 
    this.contentTypeId = wrappedObject.getContentTypeId(); 
    this.fileTypeId = wrappedObject.getFileTypeId(); 
    this.sourceResourceId = wrappedObject.getSourceResourceId();  
    this.creator = wrappedObject.getCreator();  
    this.creationDate = wrappedObject.getCreationDate(); 
    // Cheap way to copy a boolean
    this.checkedOut = new Boolean( wrappedObject.getCheckedOut() );
    this.checkedOutBy = wrappedObject.getCheckedOutBy();
    this.checkedOutDate = wrappedObject.getCheckedOutDate();
    this.locks = wrappedObject.getLocks(); 
    this.versionId = wrappedObject.getVersionId();
    this.contentLength = wrappedObject.getContentLength();
    this.visibilityType = wrappedObject.getVisibilityType();
    this.modifiedById = wrappedObject.getModifiedById();
    this.modifiedDate = wrappedObject.getModifiedDate();

    // Copy over the retrieve date so we can determine
    // if ACLs have changed since this object was last retrieved.
    _retrieveDateForWrappedObject = wrappedObject.getRetrieveDate();

    // If the latest version hasn't been populated yet, 
    // then create a "fake" version.

    if( this.getLatestVersion() != null ) {
      // We use the latest version, ie, the version set directly on
      // this object during a previous instantiation *before* we
      // use version in the object we're wrapping.
    }
    else {
      Version _version = null;
      Version version;

      // Only a wrapped Resource can supply a version; for a plain ResourceSummary the empty
      // placeholder is always used.
      if( wrappedObject instanceof Resource )
        _version = ((Resource)wrappedObject).getLatestVersion();
      // The wrapped version is used only when the resource type id is 1; any other type gets an
      // empty Version even if one exists.
      if( _version != null && resourceTypeId.getId() == 1 )
        // Shallow copy of version
        version = _version;
      else
        // Empty version
        version = new Version();

      // A one-element list, so this version becomes the latest and only version.
      ArrayList versions = new ArrayList();

      // Don't actually have a version, so create one as a placeholder
      versions.add( version );
      this.setVersions( versions );
    }

    // Forward all Bundle objects passed through the arraylist to the
    // latest version
    getLatestVersion().setBundles( bundles_ );
  }

  public ArrayList getBundles() {
    // Returns a new list, so adding or removing on the result leaves this object unchanged; the
    // Bundle elements themselves are the same objects. The latest version's list must be non-null,
    // since new ArrayList(null) throws.
    return new ArrayList(getLatestVersion().getBundles());
  }

  public void setBundles(ArrayList bundles ) {
    // Stores the list as given, unlike getBundles, which copies.
    getLatestVersion().setBundles( bundles );
  }

  /**
   * Returns objects string representation.
   * 
   * @return String
   */
  public String toString() {
    StringBuffer s = new StringBuffer();
    s.append( super.toString() );

    ArrayList bundles = getBundles();

    if (bundles != null) {
      for(int i=0;i<bundles.size();i++) {
        Bundle b = (Bundle)bundles.get(i);
        s.append( "Bundle "+i+"\n" + b.toString() + "\n" );
      }
    }

    return s.toString();
  }

  /**
   * @return the date the object was retrieved, not the date
   *  when this object was instantiated
   */
  public java.util.Date getRetrieveDate()
  {
    // May be earlier than construction, and is null if the wrapped object had no retrieve date.
    return _retrieveDateForWrappedObject;
  }
}
