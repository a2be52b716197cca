/*
 * Prints a range of encoded records to an AWT print job as a grid of small character cells, page
 * after page. The constructor copies the header array and the caller's vector of Long values,
 * takes the column count from header element 7, derives two numbers from header element 1 through
 * BitCodec, and then calls printRecords, so building the object runs the whole print. printRecords
 * draws a title block on each page, then for every record calls loadRecord, which decodes that
 * record into the shared rows array that printRecords draws next. The graphics field holds the
 * page in progress and is replaced per page.
 */
package app.ui;

import app.data.BitCodec;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.print.PrinterJob;
import java.util.Vector;
import app.widgets.Formatter;

public class RecordPagePrinter
{
/** Methods *************************************************/

    	/**
     	 * Decodes an obfuscated string literal
     	 */
    	private static String decodeString(String inputString)
    	{   
        	// Each character is XORed with one of five fixed values picked by its index modulo 5,
        	// so the result keeps the input's length and applying the method twice restores the
        	// input; index 6, for example, uses the value of case 1.
        	char[] inputCharArray = inputString.toCharArray();
        	for (int i = 0, len = inputCharArray.length; i < len; i++) 
        	{
        	    final int pos = i;
        	    char originalValue = inputCharArray[pos];
        	    int factor;
            
        	    switch(i % 5)
        	    {
        	        case 0: factor = 41;
        	                break;
        	        case 1: factor = 9;
        	                break;
        	        case 2: factor = 100;
        	                break;
        	        case 3: factor = 42;
        	                break;
        	        default: factor = 41;
        	                 break;
        	    }

        	    inputCharArray[pos] = (char)(originalValue ^ factor);
        	}        
        
        	return new String(inputCharArray);
    	}

/** Variables ***********************************************/

    private int fontSize         = 0;
    /**
     * Limits how many records loadRecords reads per call and, plus one, sets how many times the
     * string measured for intJobX is repeated.
     */
    private int recordsPerPage	 = 8;
    private int columnCount      = 0;
    /**
     * Sized to columnCount + 2 in the constructor: index 0 holds the record number, index 1 the
     * separator, and index jj + 2 the text decoded for column jj.
     */
    private String[] rows        = null;
	
    private int marginLeft		 = 20;
	/**
	 * Pen position in pixels for the next drawString; both coordinates are reset to the margins at
	 * the start of every page.
	 */
	private int currentX		 = marginLeft;
	private int marginTop		 = 20;
	private int currentY	  	 = marginTop;
    
	/**
	 * Own copy of the caller's vector; each element is cast to Long when decoded, so any other
	 * element type fails with ClassCastException.
	 */
	private Vector records       = new Vector();
	
	private int firstRecord		 = 0;
	private int lastRecord	  	 = 0;
	/**
	 * Positions read: 0 is printed after a label, 1 must be a Long for BitCodec, 5 and 6 Longs for
	 * Formatter.format, and 7 an Integer column count.
	 */
	private Object[] header		 = null;
	private BitCodec recordReader = new BitCodec();
	private String firstValue    = "";
    private String secondValue   = "";
	private String caption   	 = "";
	
	// printer job of the print-out
	PrinterJob printerJob = null;
	
	// graphics object used for printing
	Graphics graphics;
	
    /**
     * A null header or vector fails at once with NullPointerException; both are copied into new
     * containers whose elements stay shared with the caller, and printing finishes before the
     * constructor returns.
     */
    protected RecordPagePrinter(Object[] xobjHeader, int xintFirst, int xintLast, String xstrCaption, int xintSize, Vector vecRows)
    {
    	// initialize global variables
    	printerJob = PrinterJob.getPrinterJob();
    	
    	header = new Object[xobjHeader.length];
    	for (int i=0;i<xobjHeader.length;i++)
    		header[i] = xobjHeader[i];
    		
    	// Unboxed from the Integer in header[7]; it fixes the number of cell rows per record and
    	// the height of every band.
    	columnCount = ((Integer)header[7]);
    	firstRecord = xintFirst;
    	lastRecord  = xintLast;
    	fontSize    = xintSize;
    	
    	// two extra rows for the counter and the separator
    	rows = new String[columnCount + 2];
    	
    	for (int i=0;i<vecRows.size();i++)
    		records.addElement(vecRows.elementAt(i)); 


    	firstValue  = new Integer(recordReader.getFirstValue(((Long) header[1]).longValue())).toString();
    	secondValue = new Integer(recordReader.getSecondValue(((Long) header[1]).longValue())).toString();
    	caption     = xstrCaption;
    	
    	// call method that creates the actual hardcopy
    	printRecords();
    }

