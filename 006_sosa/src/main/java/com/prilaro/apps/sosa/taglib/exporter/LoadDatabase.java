package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * Tag that writes a batch file into masterDir, runs it, and polls a ProcessStreamReader on its
 * output until the reader reports an error, finishes, or goes quiet for a minute. The outcome goes
 * to the ExporterReportForm found in page scope under formName. doStartTag always returns the
 * superclass value, so the page carries on whatever happens.
 */
public class LoadDatabase extends TagSupport implements Tag
{
    static Log logger = LoggerFactory.getLogger(); 

    private static final String ERROR_UNKNOWN = 
        "An unknown error occurred while loading the database. Check the log file for more information.";
    private static final String ERROR_DB = 
        "An error occurred while loading the database. Check the log file for more information.";
    private static final String ERROR_DB_TIMEOUT = 
        "Terminating operation due to timeout: ";
    
    private static final String LOAD_DB_CMD_NAME = "LoadDatabase.cmd";

    
    /**
     * Batch-file text. %%i is the loop variable as written inside a .cmd file. %1, %2 and %3 are
     * the first three arguments passed to the file. Each *_oracle.ctl file in the working
     * directory gets its own sqlldr call.
     */
    private static final String LOAD_DB_CMD = "for %%i in (*_oracle.ctl) do sqlldr control=%%i userid=%1/%2@%3";

    private String formName;
    private String url;
    private String user;
    private String pw;
    private String masterDir;

    public int doStartTag() throws JspException 
    {
        HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
        HttpSession httpSession = httpRequest.getSession(true);
        // A null opSession means there is no usable session; the tag then does nothing and leaves
        // the form untouched.
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);
        
        // If the session is invalid, we just return.
        if (opSession != null)
        {
            ExporterReportForm form = (ExporterReportForm) pageContext.getAttribute(
                getFormName(), PageContext.PAGE_SCOPE);


            try
            {
                // cmd to load db
                String cmd = getMasterDir() + File.separator + 
                    LoadDatabase.LOAD_DB_CMD_NAME;
    
                String arg1 = user;
                String arg2 = pw;
                // The order user, pw, url must match %1/%2@%3 in LOAD_DB_CMD.
                String arg3 = url;
                
                // This is the process working directory, so the *_oracle.ctl pattern is matched
                // against the files in masterDir.
                File masterDir = new File(getMasterDir());
                // The file is rewritten on every run, replacing any existing LoadDatabase.cmd, so
                // it always holds the current LOAD_DB_CMD.
                createCmdFile();
                
               // Run the process
                if (logger.isDebugEnabled())
                {
                    logger.debug("Execing the process for cmd: " + cmd);
                }
                
                Runtime rt = Runtime.getRuntime();
                // Each argument is passed as a separate array element rather than split from one
                // string. A null environment makes the child inherit this JVM's environment.
                Process process = rt.exec(new String[] {cmd,arg1,arg2,arg3}, null, masterDir);
                           
                // The allowed list is empty, so any output chunk containing "error" ends the run
                // as failed.
                ProcessStreamReader psr = new ProcessStreamReader(process, getAllowedErrorsList());
                
                // The output is drained on its own thread so the child cannot block on a full
                // output pipe while this thread polls.
                Thread t = new Thread(psr);
                t.start();                 
               
                // lastRead mirrors psr.getLastReadTime(). lastChecked is when the loop first saw
                // that value stay the same; 0 means no quiet period has started yet.
                long lastRead = 0;
                long lastChecked = 0;
                long currentTime = 0;

                while(true)
                {
                    // Sleep a bit and then check the status of the procecess stream reader
                    try
                    {
                        // Polls every 500 ms, so each status check is at least half a second
                        // apart.
                        Thread.sleep(500);
                    }
                    catch (Exception ignore) {}

                    // Check the process stream to see what the state is 
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Checking load db status: " + psr.getStatus());
                    }

                    // If there was an error while running the process or reading the
                    // stream, display it to the user and get out
                    if (psr.getStatus() == ProcessStreamReader.STATUS_ERROR)
                    {
                        closeProcess(process);
                        
                        logger.error(ERROR_DB);  
                        // A non-null exception means reading the stream itself failed, which is
                        // reported as unknown. Otherwise the output contained "error", and the
                        // matching chunk is in getErrorMessage().
                        Exception e = psr.getException();
                        if (e != null)
                        {
                            logger.error(e.toString());    
                            form.setStatus("error");
                            form.setStatusMessage(ERROR_UNKNOWN);   
                        }
                        else
                        {
                            logger.error(psr.getErrorMessage());
                            form.setStatus("error");
                            form.setStatusMessage(ERROR_DB);   
                        }
                        
                        break;
                    }           
                    
                    // Check to see if we can check for a possible timeout. If the 
                    // status is still PROCESSING then check to see if data has 
                    // been read from the stream within the timeout period. If not
                    // then display the last messages from the process to the user.
                    else if (psr.getStatus() == ProcessStreamReader.STATUS_PROCESSING)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("Last read: " + psr.getLastReadTime());
                        }    
                        
                        // If last read is not the same as  psr last read
                        if (lastRead != psr.getLastReadTime())
                        {
                            // Update local vars, set lastChecked to 0 then continue checking
                            lastRead = psr.getLastReadTime();
                            lastChecked = 0;
                            continue;
                        }
                        else 
                        {
                            // check to see if last check is still 0. If it is, 
                            // then set it to the current clock time
                            if (lastChecked == 0)
                            {
                                lastChecked = System.currentTimeMillis();
                                continue;
                            }
                            
                            // If Last Check is not 0 then it was set a previous time
                            // so check it against the timeout.
                            else
                            {
                                currentTime = System.currentTimeMillis();
                                // If the current time is greater than the 
                                // specified timeout time...
                                if ((currentTime - lastChecked) >= (60 * 1000))
                                {
                                    // Get the last 5 statements as a String
                                    String msgs = psr.getLastMessages(5);
                                    
                                    // Display the messages to the user
                                    logger.error(ERROR_DB_TIMEOUT);
                                    logger.error(ERROR_DB);     
                                    logger.error(msgs);        
                                    form.setStatus("error");
                                    form.setStatusMessage(ERROR_DB);   
                                    closeProcess(process);
                                    break ;
                                }                                
                                
                                // If current time is still under the timeout period then 
                                // just continue checking
                                else
                                {
                                    continue; 
                                }
                            }
                        }
                    }
                    
