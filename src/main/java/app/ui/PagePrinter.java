package app.ui;

import app.data.BitCodec;
import app.data.Journal;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.print.PrinterJob;
import app.widgets.Formatter;

public class PagePrinter
{
/** Methods *************************************************/

    	/**
     	 * Decodes an obfuscated string literal
     	 */
    	private static String decodeString(String inputString)
    	{   
        	char[] inputCharArray = inputString.toCharArray();
        	for (int i = 0, len = inputCharArray.length; i < len; i++) 
        	{
        	    final int pos = i;
        	    char originalValue = inputCharArray[pos];
        	    int factor;
            
        	    switch(i % 5)
        	    {
        	        case 0: factor = 42;
        	                break;
        	        case 1: factor = 106;
        	                break;
        	        case 2: factor = 75;
        	                break;
        	        case 3: factor = 57;
        	                break;
        	        default: factor = 86;
        	                 break;
        	    }

        	    inputCharArray[pos] = (char)(originalValue ^ factor);
        	}        
        
        	return new String(inputCharArray);
    	}

/** Variables ***********************************************/

	private Journal pageWriter;
	
	private int firstRecord	  = 0;
	private int lastRecord	  = 0;
	
	private int fontSize      = 0;
	private int columnCount   = 0;
	private String[] rows     = new String[Launcher.matchCount + 2];
	
	private int marginLeft	  = 20;
	private int currentX	  = marginLeft;
	private int marginTop	  = 20;
	private int currentY	  = marginTop;
	
	private String title   	  = "";
	
	// printer job of the print-out
	PrinterJob printerJob = null;

	// graphics object used for printing
	Graphics graphics;
   	
   	/** Constructor
     * Receives the title, first record, last record, columns per record and font size
     * @param xstrTitle   Title string that is printed with each page
     * @param xintFirst   Record number of the first record that is to be included in the print-out
     * @param xintLast    Record number of the last record that is to be included in the print-out
     * @param xintRecords Number of columns per record
     * @param xintSize    Font size of the record rows
     */
    protected PagePrinter(String xstrTitle, int xintFirst, int xintLast, int xintRecords, int xintSize)
    {
    	// initialize global variables
    	printerJob = PrinterJob.getPrinterJob();
    	    	
    	columnCount = xintRecords;
    	firstRecord = xintFirst;
    	lastRecord  = xintLast;
    	fontSize    = xintSize;
    	title       = xstrTitle;
    		
    	// open the journal and set its pointer to the current position
		pageWriter = new Journal(Launcher.license.header.getPlayerName(),Launcher.key);
		pageWriter.copyHeaderFrom(Launcher.license);
		pageWriter.attach(Launcher.license.store);
		
		pageWriter.data.open();
		
		// call method that creates the actual hardcopy
    	printDocument();

		// close the streams
		pageWriter.closeStreams();
    }

	/** *********************************************************************
     * Method loadRows
     * Loads the row strings with the contents of the columns
     * @param xindData Index of the record whose columns are to be loaded
     * @return Nothing
     **************************************************************************/
    void loadRows(int xindData)
    {
    	String      strOutput  		= new String();
    	long        arrRecord[]  	= new long[columnCount];
    	int         intRecLength    = 0;
    	byte[][]	arrServeData	= null;
    	BitCodec	bitMachine		= null;
    	
    	
    	// clear all rows
    	for (int indRow = 0; indRow < rows.length; indRow++)
    		rows[indRow] = "";
    	
    	  // read the values of the record
	      intRecLength = pageWriter.readLongs(arrRecord,(xindData * columnCount),columnCount);
    	
	      // instantiate a BitCodec
    	  bitMachine = new BitCodec();
    	
    	  
    	  // decode each long value into a byte pattern
    	  for(int intRecord = 0; intRecord < intRecLength; intRecord++)
    	  {
    		arrServeData = null;
    		arrServeData = new byte[16][3];
    		arrServeData = bitMachine.decode(arrRecord[intRecord]);
    		
    		// decode the byte array that represents one column
    		for (int jj = 0; jj < Launcher.matchCount; jj++)
    		{
    			// check for a valid first entry
        		if (new Byte(arrServeData[jj][0]).intValue() != 0)
    			    strOutput = decodeString("");
    			else
    				// check for a valid second entry
    		    	if (new Byte(arrServeData[jj][1]).intValue() != 0)
    				    strOutput = decodeString("");
    		    	else 
    		    		// check for a valid third entry
    		    		if (new Byte(arrServeData[jj][2]).intValue() != 0)
    		    			strOutput = decodeString("");
    		    		else 
    		    			strOutput = "";
    			    
        		rows[(jj + 2)] = rows[(jj + 2)] + strOutput;
        	}
        		
    	}
    	
    	// pad rows that are not long enough
    	for (int indRow = 2; indRow < rows.length; indRow++)
    		while (rows[indRow].length() < 18)
    			rows[indRow] = rows[indRow] + decodeString("");
    	
    } // end method loadRows
    
