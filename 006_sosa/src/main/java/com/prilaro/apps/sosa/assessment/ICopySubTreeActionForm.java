package com.prilaro.apps.sosa.assessment;

/** The subset of bean functions for use by CopySubTreeAction classes
 */
public interface ICopySubTreeActionForm
{

  /** Gets the ObjectTypeName.
    @return String
  */

  public String getObjectTypeName();


  /** Gets the EntityName.
    @return String
  */

  public String getEntityName();


  /** Gets the copyAttachments.
    @return boolean
  */

  public boolean getCopyAttachments();


  /** Gets the copyIssues.
    @return boolean
  */

  public boolean getCopyIssues();


  /** Gets the copyResolution.
    @return int
  */

  public int getCopyResolution();


  /** Gets the CheckBoxes in the form of String object identifiers,
      indicating the objects to copy.
    @return String array
  */
  public String[] getSelectedObjectIds();

  /**
   * Counterpart to getSelectedObjectIds; resets the selected object identifiers held by the form.
   */
  public void clearSelectedObjectIds();

}