                    // Set a success message for the user and stop the processing here
                    else if (psr.getStatus() == ProcessStreamReader.STATUS_COMPLETE)
                    {
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("Database loaded.");
                        }
                        
                        // Only the message is set here. The form's status keeps whatever value it
                        // already had.
                        form.setStatusMessage("Load completed successfully");
                        break;
                    }   
                }
            }
            catch (Exception e)
            {
                // Catches failures outside the reader, such as writing the cmd file or starting
                // the process.
                logger.error(ERROR_UNKNOWN);     
                logger.error(e.toString());    
                form.setStatus("error");
                form.setStatusMessage(ERROR_UNKNOWN);   
            }
        }
        
        return super.doStartTag();
    }

    /**
     * Writes LOAD_DB_CMD to masterDir/LoadDatabase.cmd using the platform default charset. Errors
     * on open or write propagate to the caller, while errors on flush and close are swallowed.
     */
    private void createCmdFile() throws Exception
    {
        FileOutputStream fos = null;
        
        try
        {
            File f = new File(getMasterDir() + File.separator + 
                LoadDatabase.LOAD_DB_CMD_NAME);
            fos = new FileOutputStream(f);
            fos.write(LoadDatabase.LOAD_DB_CMD.getBytes());
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.flush();    
                }
            }
            catch (Exception ignore) {}

            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (Exception ignore) {}    
        }    
    }
    
    /**
     * Each entry is a case-insensitive substring that exempts an output chunk containing "error".
     * An empty list exempts nothing.
     */
    private List getAllowedErrorsList()
    {
        // No errors are allowed
        return new ArrayList();
    }

    /**
     * Closes the given process.
     * @param process
     */
    private void closeProcess(Process process)
    {
        try
        {
            process.destroy();
        }
        catch (Exception e)
        {
            // Only logged, the process is being terminated anyway
            if (logger.isDebugEnabled())
            {
                logger.debug("Terminating the process caused an exception. Under most conditions this can be safely ignored");
                logger.debug(e.toString());
            }
        
            e.printStackTrace();
        }            
    }
    
    /**
     * @return Returns the formName.
     */
    public String getFormName()
    {
        return formName;
    }

    /**
     * @param formName The formName to set.
     */
    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    /**
     * @return Returns the url.
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * @param url The url to set.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * @return Returns the user.
     */
    public String getUser()
    {
        return user;
    }

    /**
     * @param user The user to set.
     */
    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * @return Returns the pw.
     */
    public String getPw()
    {
        return pw;
    }

    /**
     * @param pw The pw to set.
     */
    public void setPw(String pw)
    {
        this.pw = pw;
    }

    /**
     * @return Returns the masterDir.
     */
    public String getMasterDir()
    {
        return masterDir;
    }

    /**
     * @param masterDir The masterDir to set.
     */
    public void setMasterDir(String masterDir)
    {
        this.masterDir = masterDir;
    }

    
    /**
     * Clears all attributes before calling the superclass release.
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