    private int loadRecords(int xintCurrentRec)
    {
    	String strOutput 	= new String();
    	String strFirst 	= new String();
    	String strSecond	= new String();
    	
    	byte [][] arrData      = null;
    	int intCurrentRec = xintCurrentRec;
    	int intArrCount   = recordsPerPage;
    	
    	// clear all rows
    	for (int indRow = 0; indRow < rows.length; indRow++)
    		rows[indRow] = "";
    	
    	// limit the count to the records available
    	if ((intCurrentRec + intArrCount) > records.size())
    		intArrCount = records.size() - intCurrentRec;
    	
    	  // With 20 records and a start of 16 the count drops from 8 to 4, so indices 16 to 19 are
    	  // read; a start past the end makes the count negative and the loop is skipped.
    	  for (int intRecord = intCurrentRec; intRecord < (intCurrentRec + intArrCount); intRecord++)
    	  {
    		arrData = null;
    		arrData = new byte[16][3];
    		arrData = recordReader.decode((Long) records.elementAt(intRecord));
    		
    		// Column jj appends to row jj + 2; each of the three bytes of arrData[jj] that is
    		// nonzero adds one decoded literal to that column's text.
    		for (int jj = 0; jj < columnCount; jj++)
    		{
    			strFirst = " ";
    			strSecond = " ";
    			strOutput = " ";
    			
    			if (new Byte(arrData[jj][0]).intValue() != 0)
    			    strFirst = strFirst + decodeString("");
        		if (new Byte(arrData[jj][1]).intValue() != 0)
    			    strFirst = strFirst + decodeString("");
        		if (new Byte(arrData[jj][2]).intValue() != 0)
    			    strFirst = strFirst + decodeString("");
        		    
        		strOutput = strFirst;
        		rows[(jj + 2)] = rows[(jj + 2)] + strOutput;
        	}
        		
    	}
    	
    	// pad rows that are not long enough
    	for (int indRow = 2; indRow < rows.length; indRow++)
    		while (rows[indRow].length() < 41)
    			rows[indRow] = rows[indRow] + decodeString("");
    	
    	// Returns how many records were decoded into rows, 0 when the start equals the vector
    	// size.
    	return intArrCount;
    }

    /**
     * Clears every row before checking the index, so a false result still leaves all rows empty;
     * false is returned only when the index exceeds records.size().
     */
    private boolean loadRecord(int xintCurrentRec)
    {
    	String strOutput 	= new String();
    	String strFirst 	= new String();
    	String strSecond	= new String();
    	
    	byte [][] arrData      = null;
    	int intCurrentRec = xintCurrentRec;
    	
    	// clear all rows
    	for (int indRow = 0; indRow < rows.length; indRow++)
    		rows[indRow] = "";
    	
    	
    	  if (intCurrentRec > records.size())
    		  return false; 
    	
    	  arrData = null;
    	  arrData = new byte[16][3];
    	  arrData = recordReader.decode((Long) records.elementAt(intCurrentRec));
    	  // Each column's text is three parts, one per byte of arrData[jj], each chosen by whether
    	  // that byte is nonzero, appended to row jj + 2.
    	  for (int jj = 0; jj < columnCount; jj++)
    	  {
    			strFirst = "";
    			strSecond = "";
    			strOutput = "";
    			
    			if (new Byte(arrData[jj][0]).intValue() != 0)
    			    strFirst = "";
        		if (new Byte(arrData[jj][1]).intValue() != 0)
    			    strSecond = "";
        		if (new Byte(arrData[jj][2]).intValue() != 0)
    			    strOutput = "";
        		    
        		rows[(jj + 2)] = rows[(jj + 2)] + strFirst + strSecond + strOutput;
        	}
         	// pad rows that are not long enough
    	    for (int indRow = 2; indRow < rows.length; indRow++)
    		    while (rows[indRow].length() < 5)
    			    rows[indRow] = rows[indRow] + decodeString("");
    		
    	
    	// True means rows 2 onward hold this record; rows 0 and 1 are left for printRecords to
    	// fill.
    	return true;
    }
    
