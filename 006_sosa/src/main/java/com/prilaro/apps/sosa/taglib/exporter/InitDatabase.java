/*
 * Serves as a JSP tag that runs sqlplus as a child process to execute MasterInitTables.ddl from
 * masterDir against the database given by url, user and pw. A ProcessStreamReader on its own
 * thread consumes the process output, and doStartTag polls its status every three seconds. The
 * loop stops on an error status, on a complete status, or when no new output has been read for 60
 * seconds. Failures set status "error" and a message on the ExporterReportForm found in page scope
 * under formName; on success this tag leaves the form untouched.
 */
package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

public class InitDatabase extends TagSupport implements Tag
{
    static Log logger = LoggerFactory.getLogger();

    private static final String ERROR_UNKNOWN = "An unknown error occurred " +
        "while initializing the database. Check the log file " +
        "for more information.";

    private static final String ERROR_DB = "An error occurred while " +
        "initializing the database. Check the log file " +
        "for more information.";

    /**
     * Logged on its own line just before the final messages of a stalled run.
     */
    private static final String ERROR_DB_TIMEOUT = "Terminating operation due " +
    "to timeout: ";

    private String formName;
    private String url;
    private String user;
    private String pw;
    private String masterDir;
    
    public InitDatabase()
    {
    }


    public int doStartTag() throws JspException
    {
        HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
        HttpSession httpSession = httpRequest.getSession(true);
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);        
        
        if(opSession != null)
        {
        	ExporterReportForm form = (ExporterReportForm)pageContext.getAttribute(getFormName(), PageContext.PAGE_SCOPE);

            try
            {
                // initialize the database
            	String[] cmd = new String[] {
            			"sqlplus",
            			this.user + "/" + this.pw + "@" + this.url,
            			"@" + "\"" + this.getMasterDir() + File.separator + "MasterInitTables.ddl\""
            	};
                
                // Keep the password out of the log
                if(logger.isDebugEnabled())
                    logger.debug("Execing the process for cmd: " + cmd[0] + " " + this.user + "/****@" + this.url + " " + cmd[2]);
                
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(cmd);
                
                // Initialize the stream reader for the process output
                ProcessStreamReader processReader = new ProcessStreamReader(process, getAllowedErrorsList());                
                Thread thread = new Thread(processReader);
                // Running the reader on its own thread lets this thread poll and, on a stall, stop
                // the process.
                thread.start();

                // lastRead holds the last read time seen, and lastChecked holds when that value
                // was first seen unchanged, with 0 meaning no stall is being timed.
                long lastRead = 0;
            	long lastChecked = 0;
            	long currentTime = 0;
            	
            	// Apart from exceptions, the loop ends only through its three breaks; a status
            	// matching none of the constants simply waits another round.
            	while(true)
            	{
                	// Interrupts during the pause are ignored, so each round waits up to three
                	// seconds regardless.
                	try { Thread.sleep(3000); } catch(Exception e) { };
                	
                	if(logger.isDebugEnabled())
                		logger.debug("Checking init db status: " + processReader.getStatus());
                	
                	// Status 2: error
                	if(processReader.getStatus() == ProcessStreamReader.STATUS_ERROR)
                	{
                		closeProcess(process);                		
                		logger.error(ERROR_DB);
                		
                		Exception e = processReader.getException();
                		
                		// A caught exception inside the reader gives the generic message, while an
                		// error reported from the process output gives ERROR_DB.
                		if(e != null)
                		{
                			e.printStackTrace();
                			logger.error(e.toString());
                    		form.setStatus("error");
                    	    form.setStatusMessage(ERROR_UNKNOWN);
                		}
                		else
                		{
                			logger.error(processReader.getErrorMessage());
                    		form.setStatus("error");
                    	    form.setStatusMessage(ERROR_DB);
                		}
                		
                		break;
                	}
                	// Status 1: still running
                	else if(processReader.getStatus() == ProcessStreamReader.STATUS_PROCESSING)
                	{
                		if(logger.isDebugEnabled())
                			logger.debug("Last read: " + processReader.getLastReadTime());
                		
                		// The first unchanged poll only starts the clock. For example, with no new
                		// output after lastChecked = T, polls at T+3 s through T+57 s continue,
                		// and the first poll at or after T+60 s ends the run.
                		if(lastRead == processReader.getLastReadTime())
                		{
                    		if(lastChecked == 0)
                    		{
                    			lastChecked = System.currentTimeMillis();
                    			continue;
                    		}
                    			
                    		currentTime = System.currentTimeMillis();
                    		
                    		if(currentTime - lastChecked >= 60000)
                    		{
                    			// Get the last messages then stop the process
                    			String msgs = processReader.getLastMessages(5);
                    			
                    			logger.error(ERROR_DB_TIMEOUT);
                        		logger.error(ERROR_DB);
                    			logger.error(msgs);

                        		form.setStatus("error");
                        	    form.setStatusMessage(ERROR_DB);
                        	    
                        	    // Stop the process
                    			closeProcess(process);
                    			
                    			break;
                    		}
                		}
                		else
                		{
                			// New output was read, so the stall timer is reset.
                			lastRead = processReader.getLastReadTime();
                			lastChecked = 0;
                		}
                	}
                	// Status 3: finished
                	else if(processReader.getStatus() == ProcessStreamReader.STATUS_COMPLETE)
                	{
                		if(logger.isDebugEnabled())
                			logger.debug("Database initialized.");
                		
                		break;
                	}
            	}
            }
            catch(Exception e)
            {
            	logger.error(ERROR_UNKNOWN);
                logger.error(e.toString());

        		form.setStatus("error");
            	form.setStatusMessage(ERROR_UNKNOWN);
            }
        }
        
