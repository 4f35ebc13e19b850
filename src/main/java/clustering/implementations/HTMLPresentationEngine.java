/*
 * Writes a cluster tree as an indented HTML list. GenerateHTML walks the tree in pre-order and
 * adds one row per node to htmlContent. A node with children shows its dist and step attributes,
 * and a leaf shows the file name its id indexes. ParseAndDisplay wraps the rows in a table cell
 * and writes the header, the accumulated body and the footer to the output file.
 */
package clustering.implementations;

import clustering.framework.IPresentationEngine;

import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HTMLPresentationEngine implements IPresentationEngine
{

	String htmlHeader = "<html><body style=\"font-family: arial; font-size: 8pt;\"><table cellpadding=0 cellspacing=0><tr>";

	String htmlBody = "";

	String htmlFooter = "</tr></table></body></html>";

	String htmlContent = "";

	public void ParseAndDisplay(String sName, Document xmlTree, String[] fileNames, String outputFilePath) throws Exception 
	{
		this.htmlContent = "<td><table cellpadding=0 cellspacing=1>";
		this.GenerateHTML(xmlTree.getFirstChild(), 0, fileNames);
		this.htmlContent += "</table></td>";
		// htmlBody is only ever appended to, so calling again on the same instance also writes the
		// earlier trees as columns beside the new one.
		this.htmlBody += this.htmlContent;
		FileOutputStream fos = new FileOutputStream(outputFilePath);
		fos.write(htmlHeader.getBytes());
		fos.write(this.htmlBody.getBytes());
		fos.write(htmlFooter.getBytes());
		fos.close();			
	}

	void GenerateHTML(Node xmlNode, int depth, String[] fileNames)
	{
		if(xmlNode.hasChildNodes())
		{
			// Nodes with children must carry dist and step attributes; getNamedItem returns null
			// when one is absent, and the call then throws.
			String sDist = xmlNode.getAttributes().getNamedItem("dist").getNodeValue();
			// Shows at most five characters: "0.123456" shows as "0.123", "0" stays "0".
			if (sDist.length() > 5)
				sDist = sDist.substring(0, 5);
			String sStep = xmlNode.getAttributes().getNamedItem("step").getNodeValue();
			// The indent is 25 pixels per level, so a node at depth 2 is padded by 50px.
			this.htmlContent += "<tr><td style=\"font-size: 9pt; padding-left: "+(25*depth)+"px;\">";
			this.htmlContent += "<div style=\"border-left-width: 2px; border-left-style: solid; border-left-color: lightsteelblue; padding: 1px 3px 1px 3px; background-color: aliceblue;\"> +";
			this.htmlContent += " distance="+sDist+", step="+sStep+" </div>";
			this.htmlContent += "</tr></td>";
			NodeList nodeList = xmlNode.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				this.GenerateHTML(nodeList.item(i), depth+1, fileNames);
			}
		}
		else
		{
			String sId = xmlNode.getAttributes().getNamedItem("id").getNodeValue();
			// The id indexes fileNames and must lie within its range.
			int id = Integer.parseInt(sId);
			String sFileName = "";
			// Keeps the text after the last backslash, or else after the last slash, so a bare
			// name is shown whole.
			if(fileNames[id].indexOf("\\")!=-1)
			{
				sFileName = fileNames[id].substring(fileNames[id].lastIndexOf("\\")+1);
			}
			else if(fileNames[id].indexOf("/")!=-1)
			{
				sFileName = fileNames[id].substring(fileNames[id].lastIndexOf("/")+1);
			}
			else
			{
				sFileName = fileNames[id];
			}			
			this.htmlContent += "<tr><td style=\"font-size: 9pt; padding-left: "+(25*depth)+"px;\">";
			this.htmlContent += "<div align=right style=\"border-left-width: 2px; border-left-style: solid; border-left-color: lightsteelblue; padding: 1px 3px 1px 3px; background-color: papayawhip;\">File: <b>"+sFileName+"</b></div>";
			this.htmlContent += "</tr></td>";
		}
	}
}