   /*************************************************************************************
    * Method printRecords
    * Prints the records from the first to the last record, page by page
     *************************************************************************************/
    void printRecords()
    {
    	// initialize variables
    	String          strOutput   = new String();

    	String          strPage     = "";
    	String          strTopic    = "";
    	String          strHeader   = "";
    	String          strProcess  = "";

    	// One-based record number; loadRecord receives it minus one, and -1 marks that the last
    	// record has been drawn.
    	int             intStartRec = firstRecord;
    	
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
    	int				intColumns  = 0;
    	
    	int             intStep2    = 0;
    	int             intDescent  = 0;
    
        // create Frame reference 
	    Frame initFrame = new Frame();
	    initFrame.getToolkit();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Toolkit.getPrintJob shows the platform print dialog; a null job, as after the user
        // cancels, ends the method before anything is drawn.
        PrintJob printJob = toolkit.getPrintJob(initFrame, decodeString(""), null);
        if (printJob == null) return;
        
        // Get the resolution in dpi and convert to dots/mm
        double resolution = printJob.getPageResolution();
        
        // Get the page size
        Dimension pageSize = printJob.getPageDimension();
        resolution /= 25.4;

        // Make a reference to the graphics context that goes with the print job
        graphics = printJob.getGraphics();

    	// The 10-point bold title font is set so intTitle can be measured, the line height that
    	// spaces the title block and reserves its room in the band count.
    	graphics.setFont(new Font(decodeString(""), Font.BOLD, 10));
    	// get metrics for the font and document
        FontMetrics fontMetricsTitle = graphics.getFontMetrics();
        	
        // height of the title lines
        int intTitle = fontMetricsTitle.getHeight();
        
        graphics.setFont(new Font(decodeString(""), Font.BOLD, 8));
    	String strBottom = decodeString("");
    	
        // get metrics for the font and document
        FontMetrics fontMetricsFoot = graphics.getFontMetrics();
        
        // Footer font metrics let the page number be right-aligned against the page edge and
        // placed four footer lines above the bottom.
        intWidth = fontMetricsFoot.charsWidth(strBottom.toCharArray(),0,strBottom.length());
        intHeight = fontMetricsFoot.getHeight();
        
        
    	graphics.setFont(new Font(decodeString(""), Font.BOLD, fontSize));
    	    
    	// compute the width of one record column
    	strPage = "";
    	
    	// With recordsPerPage at 8 the literal is appended nine times before its width becomes
    	// intJobX.
    	for (int jj = 0; jj < (recordsPerPage + 1); jj++)
    		strPage = strPage + decodeString("");

    	
    	// get metrics for the font and document
        FontMetrics fontMetricsRow = graphics.getFontMetrics();
        	
        intJobX = fontMetricsRow.charsWidth(strPage.toCharArray(),0,strPage.length());
        intJobY = fontMetricsRow.getHeight();     
        
        // get metrics for the font and document
        strPage = decodeString("");
        FontMetrics fontMetricsCell = graphics.getFontMetrics();
        	
        // intColumn is the width of one cell and the horizontal step from one record to the next.
        intColumn = fontMetricsCell.charsWidth(strPage.toCharArray(),0,strPage.length()); 	
        
        // get metrics for the characters of a cell
    	strPage = "";
        FontMetrics fontMetricsIdent = graphics.getFontMetrics();
            	
        // intDescent is the horizontal step between the five characters drawn for each cell row.
        intDescent = fontMetricsIdent.charsWidth(strPage.toCharArray(),0,strPage.length());
        
   	    // get remaining net printing space in pixels per page
    	intStep2 = pageSize.width  - marginLeft;
    	   		
    	// compute columns and rows per page and total on this print page
    	intProcess = (intStep2 / intJobX);
    	// Number of bands that fit below the top margin and eight title-line heights, each band
    	// columnCount + 3 lines tall; for a 792-pixel page, intTitle 13, intJobY 10 and 16
    	// columns: (792 - 124) / 190 = 3.
    	intColumnCount = ((pageSize.height - (marginTop + (intTitle * 8))) / (intJobY * (columnCount + 3)));
    	
    	
    	// Records per band: cells across the printable width minus intProcess; for a 612-pixel
    	// page, intColumn 12 and intJobX 60: 592 / 12 = 49, 592 / 60 = 9, giving 40, while the
    	// gaps after every eight records take further width.
    	intColumns = ((pageSize.width  - marginLeft) / intColumn) - intProcess;
    	
     	// Records per page, for example 40 × 3 = 120.
     	intStepX = (intColumns * intColumnCount);
     	
    	// compute total number of pages
    	intTotal = lastRecord - firstRecord + 1;
    	
    	// Ceiling division: 250 records at 120 per page gives 2 with remainder 10, so 3 pages; the
    	// total is used only in the footer.
    	if ((intTotal % intStepX) > 0)
    		intPages = (intTotal / intStepX) + 1;
    	else 
    		intPages = intTotal / intStepX;
    		
    	// loadRecord is given intStartRec - 1, so numbering is one-based and a first record of 0
    	// is treated as 1.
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
			
	    	// Launcher.isBlocked chooses which of two literals goes in the middle of the topic
	    	// line.
	    	if (Launcher.isBlocked)
			   strTopic = strTopic + decodeString("");
			else 
			   strTopic = strTopic + decodeString("");
		    	
	    	strTopic = strTopic + decodeString("");
	    	
	    	graphics.drawString(strTopic, currentX, currentY);
	    	currentY = currentY + (intTitle * 2);
	    	
	    	// set header string
	    	strHeader = decodeString("") + header[0];
	    		    	 
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	// header[5] and header[6] must be Long values; any other type throws
	    	// ClassCastException here, on the first page.
	    	strHeader = decodeString("") + Formatter.format(((Long) header[5]).longValue());
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	strHeader = decodeString("") + Formatter.format(((Long) header[6]).longValue());
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	// The stored decimal text is parsed back to Integer and turned into text again, giving
	    	// the same digits.
	    	strHeader = decodeString("") + new Integer(firstValue).toString();
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	strHeader = decodeString("") + new Integer(secondValue).toString();
	    	graphics.drawString(strHeader, currentX, currentY);
	    	currentY = currentY + intTitle;
	    	
	    	// Print remaining portion of the header
	    	graphics.drawString(caption, currentX, currentY);
	    	currentY = currentY + (intTitle * 2);
	    	
	        // set the font for the data
	        graphics.setFont(new Font(decodeString(""), Font.BOLD, fontSize));
	        
	        // build the separator row up to the width of one cell
	        strProcess = "";
	        // intProcess is reused from here on as a pixel width; its earlier count was needed
	        // only to compute intColumns.
	        intProcess  = (graphics.getFontMetrics().charsWidth(strProcess.toCharArray(),0,strProcess.length()));
	        
	        while (intProcess < intColumn)
	        {
	        	strProcess = strProcess + "";
	        	intProcess  = (graphics.getFontMetrics().charsWidth(strProcess.toCharArray(),0,strProcess.length()));
	        }
	        
	       int intRowLength = intColumns;
	       currentX = marginLeft;
	       
	       // The outer loop walks the bands down the page, the inner loop the records across each
	       // band.
	       for (int intLoop = 0; intLoop < intColumnCount; intLoop++)
	       {   
	        	for (int intI = 0; intI < intColumns; intI++)
	        	{
	        		// Before the records at positions 8, 16, 24 and so on within a band, currentX
	        		// skips one extra cell, splitting the band into groups of eight; position 0
	        		// never gets a gap.
	        		if (intI > 0)
	        			if ((intI % 8) == 0)
	        				// skip one cell after every eight records
	        				currentX = currentX + intColumn;
	        			    
	        		
	        		// Because loadRecord clears rows first, rows[0] starts empty for each record,
	        		// and the number is added only when the load succeeds.
	        		if (loadRecord(intStartRec - 1))
			    	    rows[0] = rows[0] + " " + new Integer(intStartRec).toString();
	        		
	        		// Numbers below 10 get a decoded literal appended, larger numbers a single
	        		// space.
	        		if (new Integer(intStartRec).intValue() < 10)
	        			rows[0] = rows[0] + decodeString("");
	        		else 
	        			rows[0] = rows[0] + " ";
	        			
	        		rows[1] = strProcess;
			    	
			    	for (int indRow = 0; indRow < rows.length; indRow++)
			    	{
			    		// Rows 0 and 1 are drawn whole; each cell row draws exactly its first five
			    		// characters, so a row shorter than five throws
			    		// StringIndexOutOfBoundsException.
			    		if (indRow == 0)
			    			graphics.drawString(rows[indRow], (currentX), (currentY + (indRow * intJobY)));
			    		else if (indRow == 1)
			    			graphics.drawString(rows[indRow], (currentX), (currentY + (indRow * intJobY)));
			    		else if (indRow >= 2)
			    			// print every character of the row separately
			    			for (int bi = 0; bi < 5; bi++)
			    			{
			    				strOutput = rows[indRow].substring(bi, bi + 1);
			    				// For row 3, character 2, intDescent 6 and intJobY 10, the
			    				// character lands 12 pixels right of currentX and 30 pixels below
			    				// currentY.
			    				graphics.drawString(strOutput,(currentX + (bi * intDescent)), (currentY + (indRow * intJobY)));
			    			}
			    	} 

			    	intStartRec++;
	        		currentX = currentX + (intColumn);
	        		
	        		// Setting both loop counters to their limits ends the two for loops after the
	        		// band's closing steps, and -1 ends the page loop once the footer is drawn.
	        		if (intStartRec > lastRecord)
			        {
			        	intI = intColumns;
			        	intLoop = intColumnCount;
			        
			        	intStartRec = -1;
			        }
			
				}
	        	currentX = marginLeft;
	        	// Bands sit columnCount + 3 lines apart, the same height used to count bands per
	        	// page; header[7] holds the same value as columnCount.
	        	currentY = currentY + (intJobY * (((Integer)header[7]).intValue() + 3));
			}
	       
        graphics.setFont(new Font(decodeString(""), Font.BOLD, 8));
    	// The footer combines the current page number intDigit with the page total intPages.
    	strOutput = decodeString("") + new Integer(intDigit).toString() + decodeString("") + new Integer(intPages).toString();
		
    	// Print the page number 
		graphics.drawString(strOutput, (pageSize.width - intWidth), (pageSize.height - (intHeight * 4)));
		
		
        // Disposing a graphics context obtained from PrintJob finishes that page.
        graphics.dispose();
        intDigit++;
        
        
        // A new page context is fetched only while records remain, so no blank page follows the
        // last one.
        if (intStartRec != -1)
        {
        	graphics = printJob.getGraphics();
        	graphics.setFont(new Font(decodeString(""), Font.BOLD, fontSize));
        }
       } while (intStartRec != -1);
       
       printJob.end();
    }
}
