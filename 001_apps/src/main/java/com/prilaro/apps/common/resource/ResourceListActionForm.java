package com.prilaro.apps.common.resource;

import java.util.ArrayList;

/**
 * This class is a Struts ActionForm used for displaying
 * ResourceSummary values.
 */
public class ResourceListActionForm extends AbstractResourceActionForm
{
  /**
   * Elements must be ResourceSummaryActionForm; getFoldersAndFiles casts each one and throws
   * ClassCastException on anything else.
   */
  private ArrayList resourceSummaryActionForms = new ArrayList();

  // List of string id's of selected files and folders.
  private String[] selectedResources = new String[0];
  
  // The key used to get the ActionForm defined in
  // struts-config.xml  
  public static String KEY = "ResourceListActionForm";

  /**
   * Default Constructor.
   */
  public ResourceListActionForm()
  {
  }

  /**
   * Sets the resource summary action forms
   * @param resourceSummaryActionForms
   */
  public void setResourceSummaryActionForms( ArrayList resourceSummaryActionForms ) {
    this.resourceSummaryActionForms = resourceSummaryActionForms;
  }

  /**
   * @return the resource summary action forms
   */
  public ArrayList getResourceSummaryActionForms() {
    return resourceSummaryActionForms;
  }

  /**
   * Sets the array of Resource Ids that were selected in
   * the list of files/folders.
   * 
   * @param selectedResources
   */
  public void setSelectedResources( String[] selectedResources )
  {
    // Stored as given; clear() resets it to an empty array rather than null.
    this.selectedResources = selectedResources;
  }

  /**
   * @return String array Resource Ids that were selected in
   *         the list of files/folders. 
   */
  public String[] getSelectedResources()
  {
    return selectedResources;
  }

  /**
   * This method returns an ArrayList of both folders and files
   * @return folders and files in a single ArrayList, with
   *  the folders first and the files appended.
   */
  public ArrayList getFoldersAndFiles()
  {
    // Always a new list, so changes to it don't affect the form. A null source list gives an empty
    // result.
    ArrayList foldersAndFiles = new ArrayList();
    
    if( resourceSummaryActionForms != null )
    {
      ResourceSummaryActionForm af;
      
      // Add all folders first
      
      for( int i=0;i<resourceSummaryActionForms.size();i++ ) {
        af = (ResourceSummaryActionForm)resourceSummaryActionForms.get(i);
        
        if( af.getResourceSummary() != null 
         && af.getResourceSummary().getIsFolder() ) {
          foldersAndFiles.add(af);
          }
        }
      
      // Then add all files
      
      for( int i=0;i<resourceSummaryActionForms.size();i++ ) {
        af = (ResourceSummaryActionForm)resourceSummaryActionForms.get(i);
        
        if( af.getResourceSummary() != null 
         && !af.getResourceSummary().getIsFolder() ) {
          foldersAndFiles.add(af);
          }
        }

      return foldersAndFiles;
      }
    else {
      return foldersAndFiles;
      }
  }

  /**
   * This method clear out values so that the ActionForm
   * can be reused.
   */
  public void clear() {
    //Clears fields from AbstractActionForm and AbstractResourceActionForm.
    super.clear();

    // Clear out the list fields
    resourceSummaryActionForms = new ArrayList();
    selectedResources = new String[0];
  }
}
