/*
 * Describes one catalog page by index, id, name and thumbnail URL. Instances come from the static
 * factories, the public constructor or set(), which all fill fields through the setters. Equality
 * and hashing depend on pageId alone, so pages can be matched across lists even when their index
 * or name differ.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class Page {

    public int     pageIndex;
    public String  pageId;
    public String  pageName;
    public String  thumbUrl;

    /**
     * Leaves every field at its default (index 0, strings null); create() is the only way to reach
     * it from outside.
     */
    private Page() {}

    public static Page create() {
        return new Page();
    }

    public static Page create( final int pageIndex, final String pageId, final String pageName, final String thumbUrl ) {
        return new Page(pageIndex,pageId,pageName,thumbUrl);
    }

    public Page( final int pageIndex, final String pageId, final String pageName, final String thumbUrl ) {
        setPageIndex( pageIndex );
        setPageId( pageId );
        setPageName( pageName );
        setThumbUrl( thumbUrl );
    }

    /**
     * Compares only pageId: a page with id "p1" at index 2 equals one with id "p1" at index 7, two
     * pages whose ids are both null are equal, and a null id never equals a non-null one.
     */
    @Override
    public boolean equals( final Object object ) {
        boolean rt = true;

        if( this == object ) {
            return true;
        }
        if( !( object instanceof Page ) ) {
            rt = false;
        }
        else {
            final Page other = (Page) object;
            if( pageId != null ) {
                rt = pageId.equals( other.pageId );
            }
            else if( other.pageId != null ){
                rt = false;
            }
        }
        return rt;
    }

    public String getPageId() {
        return pageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageName() {
        return pageName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Matches equals by hashing pageId alone, and gives 0 when it is null, so equal pages always
     * share a hash.
     */
    @Override
    public int hashCode() {
        int i = 0;
        if( pageId != null ) {
            i = pageId.hashCode();
        }
        return i;
    }

    /**
     * Overwrites all four fields in place, in the same order as the constructor.
     */
    public void set( final int pageIndex, final String pageId, final String pageName, final String thumbUrl ) {
        setPageIndex( pageIndex );
        setPageId( pageId );
        setPageName( pageName );
        setThumbUrl( thumbUrl );
    }

    public void setPageId( final String pageId ) {
        this.pageId = pageId;
    }

    public void setPageIndex( final int pageIndex ) {
        this.pageIndex = pageIndex;
    }

    public void setPageName( final String pageName ) {
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append( "Page " );
        builder.append( pageIndex );
        builder.append( "  pageId: " );
        builder.append( pageId );
        builder.append( "  pageName: " );
        builder.append( pageName );
        builder.append( "   url: " );
        builder.append( thumbUrl );
        builder.append("  uri: ");
        builder.append( thumbUrl );
        return builder.toString();
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
