package com.lanmera.net.errors;

import a.a.f.c;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.lanmera.network.events.ServerEventHub;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle reporting client exceptions to server.
 *
 */
public class ExceptionReporter
{
	/**
	 * Report the exception to server.
	 * @param e the exception to be reported
	 */
	public static void report(Exception e)
	{
		if(e != null)
		{
			StackTraceElement[] stackTrace = e.getStackTrace();
			
			// An exception with an empty stack trace is neither sent nor printed.
			if(stackTrace.length > 0)
			{
				List<String> traceText = new ArrayList<String>();
				// The first entry is the class, e.g. "class java.io.IOException". It is followed
				// by one entry per frame, innermost call first.
				traceText.add(e.getClass().toString());
				
				for(StackTraceElement elem : stackTrace)
				{
					traceText.add(elem.toString());
				}
				
				b param = new f();
				param.b("t", traceText);
				ServerEventHub.getInstance().getConnection().send(new c("ex_t", param));
				e.printStackTrace();
			}
		}
	}
}
