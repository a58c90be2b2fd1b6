/*
 * Runs an upload as a queued background process, driving the FastMapLoader passed to the
 * constructor. process validates the template and stops if the loader's log holds errors.
 * Otherwise it walks the resources grouped by content type, in the configured content type order,
 * calling generateResource on each and tallying the returned status codes. Along the way it
 * reports localized status messages and percentage progress through updateProcess. The
 * percentComplete field is shared between process and getProcessPercentCompleteDelta, and the
 * session keep-alive turned on in the constructor is turned off again when process ends.
 */
package com.prilaro.apps.common.tools.fastmap.process;

import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.framework.process.AbstractProcess;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class performs the FastMap data uploads
 */
public class FastMapProcess extends AbstractProcess
{
    /**
     * Returned by getQueueName to name the queue this process runs on.
     */
    private static final String QUEUE_NAME = "fastmap.queue";
    
    /** The base FastMap registry location. */
    public static final String REGISTRY_FASTMAP = "/OpenPages/Applications/GRCM/FastMap";

    /** Registry setting for the number of concurrent FastMap jobs. */
    public static final String REGISTRY_CONCURRENT_JOBS = REGISTRY_FASTMAP + "/Concurrent FastMap Jobs";

    /**
     * Used when the registry has no usable concurrency setting.
     */
    private static final int DEFAULT_CONCURRENCY = 1;
    
    /**
     * Share of the progress percentage given to validation; the other 90 percent is spread over
     * the uploaded records.
     */
    private static final int VALIDATION_PCT = 10;
    
    private FastMapLoader fastMap;
    
    /**
     * Running percentage already reported. It is read and advanced only by
     * getProcessPercentCompleteDelta after process seeds it with VALIDATION_PCT.
     */
    private int percentComplete = 0;
    
    public FastMapProcess(AuroraAccessToken parent, 
                          String description, 
                          int maxExecutionTime, 
                          FastMapLoader fastMap) 
        throws Exception
    {
        super(parent, 
              90, 
              ProcessUtil.getProcessName(90),
              description, null, true, maxExecutionTime);
        
        this.fastMap = fastMap;
        // Keeps the session alive for the whole upload; the finally block in process turns this
        // off again.
        this.fastMap.getSession().setKeepAlive(true);
    }

