/*
 * Applet showing four large buttons, each of which sends a fixed command string to the host the
 * applet was loaded from, with two images between the button rows and a status line at the bottom.
 * start() loads the images, rebuilds the rows and launches a StatusClearer. A click goes from
 * actionPerformed to sendCmd, which stores the chosen constant in globCmd, marks the applet busy
 * and starts a CommandSender. That thread reports the result in statusLabel and then clears the
 * busy flag. The flag delete_label, guarded by the applet's lock, tells StatusClearer whether to
 * blank the status on its next pass.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

public class Comandi extends Applet implements ActionListener {
	
	// comandi
    private static final String AUXON = "1005010001024040";
	/**
	 * Each of these strings becomes the CMD_0 value of the request CommandSender builds;
	 * actionPerformed chooses one from the button's action command.
	 */
	private static final String AUXOFF = "1005010001020040";
	private static final String LIGHTON = "1005010001028080";
	private static final String LIGHTOFF = "1005010001020080";
    
    private Font bigFont;
	private static final Color color_bck=new Color(0xBCD3E7);
    
    /**
     * Both images are registered under ID 0, so the single waitForAll in start() covers them.
     */
    private MediaTracker tracker;
	private Image image_1;
	private Image image_2;
	private StatusClearer sc;

 	public Comandi() {
   		bigFont = new Font("arial",Font.PLAIN,36);
   		tracker = new MediaTracker(this);
 	}

	public void start() {
		setBackground(color_bck);
		
		// load images
		try {
			image_1 = getImage(new URL(getCodeBase(), "image1.gif"));
			tracker.addImage(image_1, 0);
			image_2 = getImage(new URL(getCodeBase(), "image2.gif"));
			tracker.addImage(image_2, 0);
			// Waiting matters because the ImageLabel constructor reads the image width and height
			// once, and Image.getWidth returns -1 while the size is still unknown.
			tracker.waitForAll();
		} catch (Exception e) { System.err.println(e); }

		// layout setup to make the applet
		// start() runs again after each stop(), so the rows of the last start go first.
		removeAll();
		// Each row is its own panel in column 0 with a rising gridy. Row 1 is never filled, and
		// GridBagLayout gives an empty row no height.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		Insets panelInsets = new Insets(0, 0, 0, 0);

		// initialize panels
	 	Panel p1,p2,p3,p5;

	 	// 1)  Blank row at top
		p1 = new Panel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		// A weightx of 1.0 on the top and bottom rows makes the single column take the applet's
		// spare width, and fill BOTH stretches those rows across it.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = panelInsets;
		gbc.ipady = 0;
		p1.add(new Label(" "));
		add(p1, gbc);
		
	 	// 2)  ON buttons
		Label lbl6 = new Label("           ");
		p1 = new Panel();
		// A vertical gap of 20 puts 20 px above and below the buttons, and the blank label
		// supplies the space between them. The panel font is set before the buttons are added, and
		// buttons without their own font use it.
		p1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 20)); 

		Button b = new Button("  Light  ON  ");
		b.setBackground(Color.green);
		b.setForeground(Color.blue);
		// actionPerformed matches this action command, not the button text, so the text can change
		// freely.
		b.setActionCommand("LON");
		b.addActionListener(this);
		p1.setFont(bigFont);
		p1.add(b);

		p1.add(lbl6);
		b = new Button("  Aux  ON  ");
		b.setBackground(Color.yellow);
		b.setForeground(Color.blue);
		b.setActionCommand("AON");
		b.addActionListener(this);
		p1.add(b);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = panelInsets;
		gbc.ipady = 0;
		add(p1, gbc);

		//3) images
		Label lbl8 = new Label("                                                                             ");
		Panel p8 = new Panel();
		p8.add(new ImageLabel(this, image_1,""));
		p8.add(lbl8);
		p8.add(new ImageLabel(this,image_2,""));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = panelInsets;
		gbc.ipady = 0;
		add(p8, gbc);

		// 4) OFF buttons
		Label lbl3 = new Label("           ");
		p2 = new Panel();
		p2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 20)); 

		b = new Button("  Light OFF  ");
		b.setBackground(Color.green);
		b.setForeground(Color.red);
		b.setActionCommand("LOFF");
		b.addActionListener(this);
		p2.setFont(bigFont);
		p2.add(b);
		p2.add(lbl3);

		b = new Button("  Aux OFF  ");
		b.setBackground(Color.yellow);
		b.setForeground(Color.red);
		b.setActionCommand("AOFF");
		b.addActionListener(this);
		p2.add(b);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = panelInsets;
		gbc.ipady = 0;
		add(p2, gbc);

		// 5) Blank row at bottom
		p3 = new Panel();
		gbc.gridx = 0;
		gbc.gridy = 5;  
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = panelInsets;
		gbc.ipady = 0;
		p3.add(new Label(" "));
		add(p3, gbc);

		// 6) status
		p5 = new Panel();
		// In a 1 by 1 grid no gap lies between cells, so the negative gaps have no effect and the
		// label fills the cell.
		p5.setLayout(new GridLayout(1, 1, -50, -50)); 
		statusLabel.setForeground(Color.blue);
		statusLabel.setFont(new Font("arial",Font.BOLD,16));
		p5.add(statusLabel);
                                                              
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0; 
		gbc.insets = panelInsets;
		gbc.ipady = 0; 
		add(p5, gbc);

		// Start delayed status clearer
		sc = new StatusClearer(this);
		sc.start();
	}

	/**
	 * Ends the status clearer that start() began; the next start() begins a new one.
	 */
	public void stop() {
		// Clearing loop alone would leave the thread asleep for up to 30 s. The interrupt wakes it
		// so it sees loop false and returns.
		sc.loop = false;
		sc.interrupt();
	}


	private void sendCmd(String s) {
	 	// The busy flag is set before the thread starts, so actionPerformed drops any further
	 	// click until CommandSender resets it. globCmd is assigned before start() so the new
	 	// thread reads this command.
	 	statusLabel.setText("Sending Commands, please wait.....");
	 	doingSomething = 1;
	 	setCursor(new Cursor(Cursor.WAIT_CURSOR));
		globCmd = s;
		CommandSender cs = new CommandSender(this);
		cs.start();
	}

	/**
	 * Canvas that draws one image at a size fixed from that image plus the border, with an
	 * optional border of rings.
	 */
	public static class ImageLabel extends Canvas implements MouseListener {

		private final  Comandi owner;
	    
	    private Image image;
	    private int border;             // size of border, in pixels
	    private Color borderColor;      // color of border
	    private int width;              // width in pixels
	    private int height;             // height in pixels
	    private boolean explicitSize;   // explicit size set ?
	    private int explicitWidth;      // explicit width set
	    private int explicitHeight;     // explicit height set
	    private Container parentContainer;
	    private String myname;

	    public ImageLabel(Comandi comandi, Image img, String name) {
            owner = comandi;
	        // set defaults
	        border = 0;
	        borderColor = null;
	        explicitSize = false;
	        explicitWidth = 0;
	        explicitHeight = 0;

	        // set image & size
	        image = img;
	        // The size is computed once here, so a later setBorder or setImage leaves width and
	        // height unchanged.
	        width = image.getWidth(this) + 2 * border;
	        height = image.getHeight(this) + 2 * border;
	        resize(width, height);
	        myname = name;
	        addMouseListener(this);

	    }

	    public void setImage(Image img, String newname) {
	        image = img;
	        myname = newname;
	        repaint();
	    }

	    /**
	     * The bounds are inclusive, so a point at x == width still counts as inside.
	     */
	    synchronized public boolean inside(int x, int y) {
	        return (x >= 0) && (x <= width)
	                && (y >= 0) && (y <= height);
	    }

	    public void paint(Graphics g) {
	            
	    	g.drawImage(image, border, border, this);
	        drawRect(g, 0, 0, width-1, height-1, border, borderColor);
	    }

	    protected void drawRect(Graphics g, int x, int y, int w, int h, int size, Color col) {
	        g.setColor(col);
	        // Each ring is inset by 1 px on every side. For example, size 3 on a 100x50 label
	        // draws (0,0,99,49), (1,1,97,47) and (2,2,95,45). With size 0 nothing is drawn.
	        for (int i = 0; i < size; i++) {
	            g.drawRect(x, y, w, h);
	            if (i < size-1) {   // don't shrink after the last ring
	                x++;
	                y++;
	                w -= 2;
	                h -= 2;
	            }
	        }
	    }

	    public Image getImage() { return image; }

	    public int getBorder() { return border; }
	    public void setBorder(int b) { border = b; }

	    public Color getBorderColor() { return borderColor; }
	    public void setBorderColor(Color c) { borderColor = c; }

	    public int getWidth() { return width; }
	    public int getHeight() { return height; }

	    
	    
	    // Mouse Listener
	    public void mouseClicked(MouseEvent e) {} 
	    public void mouseReleased(MouseEvent e) {} 
	    public void mousePressed(MouseEvent e) {} 
	    public void mouseExited(MouseEvent e) { }
	    public void mouseEntered(MouseEvent e) { }
	}

	/**
	 * The value 1 lets the clearer blank the label on its next pass. CommandSender sets it to 0 so
	 * that pass only resets the flag to 1, keeping the new message for one more period.
	 */
	int delete_label = 1;
	/**
	 * Holds 1 while a CommandSender is running and 0 otherwise.
	 */
	int doingSomething = 0;
	/**
	 * Passes the chosen command to the next CommandSender.
	 */
	String globCmd = "";

	Label statusLabel = new Label("");

	public void actionPerformed(ActionEvent e) {
	 	String cmd = e.getActionCommand();
	 	// A click during a send is dropped, not queued.
	 	if (doingSomething == 1) {
	 	return;
	 	}

	 	// At most one test matches, and an unknown action command sends nothing.
	 	if (cmd.equals("LON"))
	 		sendCmd(LIGHTON);
	 	if (cmd.equals("LOFF"))
	 		sendCmd(LIGHTOFF);
	 	if (cmd.equals("AON"))
	 		sendCmd(AUXON);
	 	if (cmd.equals("AOFF"))
	 		sendCmd(AUXOFF);
	 }
}
