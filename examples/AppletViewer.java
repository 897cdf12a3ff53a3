// Example host for Comandi: it does the part of the browser's Java plug-in that the applet needs
// and no more. After the build: java -cp target/classes examples/AppletViewer.java http://localhost/
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * One object serves as both the applet's stub and its context, so getAppletContext returns this
 * same viewer.
 */
public class AppletViewer implements AppletStub, AppletContext {

	private final URL codeBase;

	AppletViewer(URL codeBase) {
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws Exception {
		Comandi applet = new Comandi();
		applet.setStub(new AppletViewer(new URL(args.length > 0 ? args[0] : "http://localhost/")));
		Frame frame = new Frame("Comandi");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			// stop comes before destroy, the order a browser uses when a page is left. The
			// explicit exit is needed because the AWT event thread would otherwise keep the JVM
			// running.
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		// The applet is initialised and started before pack, so pack sizes the frame from the
		// components that init and start have already added.
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
	}

	// AppletStub
	public boolean isActive() { return true; }
	/**
	 * There is no separate HTML page, so the document base is the codebase itself.
	 */
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	/**
	 * Every parameter reads as absent, the same result an applet tag without that parameter gives.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	/**
	 * Images are fetched from the codebase URL through the AWT toolkit. Of all the context
	 * methods, only this one and getApplets return something usable; the others do nothing or
	 * return null.
	 */
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