        return super.doStartTag();
    }		

    /**
     * Builds a new one-entry list on each call and hands it to the reader as its allowed errors.
     */
    private List getAllowedErrorsList()
    {
    	// Initialize the allowed stream errors
    	ArrayList list = new ArrayList();
    	list.add("ORA-00942");
    	
    	return list;
    }
    /**
     * Writes "quit" to the process's standard input so sqlplus can end by itself, then calls
     * destroy in all cases. The flush and close in finally swallow every exception, including when
     * das was never created because getOutputStream failed.
     */
    private void closeProcess(Process process)
    {
        // Send the quit command
        DataOutputStream das = null;
        
        try
        {
            das = new DataOutputStream(process.getOutputStream());
            das.writeBytes("quit\n");
        }
        catch(Exception e)
        {
            logger.error(e);
        }
        finally
        {
            try { das.flush(); } catch(Exception e) {}
            try { das.close(); } catch(Exception e) {}
        }

        try
        {
            process.destroy();
        }
        catch(Exception e) 
        { 
            if(logger.isDebugEnabled())
            {
                logger.debug("Terminating the process caused an exception. Under most conditions this can be safely ignored");
                logger.debug(e.toString());
            }
            
            e.printStackTrace();
        }
    }
    
    public String getFormName()
    {
        return this.formName;
    }
    
    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    public String getUrl()
    {
        return this.url;
    }


    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUser()
    {
        return user;
    }


    public void setUser(String user)
    {
        this.user = user;
    }


    public String getPw()
    {
        return pw;
    }


    public void setPw(String pw)
    {
        this.pw = pw;
    }


    public String getMasterDir()
    {
        return masterDir;
    }


    public void setMasterDir(String masterDir)
    {
        this.masterDir = masterDir;
    }
    
    /**
     * Clears the connection settings, including the password, before the container reuses or
     * discards the instance.
     */
    public void release()
    {
        initState();
        super.release();
    }

    protected void initState()
    {
        formName = null;
        user = null;
        url = null;
        pw = null;
        masterDir = null;
    }
}