  /** ***********************************************************************************
   * Method printDocument
   * Prints the records from the first to the last record, page by page
   ****************************************************************************************/
   void printDocument()
    {
    	
    	// initialize variables
    	String          strOutput   = new String();

    	String          strPage     = "";
    	String          strTopic    = "";
    	String          strHeader   = "";

    	int             intStartRec = firstRecord;
    	int				intCount    = new Long(Launcher.license.getOffset()).intValue();
    	
    	int             intPages    = 0;
    	int				intTotal    = 0;
    	
    	int				intWidth    = 0;
    	int				intHeight   = 0;
    	
    	int				intJobX		= 0;
    	int				intJobY     = 0;
    	
    	int				intColumn   = 0;
    	
    	int 			intProcess  = 0;
    	int				intColumnCount = 0;
    	int				intStepX    = 0;
    	int				intDigit    = 1;
    	int				intBalance  = 0;
    	
    	int             intStep2    = 0;
     		 
    	// create the file to be printed

        strPage = "";
        
        // create Frame reference 
	    Frame initFrame = new Frame();
	    initFrame.getToolkit();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        PrintJob printJob = toolkit.getPrintJob(initFrame, decodeString(""), null);
        if (printJob == null) return;
        
        // Get the resolution in dpi and convert to dots/mm
        double resolution = printJob.getPageResolution();
        resolution /= 25.4;
        
        // Get the page size
        Dimension pageSize = printJob.getPageDimension();

        // Make a reference to the graphics context that goes with the print job
        graphics = printJob.getGraphics();

    	graphics.setFont(new Font(decodeString(""), Font.BOLD, 10));
    	// get metrics for the font and document
        FontMetrics fontMetricsTitle = graphics.getFontMetrics();
        	
        // height of the title lines
        int intTitle = fontMetricsTitle.getHeight();
        
        graphics.setFont(new Font(decodeString(""), Font.BOLD, 8));
    	String strBottom = decodeString("");
    	
        // get metrics for the font and document
        FontMetrics fontMetricsFoot = graphics.getFontMetrics();
        
        intWidth = fontMetricsFoot.charsWidth(strBottom.toCharArray(),0,strBottom.length());
        intHeight = fontMetricsFoot.getHeight();
        
        
    	graphics.setFont(new Font(decodeString(""), Font.BOLD, fontSize));
    	    
    	// compute the width of one record column
    	strPage = "";
    	
    	for (int jj = 1; jj < (columnCount + 1); jj++)
    		strPage = (strPage + decodeString("")) + jj;
    	

    	strPage = strPage + " ";
    	
    	// get metrics for the font and document
        FontMetrics fontMetricsRow = graphics.getFontMetrics();
        	
        intJobX = fontMetricsRow.charsWidth(strPage.toCharArray(),0,strPage.length());
        intJobY = fontMetricsRow.getHeight();     
        
        // get metrics for the font and document
        strPage = decodeString("");
        FontMetrics fontMetricsCell = graphics.getFontMetrics();
        	
        intColumn = fontMetricsCell.charsWidth(strPage.toCharArray(),0,strPage.length());
    	
   	    // get remaining net printing space in pixels per page
    	intStep2 = pageSize.width  - marginLeft;
    	   		
    	// compute columns and rows per page and total on this print page
    	intProcess = (intStep2 / intJobX);
    	intColumnCount = ((pageSize.height - (marginTop + (intTitle * 6))) / (intJobY * (Launcher.matchCount + 3)));
     	intStepX = (intProcess * intColumnCount);
     	
    	// compute total number of pages
    	intTotal = lastRecord - firstRecord + 1;
    	
    	if ((intTotal % intStepX) > 0)
    		intPages = (intTotal / intStepX) + 1;
    	else 
    		intPages = intTotal / intStepX;
    		
    	if (intStartRec == 0)
    		intStartRec = 1;
    	
    	   	  
		// loop until intStartRec == -1
		do
        {   
			// reset left margin and fonts at the beginning of a new page
	    	currentY = marginTop;
	    	currentX = marginLeft;        
	    	graphics.setFont(new Font(decodeString(""), Font.BOLD, 10));
	    	
	    	// create the topic string
	    	strTopic = decodeString("");
			
	    	if (Launcher.isBlocked)
			   strTopic = strTopic + decodeString("");
			else 
			   strTopic = strTopic + decodeString("");
		    	
	    	strTopic = strTopic + decodeString(""); 

	    	
	    	graphics.drawString(strTopic, currentX, currentY);
	    	currentY = currentY + (intTitle * 2);
	    	
	    	// set header string
	    	strHeader = decodeString("") + Launcher.headerText;
	    		    	 
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	strHeader = decodeString("") + Formatter.format(Launcher.license.getOffset());
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	// Print remaining portion of the header
	    	graphics.drawString(title, currentX, currentY);
	    	currentY = currentY + (intTitle * 2);
	    	
	        // set the font for the data
	        graphics.setFont(new Font(decodeString(""), Font.BOLD, fontSize));
	        
	        // loop over the record rows of the page
	       for (int intLoop = 0; intLoop < intColumnCount; intLoop++)
	       {   
				// start at the beginning of each new print record row
	        	currentX = marginLeft;

	        	// loop over the records of the row
				for (int intI = 0; intI < intProcess; intI++)
				{   
					loadRows(intStartRec - 1);
					
			    	// first row is counter
			    	rows[0] = decodeString("") + new Integer(intStartRec).toString();
			    	
			    	// second row is separator row
			    	rows[1] = " ";
			    	
			    	for (int indRow = 0; indRow < columnCount; indRow++)
			    		rows[1] = rows[1] + decodeString("");
			    		
			    	rows[1] = rows[1] + decodeString("");
			    	
			    	for (int indRow = 0; indRow < rows.length; indRow++)
			    	{
			    		if (indRow < 2)
			    			// print counter and separator row as a whole
			    			graphics.drawString(rows[indRow], currentX, (currentY + (indRow * intJobY)));
			    		else
			    			// print the row cell by cell
			    			for (int bi = 0; bi < columnCount; bi++)
			    			{
			    				strOutput = rows[indRow].substring(bi * 2, (bi * 2) + 2);
			    				graphics.drawString(strOutput,(currentX + (bi * intColumn)), (currentY + (indRow * intJobY)));
			    			}
			    	}

		    		rows[1] = rows[1].substring(0, (rows[1].length() - 1));
		    		    		
					graphics.drawString(rows[1], currentX, currentY + (5 * intJobY) + 1);
	   	        	graphics.drawString(rows[1], currentX, currentY + (9 * intJobY) + 1);
	   	        	graphics.drawString(rows[1], currentX, (currentY + (12 * intJobY) + 1));
		    		graphics.drawString(rows[1], currentX, (currentY + (15 * intJobY) + 1));
	
					intStartRec++;
		        
		        if (intStartRec > lastRecord)
		        {
		        	intLoop = intColumnCount;
		        	intI = intProcess;
		        	intStartRec = -1;
		        }
		        
		        currentX = currentX + intJobX;
		
			}
			currentY = currentY + (intJobY * (Launcher.matchCount + 3));
		}

		graphics.setFont(new Font(decodeString(""), Font.BOLD, 8));
    	strOutput = decodeString("") + new Integer(intDigit).toString() + decodeString("") + new Integer(intPages).toString();
		
    	// Print the page number 
		graphics.drawString(strOutput, (pageSize.width - intWidth), (pageSize.height - (intHeight * 4)));
		
		
        graphics.dispose();
        intDigit++;
        
        
        if (intStartRec != -1)
        {
        	graphics = printJob.getGraphics();
        	graphics.setFont(new Font(decodeString(""), Font.BOLD, fontSize));
        }
       } while (intStartRec != -1);
       
       
      
       printJob.end();
    }
}
