package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.Bundle;

import java.util.ArrayList;

/**
 * This class is a Struts ActionForm used for displaying
 * resource bundle fields.
 */
public class ResourceBundleActionForm extends AbstractResourceActionForm
{
  /**
   * Non-null defaults let pages read bundle, properties and selections before anything is set;
   * clear() restores the same defaults.
   */
  private Bundle bundle = new Bundle();

  private ArrayList properties = new ArrayList();
    
  // List of string id's of the selected values for properties that are enumeration types.
  // This is one variable for all property editors.
  private String[] enumPropertySelections = new String[0];
      
  // The key used to get the ActionForm defined in
  // struts-config.xml  
  public static String KEY = "ResourceBundleActionForm";

  /**
   * Default Constructor.
   */
  public ResourceBundleActionForm()
  {
  }
  
  public Bundle getBundle() {
    return bundle;
    }
  
  public void setBundle( Bundle bundle ) {
    this.bundle = bundle;
    }

  /**
   * @return collection of PropertyActionForm
   */
  public ArrayList getProperties() {
    return properties;
    }

  /**
   * Sets the collection of PropertyActionForm
   * @param properties
   */
  public void setProperties(ArrayList properties) {
    this.properties = properties;
    }
      
  /**
   * @return list of string id's of the selected values for properties that are enumeration types.
   * This is one variable for all property editors.
   */
  public String[] getEnumPropertySelections() {
    return enumPropertySelections;
    }

  /**
   * Sets the list of string id's of the selected values for properties that are enumeration types.
   * This is one variable for all property editors.
   * 
   * @param enumPropertySelections
   */
  public void setEnumPropertySelections( String[] enumPropertySelections ) {
    // Stored as given. Selections from every property editor on the page share this one array.
    this.enumPropertySelections = enumPropertySelections;
    }

  /**
   * This method clear out values so that the ActionForm
   * can be reused.
   */
  public void clear() {
    //Clears fields from AbstractActionForm.
    super.clear();

    // Clear out the list fields
    bundle = new Bundle();
    properties = new ArrayList();
    // An empty array rather than null, so callers can iterate the selections without a null check.
    enumPropertySelections = new String[0];
  }
}
