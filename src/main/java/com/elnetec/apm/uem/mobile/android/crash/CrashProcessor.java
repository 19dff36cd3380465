/*
 * Captures a failing thread and throwable, and at construction logs the device details and the
 * exception. It also derives a reason string, the crashing class.method and line, and
 * delimiter-joined stack traces. The constructor runs process() once, which fills reason and the
 * source-line fields from the top frame of the first cause, or of the throwable itself when it has
 * no cause. getSourceLine with a prefix parses again and overwrites those fields, so later calls
 * see the newest result.
 */
package com.elnetec.apm.uem.mobile.android.crash;

import android.os.Build;
import android.util.Log;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

public class CrashProcessor {

	private static final String LOGTAG = "Gm" + CrashProcessor.class.getSimpleName();
	
	private Thread thread;
	private Throwable throwable;
	private String reason = null;
	private String method = null;
	/**
	 * Holds -1 until a frame is read; after that it holds that frame's own line number, which may
	 * itself be negative.
	 */
	private int lineNum = -1;
	
	public CrashProcessor(Thread thread, Throwable throwable) {

		this.thread = thread;
		this.throwable = throwable;
		
		process();
	}
	
	private void process(){

        Log.d(LOGTAG,getDeviceInfo());
		Log.d(LOGTAG,this.thread.getClass().getName(), this.throwable);
		this.reason = parseReason(this.throwable);
		// Null selects the first frame, so every instance leaves the constructor with method and
		// lineNum set whenever a throwable with frames was given.
		parseCodeLine(null);
	}
	
	private String parseReason(Throwable e){
		if(e == null){
            return null;
        }
		
		return e.toString();
	}
	
	private void parseCodeLine(String subStringName){
		
		if (this.throwable == null) {
			return;
		}
		
		Throwable cause = this.throwable.getCause();
		// Only one level is unwrapped: for A caused by B caused by C, frames come from B.
		Throwable excp = (cause != null) ? cause : this.throwable;
		final StackTraceElement[] stackTrace = excp.getStackTrace();
		
    	try{
    		if(stackTrace != null && stackTrace.length > 0){
                for (int i = 0; i < stackTrace.length; i++) {
                    final StackTraceElement ste = stackTrace[i];
                    if(subStringName == null){
                        // Use the top level routine
                        setSourceLineInfo(ste);
                        break;
                    }
                    if(ste.getClassName().startsWith(subStringName) ){
                        // Use the first class matching the given prefix
                        setSourceLineInfo(ste);
                        break;
                    }
                }
                // The constructor has already stored the top frame's line, so this fallback runs
                // only when that number was negative and no class matched the prefix.
                if((subStringName != null) && (this.lineNum < 0) ){
                    // no matching class found, use the top level routine
                    setSourceLineInfo(stackTrace[0]);
                }   

            }
    	}catch(Exception e){
    		Log.w(LOGTAG, "Failed to determined the crash method ... "+e.toString());
    	}
	}
	
	private void setSourceLineInfo(StackTraceElement ste){
		
		this.lineNum = ste.getLineNumber();
		this.method = ste.getClassName() + "." + ste.getMethodName();
	}
	
	public String getReason(){
		return this.reason;
	}
	
	public String getSourceLine(){
		return getSourceLine(null);
	}
	
	public String getSourceLine(String subStringName){
		
		if(subStringName != null){
			parseCodeLine(subStringName);
		}
		return this.method + ":" + this.lineNum;
	}
	
	public StringBuilder getStackTrace(int limit){
		StringBuilder sb;

		if(limit > 0){
			sb = getShortStackTrace(limit);
		}else{
			// The full form starts with the reason. It then walks the cause chain from the first
			// cause, adding each throwable after "Caused by: " and every frame after "  at ", with
			// the delimiter after each entry.
			sb = new StringBuilder(getReason()+LcDataConstants.STACKTRACE_ENCODE_DELIMITER);

			Throwable cause = this.throwable.getCause();
	        Throwable excp = (cause != null) ? cause : this.throwable;
	        while (excp != null) {
				sb.append("Caused by: "+excp.toString()+LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
				StackTraceElement[] trace = excp.getStackTrace();
				for (int i = 0; i < trace.length; i++) {
					sb.append("  at "+trace[i]+LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
				}
				excp = excp.getCause();
	        }
		}
		return sb;
	}

	private StringBuilder getShortStackTrace(int limit){
		StringBuilder sb;
		sb = new StringBuilder(getReason()+LcDataConstants.STACKTRACE_ENCODE_DELIMITER);

		Throwable cause = this.throwable.getCause();
		Throwable excp = (cause != null) ? cause : this.throwable;
		StackTraceElement[] trace = excp.getStackTrace();

		// Clamps the count, so a limit of 10 on a 4-frame trace prints 4 lines.
		if(limit > trace.length){
			limit = trace.length;
		}

		for (int i = 0; i < limit; i++) {
			sb.append("at "+trace[i]+LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
		}

		return sb;
	}
	
	private static String getDeviceInfo(){
        return getDeviceInfo(", ");
    }

    private static String getDeviceInfo(String separator){
        // The separator follows every value, the last one included, so the default output is
        // "Carrier: B, Model: M, Firmware: F, ".
        return String.format("Carrier: %sModel: %sFirmware: %s", Build.BRAND +separator, Build.MODEL +separator, Build.VERSION.RELEASE + separator);
    }

}
