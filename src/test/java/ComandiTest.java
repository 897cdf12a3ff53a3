/*
 * These tests run Comandi without a browser. HostedComandi supplies the codebase and reads images
 * from the local web folder, and started() calls only start(), which is enough to build the panel.
 * Clicks are made by calling each button's ActionListeners directly, and a ServerSocket on port 80
 * then accepts the connection and compares the request line it receives. Sends finish
 * asynchronously, so tests poll doingSomething back to 0 before checking the status. Port 80 must
 * be free and bindable for the sending tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Runs Comandi as its host does: the subclass gives the codebase and the images that the browser's
 * plug-in gave, and a ServerSocket on port 80 stands for the device.
 */
public class ComandiTest {

	/**
	 * Image URLs are mapped onto files under web, so a URL path /a.gif is read from web/a.gif.
	 */
	static class HostedComandi extends Comandi {
		private final URL codeBase;

		HostedComandi() throws IOException {
			codeBase = new URL("http://localhost/");
		}

		public URL getCodeBase() { return codeBase; }

		public Image getImage(URL url) {
			return Toolkit.getDefaultToolkit().getImage("web" + url.getPath());
		}
	}

	private static Comandi started() throws IOException {
		Comandi app = new HostedComandi();
		app.start();
		return app;
	}

	/**
	 * The search is depth-first and keeps the order of getComponents, which fixes the order of
	 * labels that startBuildsThePanel asserts.
	 */
	private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Labels are trimmed only at the ends, so "Light  ON" must be passed with its inner double
	 * space. The listeners run on the calling thread, with no event queue and no visible window,
	 * and a label that matches no button does nothing.
	 */
	private static void click(Comandi app, String label) {
		for (Button b : find(app, Button.class, new ArrayList<>()))
			if (b.getLabel().trim().equals(label))
				for (ActionListener l : b.getActionListeners())
					l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	private static ServerSocket device() throws IOException {
		// The 5000 ms timeout makes accept throw instead of hanging when no request arrives.
		ServerSocket device = new ServerSocket(80);
		device.setSoTimeout(5000);
		return device;
	}

	/** Reads the request up to its blank line, so that closing the socket ends the reply cleanly. */
	private static String readRequest(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		String requestLine = in.readLine();
		// If the sender closes before sending a blank line, readLine returns null and the isEmpty
		// call throws, which fails the test.
		while (!in.readLine().isEmpty())
			continue;
		return requestLine;
	}

	/**
	 * For example, command 1005010001028080 gives "GET
	 * /cgi-bin/devcmd.cgi?CMD_0=1005010001028080|1|2|0". The request line carries no HTTP version.
	 */
	private static String request(String command) {
		return "GET /cgi-bin/devcmd.cgi?CMD_0=" + command + "|1|2|0";
	}

	/**
	 * The condition is polled every 10 ms for up to 5 s, the same limit as the socket timeout.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void eachButtonSendsItsCommand() throws Exception {
		Comandi app = started();
		String[][] buttons = {
			{ "Light  ON", "1005010001028080" },
			{ "Light OFF", "1005010001020080" },
			{ "Aux  ON", "1005010001024040" },
			{ "Aux OFF", "1005010001020040" },
		};
		try (ServerSocket device = device()) {
			for (String[] button : buttons) {
				click(app, button[0]);
				// Each click opens its own connection, so each click needs one accept.
				try (Socket s = device.accept()) {
					assertEquals(request(button[1]), readRequest(s));
				}
				waitFor(() -> app.doingSomething == 0);
				assertEquals("Commands Sent!", app.statusLabel.getText());
			}
		}
	}

	@Test
	public void failedSendIsShownAndClicksAreAcceptedAgain() throws Exception {
		Comandi app = started();
		// Nothing listens on port 80 yet, so this send fails.
		click(app, "Aux OFF");
		waitFor(() -> app.doingSomething == 0);
		assertEquals("Error Sending Commands!", app.statusLabel.getText());

		try (ServerSocket device = device()) {
			// A second send succeeding shows that the busy state was released after the failure.
			click(app, "Aux OFF");
			try (Socket s = device.accept()) {
				assertEquals(request("1005010001020040"), readRequest(s));
			}
		}
	}

	@Test
	public void clickDuringSendIsDropped() throws Exception {
		Comandi app = started();
		try (ServerSocket device = device()) {
			click(app, "Light  ON");
			try (Socket s = device.accept()) {
				assertEquals(request("1005010001028080"), readRequest(s));
				// The connection is still open here, so the first send is still in progress.
				assertEquals(Cursor.WAIT_CURSOR, app.getCursor().getType());
				click(app, "Light OFF");
			}
			waitFor(() -> app.doingSomething == 0);
			// Had the second click been sent, its request would be the next one waiting.
			click(app, "Aux  ON");
			try (Socket s = device.accept()) {
				assertEquals(request("1005010001024040"), readRequest(s));
			}
		}
	}

	@Test
	public void statusClearerKeepsAFreshMessageForOnePass() throws Exception {
		// This Comandi is never started. Setting delete_label to 0 marks the message as fresh, so
		// one StatusClearer pass only moves the counter to 1 and keeps the text.
		Comandi fresh = new Comandi();
		fresh.statusLabel.setText("Commands Sent!");
		fresh.delete_label = 0;
		new StatusClearer(fresh).start();
		waitFor(() -> fresh.delete_label == 1);
		assertEquals("Commands Sent!", fresh.statusLabel.getText());

		// delete_label is left as constructed here, so the message is cleared.
		Comandi old = new Comandi();
		old.statusLabel.setText("Commands Sent!");
		new StatusClearer(old).start();
		waitFor(() -> old.statusLabel.getText().isEmpty());
	}

	@Test
	public void startBuildsThePanel() throws Exception {
		Comandi app = started();
		assertEquals(new Color(0xBCD3E7), app.getBackground());

		List<String> labels = new ArrayList<>();
		for (Button b : find(app, Button.class, new ArrayList<>()))
			labels.add(b.getLabel().trim());
		assertEquals(List.of("Light  ON", "Aux  ON", "Light OFF", "Aux OFF"), labels);

		List<Comandi.ImageLabel> images = find(app, Comandi.ImageLabel.class, new ArrayList<>());
		assertEquals(2, images.size());
		for (Comandi.ImageLabel label : images) {
			Image image = label.getImage();
			// Image.getWidth returns -1 while the width is unknown, so a positive width shows the
			// image was loaded by the time start returned.
			assertTrue(image.getWidth(null) > 0);
			// Each image label is sized exactly to its image.
			assertEquals(new Dimension(image.getWidth(null), image.getHeight(null)), label.getSize());
		}
	}
}
