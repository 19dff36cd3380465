package com.elnetec.apm.uem.mobile.android;

import android.os.Build;

import com.elnetec.apm.uem.mobile.android.data.Session;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Segment reporting verbose device data such as the total memory size and the manufacturer.
 */
public class VerboseSegment extends Segment {
    private Long deviceMemorySize = 0L;
    protected Session session = null;
    private long runningTime;
    private String manufacturer;

    public VerboseSegment() {
        super();
        
        update(Session.currentSession());
        manufacturer = Build.MANUFACTURER;
        updateTotalMemory();
    }
    
    private void updateTotalMemory() {
        // Read the first line of /proc/meminfo, which holds the total memory in kB.
        String load = null;
        long memory = 0;
        try {
            FileReader reader = new FileReader("/proc/meminfo");
            BufferedReader bufReader = new BufferedReader(reader, 8192);
            load = bufReader.readLine();

            // The second whitespace-separated token is the kB figure. For "MemTotal: 2048000 kB"
            // that gives 2048000.
            memory = Integer.valueOf(load.split("\\s+")[1]).intValue();
            bufReader.close();
            
        } catch (IOException e) {
            // /proc/meminfo may not be readable; the memory size stays 0.
            if (Global.DEBUG) {
                e.printStackTrace();
            }
        }

        // Store the value in MB
        this.deviceMemorySize = (memory / 1024);
    }

    /**
     * Update the current running time and session
     * 
     * @param session the current session
     */
    public void update(Session session) {
        // Compares references. The running time is captured only when a different session object
        // arrives, so repeated calls with the same session keep the first value.
        if (this.session != session) {
            this.session = session;
            runningTime = this.session.getRunningTime();
        }
    }
    
    @Override
    public String toString() {
        // Needs session to be non-null, which the constructor sets. The running time field is
        // written only for non-premium builds.
        StringBuffer buf = new StringBuffer("{o:v"); // This is verbose system information
        buf.append("|vv:0");
        buf.append("|b:" + session.getStartTime()); // Session start time
        buf.append("|k:" + deviceMemorySize); // Total memory in MB
        buf.append("|x:" + filter(manufacturer)); // This is the manufacturer
        if (!Core.isPremium()) {
            buf.append("|f:" + runningTime); // Only for non-premium
        }
        buf.append("}");
        
        return buf.toString();
    }

    /**
     * Get the total device memory size.
     * 
     * @return the total memory size in MB
     */
    protected Long getDeviceMemorySize() {
        return deviceMemorySize;
    }
}
