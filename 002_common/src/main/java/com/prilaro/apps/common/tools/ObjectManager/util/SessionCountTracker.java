/*
 * Accumulates per-handler result counts during a run and prints a localized summary. Callers
 * report counts by handler id, and getDetails creates a CountDetails on first use and records the
 * id in orders, so the summary lists handlers in the order they were first reported. Validation
 * and verification errors are added both to the handler and to tracker-wide fields. printSummary
 * walks orders, formats a line per handler according to the session mode, and appends totals. When
 * a process id exists it sends the text to that process in chunks, then prints it and logs it.
 */
package com.prilaro.apps.common.tools.ObjectManager.util;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.CommonConstants;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.aurora.service.framework.process.ProcessUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;

public class SessionCountTracker {

    /**
     * Handler ids in first-report order, each at most once; trackers maps the same ids to their
     * CountDetails.
     */
    private List orders = new ArrayList();
    private Map trackers = new HashMap();
    /**
     * Raised from inside CountDetails.addCount through the enclosing instance, alongside the
     * handler's own invalidCount and verifyFailedCount.
     */
    private int validationErrors = 0;
    private int verificationErrors = 0;
    /**
     * Changed only by addExceptionCount; this, not any per-handler count, is the exception total
     * printSummary reports.
     */
    private int exceptionCount = 0;
    private int debugExceptionCount = 0;
    
    public SessionCountTracker() {

    }

    public int getValidationErrors() {
      return validationErrors;
    }
    
    public int getVerificationErrors() {
      return verificationErrors;
    }

    public int getExceptions() {
      return exceptionCount;
    }
    
    public int getDebugExceptions() {
    	return debugExceptionCount;
    }

    /**
     * Goes through getDetails, so even a query registers the handler, and it then shows up in the
     * summary with zero counts.
     */
    public int getProcessedCount(String handlerId) {
      return getDetails(handlerId).getProcessedCount();
    }
    
    public void addProcessedCount(String handlerId, int type) {
        getDetails(handlerId).addProcessedCount(type, 1);
    }

    public void addProcessedCount(String handlerId, int type, int count) {
      getDetails(handlerId).addProcessedCount(type, count);
    }
    
    /**
     * Replaces any earlier subCounts for the handler; printSubSummary prints it through its
     * toString.
     */
    public void addProcessedCount(String handlerId, int type, int count, Object subCounts) {
        getDetails(handlerId).addProcessedCount(type, count);
        getDetails(handlerId).subCounts = subCounts;
      }

    public void addCount(String handlerId, int status) {
        addCount(handlerId, status, 1);
    }
    
    public void addCount(String handlerId, int status, int count){
    	getDetails(handlerId).addCount(status, count);
    }
    
    public void addCount(String handlerId, int status, int count, Object subCounts) {
        getDetails(handlerId).addCount(status, count);
        getDetails(handlerId).subCounts = subCounts;
    }


    private CountDetails getDetails(String handlerId) {
      CountDetails details = (CountDetails)trackers.get(handlerId);
      if(details == null) {
        details = new CountDetails();
        details.handlerId = handlerId;
        trackers.put(handlerId, details);
      }
      
      // Keeps orders free of duplicates when a handler is reported many times.
      if (!orders.contains(handlerId)){
        orders.add(handlerId);
      }

      return details;
    }


    public void addExceptionCount(int count){
      exceptionCount += count;
    }
    
    public void addDebugExceptionCount(int count) {
    	debugExceptionCount += count;
    }
    

