/*
 * Background thread that connects to port 80 on the code base host and sends a GET line carrying
 * owner.globCmd. It reads the reply to the end and discards it. It then writes success or error
 * into the status label under the owner's lock, setting delete_label to 0 so the clearer spares
 * the message for one pass. Finally it clears the busy flag and restores the cursor.
 */
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

class CommandSender extends Thread {
	
	private final Comandi owner;
	   
	CommandSender(Comandi comandi) {
			owner = comandi;
		}
	
    public void run() {
		try (Socket socket = new Socket(owner.getCodeBase().getHost(), 80)) {
	     PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
	     BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

		out.println("GET /cgi-bin/devcmd.cgi?CMD_0="+owner.globCmd+"|1|2|0");
		out.println("");

		String inputLine;
		while ((inputLine = in.readLine()) != null)
			continue;

		in.close();
		out.close();

		// success
		
		synchronized (owner) {
		owner.delete_label = 0;
		owner.statusLabel.setText("Commands Sent!");
		}

	 } catch (Exception e) {
		synchronized (owner) {
           	  owner.delete_label = 0;
		  owner.statusLabel.setText("Error Sending Commands!");
		}
	 }
	 owner.doingSomething = 0;
	 owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
 }
