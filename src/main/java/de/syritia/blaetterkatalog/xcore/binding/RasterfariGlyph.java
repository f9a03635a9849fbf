/*
 * Carries one glyph's codebook page, glyph id, render order and x/y position, all filled by
 * setters after create(). getHash turns these five values into a hex MD5 string, which is the key
 * a glyph map uses to drop repeated glyphs.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public class RasterfariGlyph {

    private int codebookPageId;
    private int glyphId;
    private double positionX;
    private double positionY;
    private int renderOrder;

    public int getCodebookPageId() {
	return codebookPageId;
    }


    public int getGlyphId() {
	return glyphId;
    }


    /**
     * Joins the five values as decimal text with no separators, then hashes the UTF-8 bytes with
     * MD5 and returns them as hex. For example page 3, glyph 12, order 0, x 1.5, y 2.0 give the
     * input "31201.52.0".
     */
    public String getHash() throws AssertionError
	{
	    try
		{
		    String str = "" + getCodebookPageId() + getGlyphId() + getRenderOrder() + getPositionX() + getPositionY();

		    MessageDigest md5      = MessageDigest.getInstance( "MD5" );
		    byte[]        bytes    = md5.digest( str.getBytes( "UTF-8" ) );
		    ByteString    b        = ByteString.of( bytes );
		    String        md5hash  = b.hex();
		    return md5hash;
		}
	    catch( NoSuchAlgorithmException | UnsupportedEncodingException e )
		{
		    // Java requires every platform to provide MD5 and UTF-8, so these checked exceptions
		    // are not expected and are rethrown as an unchecked error.
		    throw new AssertionError( e );
		}
	}

    public double getPositionX() {
	return positionX;
    }


    public double getPositionY() {
	return positionY;
    }


    public int getRenderOrder() {
	return renderOrder;
    }


    public static RasterfariGlyph create() {
	return new RasterfariGlyph();
    }

    public void calcHash() {

    }

    public void setCodebookPageId(int codebookPageId) {
	this.codebookPageId = codebookPageId;
    }

    public void setGlyphId(int glyphId) {
	this.glyphId = glyphId;
    }

    public void setPositionX(double positionX) {
	this.positionX = positionX;
    }

    public void setPositionY(double positionY) {
	this.positionY = positionY;
    }

    public void setRenderOrder(int renderOrder) {
	this.renderOrder = renderOrder;
    }
}
