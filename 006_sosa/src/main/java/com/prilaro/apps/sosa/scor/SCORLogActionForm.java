/*
 * Holds a session's log entries split into error, warning and info lists, plus the session name
 * and a log level that decides which lists getLogs exposes. getLogs rebuilds its array on each
 * call from the current level, and clear resets all lists to empty.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;

/**
 * ActionForm for the log entries found in a ruleset execute session.
 *
 * @sl:tagfile library="generic.tld"
 * @sl:tagfile library="sosa.tld"
 * 
 * @struts:form name="SCORLogActionForm"
 *         extends="com.prilaro.apps.common.AbstractActionForm"
 */
public class SCORLogActionForm extends AbstractActionForm
{
	private ArrayList _errorLogEntries = new ArrayList();
	
	private ArrayList _warningLogEntries = new ArrayList();
	
	private ArrayList _infoLogEntries = new ArrayList();

	/**
	 * Rebuilt by getLogs on each call; its length is 3, 2 or 1 depending on the level.
	 */
	private ArrayList[] _logs;
	
	/**
	 * Compared case-sensitively against "HIGH" and "MEDIUM", so callers pass an upper-case value;
	 * it must be set before getLogs is called.
	 */
	private String _logLevel;
	
	private String _name;

	public static String KEY = "SCORLogActionForm";

	public void setErrorLogEntries(ArrayList errorLogEntries) 
	{
		_errorLogEntries = errorLogEntries;
	}

	public ArrayList getErrorLogEntries() 
	{
		return _errorLogEntries;
	}

	public void setWarningLogEntries(ArrayList warningLogEntries) 
	{
		_warningLogEntries = warningLogEntries;
	}

	public ArrayList getWarningLogEntries() 
	{
		return _warningLogEntries;
	}

	public void setInfoLogEntries(ArrayList infoLogEntries) 
	{
		this._infoLogEntries = infoLogEntries;
	}
	
	public ArrayList getInfoLogEntries() 
	{
		return this._infoLogEntries;
	}

	public String getName() 
	{
		return _name;
	}
	public void setName(String name) 
	{
		_name = name;
	}

	/**
	 * Returns the entry lists shown for the log level: errors, then warnings, then info.
	 */
	public ArrayList[] getLogs()
	{
		// Example: "HIGH" returns [errors, warnings, info], "MEDIUM" returns [errors, warnings],
		// and any other value, such as "LOW", returns [errors] only.
		if(_logLevel.equals("HIGH"))
		{
			_logs = new ArrayList[3];
			_logs[0] = _errorLogEntries;
			_logs[1] = _warningLogEntries;
			_logs[2] = _infoLogEntries;
		}
		else if(_logLevel.equals("MEDIUM"))
		{
			_logs = new ArrayList[2];
			_logs[0] = _errorLogEntries;
			_logs[1] = _warningLogEntries;
		}
		else
		{
			_logs = new ArrayList[1];
			_logs[0] = _errorLogEntries;
		}

		return _logs;
	}

	public void setLogLevel(String logLevel)
	{
		_logLevel = logLevel;
	}

	@Override
	public void clear()
	{
		super.clear();
		_errorLogEntries = new ArrayList();
		_warningLogEntries = new ArrayList();
		_infoLogEntries = new ArrayList();
		// After clear the array holds three nulls until getLogs is called again.
		_logs = new ArrayList[3];
	}
}
