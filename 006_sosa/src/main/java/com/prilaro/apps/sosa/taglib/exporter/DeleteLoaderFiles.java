package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;

import java.io.File;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * JSP tag that deletes the files and directories recorded on the form through setExportDirectory.
 */
public class DeleteLoaderFiles extends TagSupport implements Tag {
  static Log logger = LoggerFactory.getLogger();

  /**
   * Exception error messages
   */
  private static final String ERROR_UNKNOWN = "An unknown error occurred while deleting the loader files. "
      + "Check the log file for more information.";
  private static final String ERROR_DELETE = "An error occurred while deleting the file: ";

  // Name of the form
  private String formName;

  /**
   * Deletes all files and directories which were used for the load
   */

  public int doStartTag() throws JspException {
    // Request and session are needed to make a connection
    HttpServletRequest httpRequest = (HttpServletRequest) this.pageContext
        .getRequest();
    HttpSession httpSession = httpRequest.getSession(true);
    OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);

    if (opSession != null) {
      ExporterReportForm form = (ExporterReportForm) pageContext
          .getAttribute(getFormName(), PageContext.PAGE_SCOPE);

      // Set the status and status message to default values
      form.setStatus("");
      form.setStatusMessage("");

      try {
        // This is the form's own set, so the loop leaves it empty. Paths sort as strings, and a
        // prefix sorts before its extensions. For example, with {"/t/exp", "/t/exp/sub"}, last()
        // returns "/t/exp/sub" first.
        TreeSet exportDirs = form.getExportDirectories();
        File dir = null;
        String dirPath = null;

        // While there are still directories left to delete. Keep on deleting
        // The fact that directories are ordered guarantees that the most nested
        // ones will be deleted first
        while (!exportDirs.isEmpty()) {
          // Each path is removed from the set after one attempt, whether or not the deletes
          // succeed, so the loop always ends.
          dirPath = (String) exportDirs.last();
          
          // Log which directory is being deleted
          if (logger.isDebugEnabled()) {
            logger.debug("Deleting files in directory: " + dirPath);
          }
          
          dir = new File(dirPath);
          // If the directory no longer exists, list() returns null. No files are deleted then, and
          // the remaining directories are still processed.
          String[] files = dir.list();
          int size = files == null ? 0 : files.length;
          File child = null;

          // Delete every file in the directory
          for (int i = 0; i < size; i++) {
            child = new File(dir, files[i]);

            // It's possible not to be able to delete the file. In that case
            // log the error, but do not show it to the user
            try {
              // Subdirectories are not deleted here; only the directories
              // in the export list are removed
              if (!child.isDirectory()) {
                // Log which file is being deleted
                if (logger.isDebugEnabled()) {
                  logger.debug("Deleting file: " + files[i]);
                }
                
                // A failed delete returns false and never reaches the catch. Only thrown errors,
                // such as SecurityException, are logged.
                child.delete();
              }
            } catch (Exception ex) {
              // Don't allow the error to propagate. Keep processing the other
              // directories and files
              logger.error(ERROR_DELETE + files[i]);
              logger.error(ex.toString());
            }
          }

          // It's possible not to be able to delete the directory. In that case
          // log the error, but do not show it to the user
          try {
            // Delete the directory
            if (logger.isDebugEnabled()) {
              logger.debug("Deleting directory: " + dirPath);
            }
            // A directory is removed only when it is empty. A subdirectory that is not in the set
            // keeps its parent in place.
            dir.delete();
          } catch (Exception ex) {
            // Don't allow the error to propagate. Keep processing the other
            // directories and files
            logger.error(ERROR_DELETE + dirPath);
            logger.error(ex.toString());
          }

          // Delete the directory from the list, so that it's not processed
          // again
          exportDirs.remove(dirPath);
        }

      } catch (Exception e) {
        e.printStackTrace();
        // Show unknown error to the user
        logger.error(ERROR_UNKNOWN);
        logger.error(e.toString());

        form.setStatus("error");
        form.setStatusMessage(ERROR_UNKNOWN);
      }
    }

    return super.doStartTag();
  }

  public String getFormName() {
    return formName;
  }

  public void setFormName(String formName) {
    this.formName = formName;
  }

  public void release() {
    initState();
    super.release();
  }

  protected void initState() {
    formName = null;
  }
}