    @Override
    public void process() throws Exception 
    {
        try {
            
            long startTime = System.currentTimeMillis();
            long validationTime = 0;
            
            I18NService i18nSvc = fastMap.getSession().getI18NService();
            
            // log the start of the process
            updateProcess(4,
                          getKeyValue("com.fm.process.status.initialized", i18nSvc),
                          0,
                          new Date(),
                          null,
                          getKeyId("com.fm.process.status.initialized", i18nSvc),
                          null);
            
            validationTime = System.currentTimeMillis();
            fastMap.validateFastMapTemplate();
            // Elapsed validation time in milliseconds, printed only in debug mode.
            validationTime = System.currentTimeMillis() - validationTime;
            
            // get the resources to upload
            Map<String,List<OPResource>> resourceMap = fastMap.getResourceManager().getResources();
            
            // stop if validation found errors
            if (fastMap.getOPLog().getNumberOfErrors() > 0) {
                updateProcess(12,
                			  getKeyValue("com.fm.process.status.exception.validation", i18nSvc),
                			  100,
                			  null,
                			  new Date(),
                			  getKeyId("com.fm.process.status.exception.validation", i18nSvc),
                			  null);
                // Returning here still runs the finally block, so the input file is deleted and
                // keep-alive is released even when validation fails.
                return;
            }
            
            int totalCount = 0;
            // count total number of records to process
            for (List<OPResource> resources: resourceMap.values()) {
                // Counts every resource in the map, including those of content types that are not
                // in the configured list and so are never uploaded by the loop below.
                totalCount += resources.size();
            }
            
            List<String> params = getStringParamList(totalCount);
            
            // Validation is done, so progress starts at the validation share of 10 percent.
            percentComplete = VALIDATION_PCT;
            
            updateProcess(8,
                    StringUtil.formatMessage(getKeyValue("com.fm.process.status.preparing.upload", i18nSvc), params.toArray()),
                    percentComplete,
                    new Date(),
                    null,
                    getKeyId("com.fm.process.status.preparing.upload", i18nSvc),
                    params);

            // Timestamp for the time-based progress updates; it is reset only when that branch
            // runs.
            long lastPercentUpdate = System.currentTimeMillis();

           
            MetaDataService mdSvc = fastMap.getSession().getMetaDataService();
            
            int currentRecord = 0;
            int created = 0;
            int skipped = 0;
            int conflicts = 0;
            int deleted = 0;
            int updated = 0;
            
            // Under 100 records the interval is totalCount+1, which currentRecord never reaches,
            // so only the two-second timer reports progress. Otherwise totalCount / 9 is integer
            // division before Math.ceil, so 1000 records give 111.0 and an update every 111
            // records.
            double updateInterval = (totalCount < 100) ? 
                                              totalCount+1 : Math.ceil(totalCount / 9); // update percentage in about 10% increments        
            
            // process the content types in their configured order
            List<String> contentTypes = fastMap.getOptions().getContentTypeSettings().getContentTypes();
                  
            // process each content type
            for (String contentType : contentTypes) 
            {
                List<OPResource> resources = resourceMap.get(contentType);
                
                // Configured content types with no resources in the map are skipped.
                if (resources == null) continue;

                ContentType cType = mdSvc.getContentType(contentType);
            
                // get the label and plural of this object for messaging
                I18NContentTypeString ctStr = (I18NContentTypeString) i18nSvc.getObjectString(cType.getContentTypeId(), fastMap.getSession().getLocaleId());
                
                // Picks the singular label for exactly one resource and the plural label
                // otherwise, so the message reads correctly.
                params = getStringParamList(resources.size(), resources.size() == 1 ? 
                                            ctStr.getSingularLabel() : ctStr.getPluralLabel());
                
                updateProcess(8,
                        StringUtil.formatMessage(getKeyValue("com.fm.process.status.processing", i18nSvc), params.toArray()),
                        0,
                        null,
                        new Date(),
                        getKeyId("com.fm.process.status.processing", i18nSvc),
                        params);
                
                int status;
                                
                // process each resource
                for (OPResource resource : resources) 
                {
                    currentRecord++;
                    
                    // create the object
                    try
                    {
                        // Result codes from the loader: 1 created, 2 updated, 3 deleted, 0
                        // skipped, 4 conflict. Any other value is not counted.
                        status = fastMap.generateResource(resource);
                        if (status == 1) {
                            created++;
                        } else if (status == 2) {
                            updated++;
                        } else if (status == 3) {
                            deleted++;
                        } else if (status == 0) {
                            skipped++;
                        } else if (status == 4) {
                            conflicts++;
                        }
                    }
                    catch (Exception e)
                    {
                        // A single failing resource aborts the whole upload. The new exception's
                        // message names the sheet, the row origin and the localized error, and
                        // finishProcess reports that message.
                        LoggerFactory.getLogger().error("Exception during FastMap upload.", e);
                        params = new ArrayList<String>();
                        params.add(resource.getSheetName());
                        params.add(Integer.toString(resource.getRowOrigin()));
                        params.add(OPUtil.getLocalizedError(e, resource, fastMap.getSession()));
                        throw new Exception(
                                StringUtil.formatMessage(getKeyValue("com.fm.process.status.exception.general", i18nSvc), 
                                                         params.toArray()));
                    }
                    
                    // update percentage completed
                    if ( (currentRecord % updateInterval) == 0)
                    {
                        // update the process status
                        params = getStringParamList(currentRecord, null);
                        // getProcessPercentCompleteDelta advances percentComplete as a side
                        // effect, so its result must be passed on here rather than computed a
                        // second time.
                        updateProcess(8,
                                      StringUtil.formatMessage(getKeyValue("com.fm.process.status.processed", i18nSvc), params.toArray()),
                                      getProcessPercentCompleteDelta(currentRecord, totalCount),
                                      null,
                                      new Date(),
                                      getKeyId("com.fm.process.status.processed", i18nSvc),
                                      params);
                    } else if (2000 < (System.currentTimeMillis() - lastPercentUpdate)){
                        // If more than two seconds have passed since the last timed update,
                        // progress is pushed even between interval points, but only when it has
                        // grown by at least one whole percent.
                        int delta = getProcessPercentCompleteDelta(currentRecord, totalCount);
                        if (delta > 0 ) { // update at least 1%
                            updateProcess(8, delta);
                        }
                        lastPercentUpdate = System.currentTimeMillis();
                    }
                }
           
                // Rebuilds the parameters, because the per-record updates above replaced params
                // with the record count.
                params = getStringParamList(resources.size(), 
                        					resources.size() == 1 ? ctStr.getSingularLabel() : ctStr.getPluralLabel());
                
                // we're done processing this content type
                updateProcess(8,
                        StringUtil.formatMessage(getKeyValue("com.fm.process.status.finished.processing", i18nSvc), params.toArray()),
                        getProcessPercentCompleteDelta(currentRecord, totalCount),
                        null,
                        new Date(),
                        getKeyId("com.fm.process.status.finished.processing", i18nSvc),
                        params);
            }
            
            // The order created, updated, deleted, skipped, conflicts must match the placeholders
            // of the completion message.
            List<String> counts = new ArrayList<String>();
            counts.add(String.valueOf(created));
            counts.add(String.valueOf(updated));
            counts.add(String.valueOf(deleted));
            counts.add(String.valueOf(skipped));
            counts.add(String.valueOf(conflicts));
            
            // upload is complete
            updateProcess(16,
          				  StringUtil.formatMessage(getKeyValue("com.fm.process.status.upload.complete", i18nSvc), counts.toArray()),
          				  100,
          				  null,
          				  new Date(),
          				  getKeyId("com.fm.process.status.upload.complete", i18nSvc),
          				  counts);
            
            // get milestone times
            if (fastMap.getOptions().getInputSettings().getDebugMode()) {
                // Debug timing; the writer times are read from public fields on the loader's
                // writer.
                System.out.println("TOTAL VALIDATION TIME = " + validationTime + "ms.");
                System.out.println("TOTAL MIDDLETIER TIME = " + fastMap.getFastMapWriter().middleTierTime + "ms.");
                System.out.println("TOTAL REPSRV TIME = " + fastMap.getFastMapWriter().associateTime + "ms.");
                System.out.println("OTHER WRITER TIME = " + fastMap.getFastMapWriter().totalTime + "ms.");
                System.out.println("TOTAL PROCESS TIME = " + (System.currentTimeMillis() - startTime) + "ms.");
            }
        } finally {
            
            // delete the file
            String inputPath = fastMap.getOptions().getInputSettings().getInputPath();
            
            File file = new File(inputPath);
            // The uploaded input file is removed whether the upload succeeded, failed validation
            // or threw; the boolean result of delete is not checked.
            file.delete();
            
            // Pairs with the keep-alive set in the constructor.
            fastMap.getSession().setKeepAlive(false);
        }
    }
    
