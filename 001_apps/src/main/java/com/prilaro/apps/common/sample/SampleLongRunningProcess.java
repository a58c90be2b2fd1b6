/*
 * Simulates a long-running background job so that progress reporting can be exercised. The
 * constructor turns a string into the outcome type and keeps the i18n service. process() then
 * sleeps in one-second steps, calling the inherited updateProcess after each step. It finishes
 * differently for each type: WARNING and ERROR attach a localized message key with one argument
 * before their final update, while SUCCESS and PARTIAL_SUCCESS both go to the default branch.
 */
package com.prilaro.apps.common.sample;

import com.prilaro.aurora.service.framework.process.AbstractProcess;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.KeyId;

import java.util.Arrays;
import java.util.Date;

/**
 * This class is a sample of a long-running process.
 *
 */
public class SampleLongRunningProcess extends AbstractProcess
{
	public static enum SampleType
	{
		SUCCESS,
		WARNING,
		ERROR,
		PARTIAL_SUCCESS
	};
	
	SampleType sampleType;
	I18NService i18nService;
		
	public SampleLongRunningProcess(AuroraAccessToken auroraToken,
									String name,
									String description,
									ObjectId targetId,
									I18NService i18nService,
									String sampleTypeStr) throws Exception
	{
		super(auroraToken,
			  210, 
			  name, 
			  description, 
			  null, 
			  targetId, 
			  true, 
			  ProcessUtil.getTransactionTimeout("/OpenPages/Applications/Common/Default Transaction Timeout"), 
			  false);

		// Enum.valueOf matches constant names exactly, including case, so "WARNING" works while
		// "warning" or null makes the constructor throw.
		sampleType = Enum.valueOf(SampleType.class, sampleTypeStr);
		this.i18nService = i18nService;
	}
	
	@Override
	protected void process() throws Exception
	{
		switch (sampleType) 
		{
		// simulate it takes a long time to process
		case WARNING:
			// Eight one-second sleeps mean this branch runs for about eight seconds before the
			// message update; an interrupt during sleep propagates out of process().
			for (int i = 0; i < 8; i++)
			{
				Thread.sleep(1000);
				updateProcess(8, 10);
			}
			
			KeyId warnMsgKeyId = i18nService.getKey("com.questionnaire.process.warn.no.email.server.connection").getKeyId();
			updateProcess(9, 
						  "warning message", 
						  90, 
						  new Date(), 
						  new Date(), 
						  warnMsgKeyId,
						  Arrays.asList(new String[]{"mailhost.example"}));
			updateProcess(17, 
						  "warning message", 
						  100, 
						  new Date(), 
						  new Date());
			break;
		case ERROR:
			for (int i = 0; i < 8; i++)
			{
				Thread.sleep(1000);
				updateProcess(8, 10);
			}
			
			KeyId errorMsgKeyId = i18nService.getKey("com.questionnaire.process.warn.no.email.server.connection").getKeyId();
			updateProcess(-4,
						  "error message",
						  90,
						  new Date(),
						  new Date(), 
						  errorMsgKeyId,
			  			  Arrays.asList(new String[]{"mailhost.example"}));
			updateProcess(12,
						  "error message",
						  100,
						  new Date(),
						  new Date());
			break;
		default:
			// Ten iterations give the default path roughly ten seconds of work before its single
			// final update.
			for (int i = 0; i < 10; i++) 
			{
				Thread.sleep(1000);
				updateProcess(8, 10);
			}
			updateProcess(16, 100);
			break;
		}
	}
}
