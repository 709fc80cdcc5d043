package com.prinorex;

public class Rect
{
    private int _x, _y, _w, _h;

    /**
     * The null rectangle.
     */
    private static Rect _null = new Rect(0, 0, -1, -1);
    
    /**
     * Creates a new rectangle.
     * 
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public Rect(int x, int y, int w, int h)
    {
        _x = x;
        _y = y;
        _w = w;
        _h = h;
    }

    /**
     * @return the x
     */
    public int getX()
    {
        return _x;
    }

    /**
     * @param x the x to set
     */
    public void setX(int x)
    {
        _x = x;
    }

    /**
     * @return the y
     */
    public int getY()
    {
        return _y;
    }

    /**
     * @param y the y to set
     */
    public void setY(int y)
    {
        _y = y;
    }

    /**
     * @return the w
     */
    public int getWidth()
    {
        return _w;
    }

    /**
     * @param w the w to set
     */
    public void setWidth(int w)
    {
        _w = w;
    }

    /**
     * @return the h
     */
    public int getHeight()
    {
        return _h;
    }

    /**
     * @param h the h to set
     */
    public void setHeight(int h)
    {
        
        _h = h;
    }      

    /**
     * Returns <code>true</code> if the rectangle is <code>null</code>, otherwise <code>false</code>.
     * 
     * @return Is the rectangle null
     */
    public boolean isNull()
    {
        return (_w == -1); 
    }
    
    /**
     * Returns a <code>null</code> rectangle.
     * 
     * @return The null rect
     */
    public static Rect Null()
    {           
        return _null;
    }    
}
