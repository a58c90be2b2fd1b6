/*
 * Constants shared by the exporter tags: repository content type and folder names, file suffixes,
 * directory name pieces and status messages.
 */
package com.prilaro.apps.sosa.taglib.exporter;

public interface ExporterConstants {
  
  public static final String EXPORTER_CONTENT_TYPE = "ExporterXML";
  public static final String EXPORT_FOLDER = "/_exporter";
  public static final String FOLDER_DESC = "Exported XML";
  
  public static final String XML = "xml";
  public static final String XML_SUFFIX = ".xml";
  
  public static final String TXT_SUFFIX = ".txt";
  
  public static final String FORWARD_SLASH = "/";
  
  public static final String CORE_PATH = "/_op_sox/Project/Default/BusinessEntity";
  
  /**
   * Name of a system property; its value is joined with AURORA_DIR, TEMP_DIR and EXPORTER_DIR, in
   * that order, to build the directory where the hierarchy file is written.
   */
  public static final String AURORA_HOME = "aurora.home";
  public static final String AURORA_DIR = "aurora";
  public static final String EXPORTER_DIR = "exporter";
  public static final String TEMP_DIR = "temp";
  
  public static final String PUBLISH_DIR = "publish";
  
  public static final String EXPORT_SUCCESS_MSG = "Exported Successfully";
  public static final String LOAD_SUCCESS_MSG = "Load completed successfully";
  
  /**
   * Same text as the "error" literal that other tags set directly.
   */
  public static final String STATUS_ERROR = "error";
  
}
