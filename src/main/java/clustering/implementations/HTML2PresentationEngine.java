/*
 * Renders a cluster tree as an HTML grid where a node's depth picks its column and leaves take
 * every second row. GenerateTable fills the shared table and offset in a post-order walk.
 * ParseAndDisplay then writes every cell, with empty ones shown as a non-breaking space.
 */
package clustering.implementations;

import clustering.framework.IPresentationEngine;

import java.io.FileOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HTML2PresentationEngine implements IPresentationEngine
{
	String htmlHeader = "<html><body style=\"font-family: arial; font-size: 8pt;\"><table cellpadding=0 cellspacing=0><tr>";

	String htmlBody = "";

	String htmlFooter = "</tr></table></body></html>";

	String htmlContent = "";
	
	String[][] table = null;
	int offset;

	public void ParseAndDisplay(String sName, Document xmlTree, String[] fileNames, String outputFilePath) throws Exception 
	{
		// The table has 2n+1 rows, since the n-th leaf can land on row 2n, and n columns. Depth
		// picks the column, so tree depth must stay below the file count.
		table = new String[fileNames.length*2+1][fileNames.length];
		this.htmlContent = "<td><table cellpadding=0 border=1 cellspacing=1>";
		offset = 0;
		this.GenerateTable(xmlTree.getFirstChild(), 0, fileNames);
		for(int j=0; j<this.table.length; j++)
		{
			this.htmlContent += "<tr>";
			// (2n+1)/2 is n in integer division, so every column is written.
			for(int k=0; k<this.table.length/2; k++)
			{
				if(this.table[j][k] != null)
				{
					this.htmlContent += "<td>"+this.table[j][k]+"</td>";					
				}
				else
				{
					this.htmlContent += "<td>&nbsp;</td>";
				}
			}
			this.htmlContent += "</tr>";
		}
		this.htmlContent += "</table></td>";
		// htmlBody only grows, so a reused instance writes every earlier tree as an extra column
		// beside the new one.
		this.htmlBody += this.htmlContent;
		FileOutputStream fos = new FileOutputStream(outputFilePath);
		fos.write(htmlHeader.getBytes());
		fos.write(this.htmlBody.getBytes());
		fos.write(htmlFooter.getBytes());
		fos.close();			
	}

	void GenerateTable(Node xmlNode, int depth, String[] fileNames)
	{
		if(xmlNode.hasChildNodes())
		{		
			for(int i=0; i<xmlNode.getChildNodes().getLength(); i++)
			{
				this.GenerateTable(xmlNode.getChildNodes().item(i), depth+1, fileNames);
			}
			// An inner node is marked one row above the current offset, after its children. For
			// node(a,b), the leaves land on rows 2 and 4 at column 1, and the mark lands on row 3
			// at column 0.
			this.offset--;
			this.table[this.offset][depth] = "x";
		}
		else
		{
			this.offset += 2;
			String sId = xmlNode.getAttributes().getNamedItem("id").getNodeValue();
			int id = Integer.parseInt(sId);
			String sFileName = "";
			// Keeps the text after the last backslash, or else after the last slash, so a bare
			// name stays as it is.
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
			this.table[this.offset][depth] = sFileName;
		}
	}
}