    /**
     * This method returns the Process Percentage Complete delta.
     * The first 10% are taken by validation, the remaining 90% are
     * split over the processed records. If the delta is greater than
     * zero it will ALSO update the global percentage variable to the
     * new value, otherwise zero is returned.
     * 
     * @param recordsProcessed
     * @param totalRecords
     * @return 
     */
    private int getProcessPercentCompleteDelta(int recordsProcessed, int totalRecords) {
        
        // Example: 111 of 1000 records gives 10 + 9.99 = 19.99, truncated to 19. With
        // percentComplete at 10, the delta is 9 and percentComplete becomes 19. It is called only
        // after at least one record, so totalRecords is at least 1.
        int newPercentComplete = new Double(VALIDATION_PCT + 
                                       (90.0 * (recordsProcessed) / totalRecords)).intValue();
        
        int percentCompleteDelta = newPercentComplete - percentComplete;
        
        // Truncation can leave the percentage unchanged between calls; zero is returned then and
        // percentComplete is not touched.
        if (percentCompleteDelta > 0) {
            percentComplete = newPercentComplete;
            return percentCompleteDelta;
        } 

        return 0;
    }
    
    @Override
	protected void finishProcess(Throwable faultException) throws Exception 
	{
	    // Does nothing if the process is already finished, so a second call has no effect.
	    if (!this.isFinished()) 
	    {
	    	// A description that is only whitespace is replaced by an empty string in the
	    	// messages.
	    	String description = _process.getDescription().trim().isEmpty() ? "" : _process.getDescription();
	    	
	        if (faultException != null) {
	        	LoggerFactory.getLogger().error("Exception during FastMap upload.", faultException);
	        			
	            // Uses the cause's message when the exception has none, and an empty string if
	            // neither has one.
	            String message = faultException.getMessage();
	            if (message == null && faultException.getCause() != null) {
	                message = faultException.getCause().getMessage();
	            }
	            
	            finishProcessWithError(message == null ? "" : message,
	                                   description);
	        }
	        else {
	            // Success path: reports completion at 100 percent with the description as the
	            // single message parameter.
	            updateProcess(16,
	                          MessageFormat.format(getAppStringKeyValue("com.label.process.status.completed.success"), description),
	                          100,
	                          null,
	                          new Date(),
	                          getAppStringKeyId("com.label.process.status.completed.success"),
	                          Collections.singletonList(description),
	                          null);
	        }
	    }
	}
	