    public void printSummary(ObjectManagerSession session, PrintStream out, Log logger) throws Exception {
        
      Locale locale = session.getLocale();
      
      int totalObjects = 0;
      int totalRequests = 0;
      // Shadows the field of the same name; the total is summed again from each handler's
      // invalidCount.
      int validationErrors = 0;
      int verificationErrors = 0;
      StringBuffer sb = new StringBuffer();
      
      // Mode 3 prints the counts as an aligned table
      String leftPad = "";
    	// In verify mode every line is indented by a tab and labels are padded to 32 columns, so
    	// that the counts line up.
    	if(session.getMode() == CommonConstants.MODE_VERIFY) {
    		leftPad = "\t";
    	}
    	int maxLblLength = 32;
    	
    	for(int i=0; i<orders.size(); i++) {
        String handlerId = (String)orders.get(i);
        CountDetails details = (CountDetails)trackers.get(handlerId);

        totalObjects += details.processedObjectCount;
        totalRequests += details.processedRequestCount;
        validationErrors += details.invalidCount;
        verificationErrors += details.verifyFailedCount;

        String label = null;

        // A missing key or an unsupported locale throws, and the raw handler id is used as the
        // label.
        try {
            label = I18NUtil.getMessage("label." + handlerId + ".plural", locale);
        } catch (Exception e){
            label = handlerId;
        }
        
        String lblRightPad = "";
        if (session.getMode() == CommonConstants.MODE_VERIFY && details.getProcessedCount() > 0) {
            // A 9-character label gets 23 padding spaces plus one separating space; a label of 32
            // or more characters gets no padding at all.
            for(int j = 0; j < maxLblLength-label.length(); j++){
                lblRightPad += " ";
            }
          sb.append("\n" + leftPad + label + lblRightPad + " ");
        } else if (session.getMode() != CommonConstants.MODE_VERIFY) {
          sb.append("\n" + leftPad + label + lblRightPad + " ");
        } 
        
        if (session.getMode() != CommonConstants.MODE_VERIFY) {
        	sb.append(I18NUtil.getMessage("com.om.objects.processed",
        			locale,
        			new Object[] {new Integer(details.getProcessedCount())}));
        	
        } else if (session.getMode() == CommonConstants.MODE_VERIFY && details.getProcessedCount() > 0) {
          sb.append(details.getProcessedCount());
        }

	    // Runs for every handler in every mode, appending the breakdown and any subCounts after
	    // the count.
	    printSubSummary(details, sb, locale);
    	  
      }

      // Load mode shows the object total, plus a request total only when it is nonzero. Verify
      // mode shows objects and requests as one number under a rule. Dump mode shows the combined
      // number as a message. Any other mode adds no total line.
      if (session.getMode() == CommonConstants.MODE_LOAD) {

        sb.append("\n\n"+I18NUtil.getMessage("com.om.total.objects.processed",
        		locale,
        		new Object[] {new Integer(totalObjects)}));
        
        if (totalRequests > 0) {
        	sb.append("\n\n"+ I18NUtil.getMessage("com.om.total.requests.processed", locale,
            		new Object[] {new Integer(totalRequests)}));
        }

      } else if (session.getMode() == CommonConstants.MODE_VERIFY) {
        
          String label = I18NUtil.getMessage("com.om.objects.total", locale);

          String lblRightPad = "";
          for(int j = 0; j < maxLblLength-label.length(); j++){
              lblRightPad += " ";
          }

          sb.append("\n" + leftPad + "__________________________________");
          sb.append("\n" + leftPad + label + lblRightPad + " " + (totalObjects + totalRequests));
        
        
      } else if (session.getMode() == CommonConstants.MODE_DUMP) {
    	  sb.append("\n\n"+I18NUtil.getMessage("com.om.total.objects.processed",
          		locale,
          		new Object[] {new Integer(totalObjects + totalRequests)}));

      }

      
      // Validation errors and exceptions are always reported, verification errors only in verify
      // mode.
      sb.append("\n\n"+I18NUtil.getMessage("com.om.total.validation.errors", 
    		  									  locale, 
    		  									  new Object[] { new Integer(validationErrors) }));
      
      
      if (session.getMode() == CommonConstants.MODE_VERIFY) {
        sb.append("\n\n"+I18NUtil.getMessage("com.om.total.verification.errors", 
        		  									  locale, 
        		  									  new Object[] { new Integer(verificationErrors) }));
      }
      
      sb.append("\n\n"+I18NUtil.getMessage("com.om.total.exceptions",
    		  									  locale, 
    		  									  new Object[] { new Integer(exceptionCount) }));
      
      

      String summary = null;
      String summaryPart = null;
      
      // The summary is sent to the process in parts of at most 4000 characters, split at line ends
      if (session.getProcessId() != null) {
        summary = sb.toString();

        while(summary != null && summary.length()>0) {
          summaryPart = summary;
          if (summary.length() > 4000) {
            summaryPart = summary.substring(0, 4000);
            int endLine = summaryPart.lastIndexOf("\n");
            // A newline at index 0 does not count, which matters because each remainder starts
            // with one. Cutting there would give an empty part and leave summary unchanged, so the
            // loop would never end.
            if (endLine <= 0) {
              endLine = 4000;
            }
            summaryPart = summary.substring(0, endLine);
            // The remainder keeps the newline it was cut at, so each later part starts on a new
            // line, unless no line end was found and the part was cut at 4000 characters.
            // A 9000-character summary goes out as at least three parts.
            summary = summary.substring(endLine);
          } else {
            summary = null;
          }
          // Each part is a separate updateProcess call, sent in order, so a long summary reaches
          // the process as several updates.
          ProcessUtil.updateProcess(session.getAuroraSession().getAccessToken(), session.getProcessId(),
                                    8,
                                    summaryPart,
                                    95,
                                    new Date(),
                                    null,
                                    null,
                                     null,
                                     null,
                                     null);
        }
      }

      // Printing and logging use the whole text, whether or not it was also sent to the process.
      out.println(sb.toString());

      if (logger != null){
        logger.info(sb.toString());
      }

    }
    
    
    /**
     * The running count tells printSubCounts whether anything came before. With 2 created and 1
     * deleted, the text is " (" + created message + ", " + deleted message + ")". With every count
     * at zero, no parentheses are written.
     */
    private void printSubSummary(CountDetails details, StringBuffer sb, Locale locale) {
        
        int count = 0;
        
        printSubCounts("created", count, details.createCount, sb, locale);
        
        count += details.createCount;
  	  	printSubCounts("updated", count, details.updateCount, sb, locale);
        
  	  	count += details.updateCount;
  	  	printSubCounts("deleted", count, details.deleteCount, sb, locale);

  	  	count += details.deleteCount;
  	  	printSubCounts("enabled", count, details.enableCount, sb, locale);

  	  	count += details.enableCount;
  	  	printSubCounts("disabled", count, details.disableCount, sb, locale);

  	  	count += details.disableCount;
  	  	printSubCounts("skipped", count, details.skipCount, sb, locale);

  	  	count += details.skipCount;
  	  	if (count > 0) {
  	  		sb.append(")");
  	  	}
  	  	
  	  	if (details.subCounts != null) {
  	  		String s = details.subCounts.toString();
  	  		if (s != null && s.length() > 0) {
  	  			sb.append("\n" + s);
  	  		}
  	  	}
    	  
      }
      

      
      /**
       * The first nonzero count opens the parenthesis, and each later nonzero count is preceded by
       * a comma; zero counts write nothing.
       */
      private void printSubCounts(String event, int count, int subCount, StringBuffer sb, Locale locale) {
        if (count == 0 && subCount > 0) {
          sb.append(" (");
        } else if (count > 0 && subCount > 0) {
          sb.append(", ");
        } 
        
        if (subCount > 0) {
          sb.append(I18NUtil.getMessage("com.om.objects." + event, locale, new Object[] {new Integer(subCount)}));
        }

      }

      
      /**
       * Non-static, so addCount can raise the enclosing tracker's validationErrors and
       * verificationErrors. Its own exceptionCount field shadows the tracker's field.
       */
      private class CountDetails {
      	public String handlerId;
          public int processedObjectCount = 0;
          public int processedRequestCount = 0;
          
