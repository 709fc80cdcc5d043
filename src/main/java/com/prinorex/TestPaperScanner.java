package com.prinorex;

import android.content.Context;

public class TestPaperScanner
{
    /************************************************************************************************
     *GLOBALS
     ***********************************************************************************************/
    /**
     * The only instance of the scanner.
     */
    private static TestPaperScanner _instance;
    
    /************************************************************************************************
     * STATIC INITIALIZATION
     ***********************************************************************************************/
    static
    {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("tps");                
            
        //Construct the scanner.
        _instance = new TestPaperScanner();
    }
     
    /************************************************************************************************
     * PUBLIC INTERFACE
     ***********************************************************************************************/
    /**
     * Returns the one and only instance of the scanner.
     * 
     * @return The one and only instance.
     */
    public static TestPaperScanner instance()
    {
        return _instance;
    }
    
    /************************************************************************************************
     * PRIVATE INTERFACE
     ***********************************************************************************************/
    /**
     * Contructs a new instance of the <code>TestPaperScanner</code> class.
     */
    private TestPaperScanner()
    {
        
    }
    
    /**
     * Performs a scan in native code.
     * 
     * @param path The input passed to the native scanner
     * @return The scan result
     */
    public native String scan(String path, Context context);  
}
