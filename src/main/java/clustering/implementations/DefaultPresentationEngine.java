/*
 * Lays out a tree from a DOM document as a sideways dendrogram, with depth giving x and leaf order
 * giving y. GenerateGraphic records edges in linesAL and leaf names in labelsAL. paint draws them
 * in an AWT frame shifted by x_init_off and y_init_off, which the four buttons change, and
 * GenerateSVG writes the same shapes to an SVG string.
 */
package clustering.implementations;

import clustering.framework.IPresentationEngine;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DefaultPresentationEngine extends Frame implements IPresentationEngine {
	/**
	 * Row counter starting at 1; each leaf takes the current row and then advances it, so after
	 * layout it equals the leaf count plus 1.
	 */
	int offset = 1;
	ArrayList linesAL = new ArrayList();
	ArrayList labelsAL = new ArrayList();
	int x_off = 50, y_off = 25;
	int frame_w = 600, frame_h = 600;
	int x_init_off = 2 * x_off, y_init_off = 2 * y_off;
	String sName = "DefaultPresentationEngine";
	String svgGraph = "";
	Document xmlTree = null;
	
	Button btnUP = new Button("UP"); 
	Button btnDOWN = new Button("DOWN");
	Button btnLEFT = new Button("LEFT");
	Button btnRIGHT = new Button("RIGHT");

	public DefaultPresentationEngine()
	{
		super("Binary Tree Drawer");
		setLayout(new BorderLayout());
		setSize(frame_w, frame_h);
		
		add(btnLEFT, BorderLayout.WEST);
		// LEFT adds to x_init_off and so moves the drawing right, as if the view moved left; the
		// other buttons follow the same pattern on their axis.
		btnLEFT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				x_init_off += x_off;
				repaint();
			}
			});

		add(btnUP, BorderLayout.NORTH);
		btnUP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				y_init_off += y_off;
				repaint();
			}
			});

		add(btnDOWN, BorderLayout.SOUTH);
		btnDOWN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				y_init_off -= y_off;
				repaint();
			}
			});
		
		add(btnRIGHT, BorderLayout.EAST);
		btnRIGHT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				x_init_off -= x_off;
				repaint();
			}
			});
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt){
			   // Disposes only this window; the JVM keeps running.
			   evt.getWindow().dispose();
			}
		});
	}

	/**
	 * Lays out once, shows the frame, then writes the SVG with the pan offsets current at that
	 * moment, using the platform default charset; lines, labels and offset are never reset, so a
	 * second call adds to the first layout.
	 */
	public void ParseAndDisplay(String sName, Document xmlTree, String[] fileNames, String outputFilePath) 
	throws Exception
	{
		this.xmlTree = xmlTree;
		this.sName = sName;
		setName(sName);
		setTitle(sName);
		GenerateGraphic(xmlTree.getFirstChild(), 0, fileNames, 0, 0);
		show();
		repaint();
		FileOutputStream fos = new FileOutputStream(outputFilePath);
		fos.write(GenerateSVG().getBytes());
		fos.close();
	}
	
	String GenerateSVG()
	{
		// The canvas is offset*(x_off+5) by offset*(y_off+5), e.g. 275 by 150 when offset is 5.
		// Each edge gets a circle at its child end, and each label sits 8 px right of its node.
		String svgGraph = "<?xml version=\"1.0\" standalone=\"no\"?>\n<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\"\n\"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n" +
			"<svg width=\"" + offset * (x_off + 5) + "\" height=\"" + offset * (y_off + 5) + "\">\n";
		
		for (int i=0; i<offset * (x_off + 5); i+=x_off) {
			svgGraph += "<line x1=\"" + i + "\" y1=\"" + 0 + "\" x2=\"" + i + "\" y2=\"" + offset * (y_off + 5) + "\" style=\"stroke:rgb(99,99,99);stroke-width:1\"/>\n";
		}
		for (int i=0; i<offset * (y_off + 5); i+=y_off) {
			svgGraph += "<line x1=\"" + 0 + "\" y1=\"" + i + "\" x2=\"" + offset * (x_off + 5) + "\" y2=\"" + i + "\" style=\"stroke:rgb(99,99,99);stroke-width:1\"/>\n";
		}
		
		for (int i=0; i<linesAL.size(); i++) 
		{
			Line l = (Line)linesAL.get(i);
			svgGraph += "<line x1=\"" + (l.x1 + x_init_off) + "\" y1=\"" + (l.y1 + y_init_off) + "\" x2=\"" + (l.x2 + x_init_off) + "\" y2=\"" + (l.y2 + y_init_off) + "\" style=\"stroke:rgb(0,0,0);stroke-width:1\"/>\n";
			svgGraph += "<circle cx=\"" + (l.x2 + x_init_off) + "\" cy=\"" + (l.y2 + y_init_off) + "\" r=\"4\" stroke=\"black\" stroke-width=\"1\" fill=\"gray\"/>\n";
		}
		for (int i=0; i<labelsAL.size(); i++) 
		{
			NodeLabel nl = (NodeLabel)labelsAL.get(i);
			// file names may contain XML markup characters
			String text = nl.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			svgGraph += "<text x=\"" + (nl.x + x_init_off + 2*4) + "\" y=\"" + (nl.y + y_init_off) + "\" font-family=\"Arial\" font-size=\"11\" fill=\"black\">" + text + "</text>\n"; 
		}
		svgGraph += "</svg>";
		return svgGraph;
	}
	
	public void paint(Graphics g) 
	{
		// Relies on xmlTree, which ParseAndDisplay sets before show(); every attribute of the root
		// element is listed at the top left.
		Node root = xmlTree.getFirstChild();
		g.setColor(Color.GRAY);
		for (int i=0; i<root.getAttributes().getLength(); i++) 
		{
			Node attr = root.getAttributes().item(i);
			String attr_name = attr.getNodeName();
			String attr_value = attr.getNodeValue();
			g.drawString(attr_name + "=" + attr_value, x_off, 40 + (i+1) * y_off);
		}
		
		// Re-read on each paint so the grid covers a resized window.
		frame_h = getHeight();
		frame_w = getWidth();
		
		g.setColor(Color.LIGHT_GRAY);
		for (int i=0; i<frame_w; i+=x_off) {
			g.drawLine(i, 0, i, frame_h);
		}
		for (int i=0; i<frame_h; i+=y_off) {
			g.drawLine(0, i, frame_w, i);
		}

		g.setColor(Color.BLACK);
		for (int i=0; i<linesAL.size(); i++) 
		{
			Line l = (Line)linesAL.get(i);
			g.drawLine(l.x1 + x_init_off, l.y1 + y_init_off, l.x2 + x_init_off, l.y2 + y_init_off);
			g.fillOval(l.x2 + x_init_off - 2, l.y2 + y_init_off - 2, 5, 5);
		}
		for (int i=0; i<labelsAL.size(); i++) 
		{
			NodeLabel nl = (NodeLabel)labelsAL.get(i);
			g.drawString(nl.text, nl.x + x_init_off + 5, nl.y + y_init_off);
		}
	}
	
	/**
	 * x comes from depth and y from the current offset row, and each line starts at the parent's
	 * point. A root with leaves A and B gives a root at (0,25), A at (50,25) and B at (50,50), so
	 * an internal node shares its first leaf's row.
	 */
	void GenerateGraphic(Node xmlNode, int depth, String[] fileNames, int x, int y) 
	{
		int x1 = depth * x_off;
		int y1 = offset * y_off;
		if (depth > 0) {
			Line l = new Line(x, y, x1, y1);
			linesAL.add(l);
		}
		
		if (xmlNode.hasChildNodes()) {
			for (int i=0; i<xmlNode.getChildNodes().getLength(); i++)
		        GenerateGraphic(xmlNode.getChildNodes().item(i), depth + 1, fileNames, x1, y1);
		}
		else {
			++offset;
			String sId = xmlNode.getAttributes().getNamedItem("id").getNodeValue();
			int id = Integer.parseInt(sId);
			String sFileName = "";
			// The id indexes fileNames; the label keeps the text after the last backslash, else
			// after the last slash, and a backslash wins when both appear.
			if (fileNames[id].indexOf("\\") != -1) {
				sFileName = fileNames[id].substring(fileNames[id].lastIndexOf("\\") + 1);
			}
			else if (fileNames[id].indexOf("/") != -1) {
				sFileName = fileNames[id].substring(fileNames[id].lastIndexOf("/") + 1);
			}
			else 
				sFileName = fileNames[id];
				
			labelsAL.add(new NodeLabel(sFileName, x1, y1));
		}
	}
}