          public int invalidCount = 0;
          public int verifyFailedCount = 0;
          public int exceptionCount = 0;
          
          public int skipCount = 0;

          
          public int createCount = 0;
          public int updateCount = 0;
          public int deleteCount = 0;
          public int enableCount = 0;
          public int disableCount = 0;
          public int dumpCount = 0;
          public Object subCounts = null;

          public void addProcessedCount(int type, int count) {

            if (type == IObjectManagerHandler.TYPE_OBJECT) {
              processedObjectCount += count;
            } else if (type == IObjectManagerHandler.TYPE_REQUEST) {
              processedRequestCount += count;
            }
            
          }
          
          /**
           * Statuses matching none of the branches are ignored. STATUS_EXCEPTION raises only this
           * handler's exceptionCount, not the tracker total.
           */
          public void addCount(int status, int count){
        	  
      		if (status == IObjectManagerHandler.STATUS_SKIPPED) {
      			skipCount += count;
      		} else if (status == IObjectManagerHandler.STATUS_VALIDATION_ERROR) {
          		validationErrors += count;
              	invalidCount += count;
          	} else if (status == IObjectManagerHandler.STATUS_VERIFICATION_ERROR) {
      	  		verificationErrors += count;
      	  		verifyFailedCount += count;
      	  	} else if (status == IObjectManagerHandler.STATUS_CREATED) {
      	  		createCount += count;
      	  	} else if (status == IObjectManagerHandler.STATUS_UPDATED) {
      	  		updateCount += count;
      	  	} else if (status == IObjectManagerHandler.STATUS_DELETED) {
      	  		deleteCount += count;
      	  	} else if (status == IObjectManagerHandler.STATUS_ENABLED) {
      	  		enableCount += count;
      	  	} else if (status == IObjectManagerHandler.STATUS_DISABLED) {
      	  		disableCount += count;
      	  	} else if (status == IObjectManagerHandler.STATUS_EXCEPTION) {
      	  		exceptionCount += count;
      	  	}

          }

          public int getProcessedCount() {
            return processedObjectCount + processedRequestCount;
          }
      }
}
