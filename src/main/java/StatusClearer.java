//****CLASS FOR CLEARING TEXT FROM STATUS LABEL******************
class StatusClearer extends Thread {
	 	
	private final Comandi owner;
	volatile boolean loop = true;
	    
	StatusClearer(Comandi comandi) {
	        owner = comandi;
	    }
	
 	/**
 	 * Runs until Comandi.stop(), clearing the status every 30 s. An interrupt arriving before a full
 	 * period has passed skips the next clear.
 	 */
 	public void run() {
 		int sleepTime = 30000;
 		boolean clearNow = true;
 		
 		long last_time = System.currentTimeMillis();

 		while( loop ) {
 			try {
 				// blank label, now
            	if( clearNow ) {
            		// A message set by CommandSender stays visible for between one and two periods
            		// (30 to 60 s).
            		synchronized (owner) {
            		if (owner.delete_label == 1 ) 
            			owner.statusLabel.setText("");
            		else
                    owner.delete_label = 1; 
            		}
            	}
            	
            	// sleep
            	Thread.sleep( sleepTime );
            	
            	// finished sleeping
            	last_time = System.currentTimeMillis();
        	} catch (Exception e) {
        		// if it has been "sleepTime" 
        		// milliseconds, never mind being interrupted...
        		// go ahead and clear
        		if( System.currentTimeMillis() < last_time+sleepTime ) {
        			clearNow = false;
        		} else {
        			clearNow = true;
        		}
           	}
        }
	}
}