	/**
	 * Create a String List format with parameters to feed
	 * to the platform I18N lookup mechanism.
	 */
	private List<String> getStringParamList(Object param1) {
	    
	    // Null parameters are dropped, so this yields a list with at most one entry.
	    return getStringParamList(param1, null);
	}
	
    private List<String> getStringParamList(Object param1, Object param2) {
        
        // Parameters are added in order and nulls are skipped, so the list can have zero, one or
        // two entries.
        List<String> paramList = new ArrayList<String>();
        
        if (param1 != null) {
            paramList.add(param1.toString());
        }
        
        if (param2 != null) {
            paramList.add(param2.toString());
        }
        
        return paramList;
    }
    
    private String getKeyValue(String name, I18NService i18nSvc) throws Exception {
        
        // Looks up the key afresh on each call; getKeyId repeats the same lookup to get the id.
        I18NStringKey key = i18nSvc.getKey(name);
        return key.getKeyValue();
        
    }
    
    private KeyId getKeyId(String name, I18NService i18nSvc) throws Exception {
        
        I18NStringKey key = i18nSvc.getKey(name);
        return key.getKeyId();
        
    }
	
	@Override
    public String getQueueName()
    {
        return QUEUE_NAME;
    }

    @Override
    public int getMaxConcurrency()
    {
        // The default stays in place if the registry value cannot be parsed, because the
        // NumberFormatException is caught and ignored.
        int max = DEFAULT_CONCURRENCY;
        try
        {
            max = Registry.getIntValue(REGISTRY_CONCURRENT_JOBS, DEFAULT_CONCURRENCY);  
        } 
        catch (NumberFormatException e)
        {
    
        }
        return max;
    }

    @SuppressWarnings({ "deprecation" })
	@Override
	public void log(int logLevel, String Msg) {
		
		// For log level: Message Sent (Queued)
		// We will update the initial log level. 
	    if (logLevel == 200004) { 
	    	// Only this log level updates the process, recording the queued status; every other
	    	// level is ignored, and any failure here is swallowed.
	    	try {
	    	    
        		I18NService i18nSvc = fastMap.getSession().getI18NService();
        		
        		updateProcess(2,
                			  getKeyValue("com.fm.process.status.queued", i18nSvc), 
                			  0,
                			  new Date(),
                			  null,
                			  getKeyId("com.fm.process.status.queued", i18nSvc),
                			  null);
	    	}
	    	catch (Exception ex) {}
		}
	}
}
