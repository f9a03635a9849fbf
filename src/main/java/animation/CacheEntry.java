/*
 * Holds one slot of a resource cache: the level id, the key, the resource once created, a
 * "currently needed" marker and a count of lookups that found no resource yet. ResourceCacheLevel
 * creates entries in lookup and raises the count on each lookup that finds no resource. Once the
 * count reaches the level's load threshold, the level attaches a resource through setResource or
 * the public field. A caller clears the marker with resetCurrentlyNeededMarker, and lookups set it
 * again; entries left unmarked can then drop a still-loading resource in
 * abortLoadingIfCurrentlyNotNeeded. The string-keyed getProperty, setProperty and invokeMethod
 * mirror the fields and methods for a name-based binding layer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class CacheEntry extends BaseModel
{
    
    /**
     * Null until the owning level creates it on a lookup that reaches the load threshold; unload
     * and releaseResource set it back to null.
     */
    public CachedResource resource;
    
    public ResourceKey key;
    
    /**
     * Scaled by getId for debug output; ResourceCacheLevel.lookup logs an error when this differs
     * from its own level id, but still uses the entry.
     */
    public int levelId;
    
    /**
     * Starts true and is set again by every lookup hit in the level; only after
     * resetCurrentlyNeededMarker cleared it can abortLoadingIfCurrentlyNotNeeded release the
     * resource.
     */
    public boolean currentlyNeeded;
    
    /**
     * Compared by the level against its load threshold: with threshold 3, the first two lookups
     * without a resource return null and the third creates it.
     */
    public int ignoredRequestCount;
    
    public CacheEntry(int levelId, ResourceKey key)
    {
        super();
        this.levelId = levelId;
        this.key = key;
        this.ignoredRequestCount = 0;
        this.currentlyNeeded = true;
        this.resource = null;
    }
    
    /**
     * False when no resource is attached; otherwise the answer comes from the resource's own
     * isLoading.
     */
    public final boolean isStillLoading()
    {
        if (resource == null)
        {
            return false;
        }
        if (resource.isLoading())
        {
            return true;
        }
        return false;
    }
    
    public final void incIgnoredRequestCount()
    {
        ignoredRequestCount++;
    }
    
    final void setResource(CachedResource resource)
    {
        this.resource = resource;
    }
    
    /**
     * For example, level 2 gives 2000000; the product stays within int range only for levelId up
     * to 2147.
     */
    final int getId()
    {
        return levelId * 1000000;
    }
    
    final ResourceKey getKey()
    {
        return key;
    }
    
    // Drops a resource that is still loading but belongs to neither the target nor the minimum level.
    public final boolean abortLoadingIfCurrentlyNotNeeded(GL gl, int currentlyTargetLevelId, int currentlyMinimumLevelId)
    {
        // An entry marked since the last reset keeps its resource whatever its loading state.
        if (currentlyNeeded)
        {
            return false;
        }
        if (resource == null)
        {
            return false;
        }
        
        // Compares the resource's own getLodLevel, not this entry's levelId; e.g. target 3,
        // minimum 1 and a resource of level 2 passes this check.
        if (resource.getLodLevel() == currentlyTargetLevelId || resource.getLodLevel() == currentlyMinimumLevelId)
        {
            return false;
        }
        
        // A fully loaded resource is kept even when not needed, so only partial loads are dropped.
        if (resource.isLoaded())
        {
            return false;
        }
        // True tells the caller to take the entry out of its list, as
        // removeResourcesWithAreStillNotLoadedAndGetLoadingStatus does.
        releaseResource(gl);
        return true;
    }
    
    final void resetCurrentlyNeededMarker()
    {
        currentlyNeeded = false;
    }
    
    final void setCurrentlyNeeded()
    {
        currentlyNeeded = true;
    }
    
    /**
     * Passes the GL context to the resource's isReleasable, ignoring its result, then drops the
     * reference; without a resource it does nothing.
     */
    public final void unload(GL gl)
    {
        if (resource != null)
        {
            resource.isReleasable(gl);
            resource = null;
        }
    }
    
    /**
     * Like unload but calls isDirty first, its result ignored; used for aborting loads and for
     * discarding a key.
     */
    public final void releaseResource(GL gl)
    {
        if (resource != null)
        {
            resource.isDirty();
            resource.isReleasable(gl);
            resource = null;
        }
    }
    
    final CachedResource getResource()
    {
        return resource;
    }
    
    final int getLevelId()
    {
        return levelId;
    }
    
    /**
     * Only the level id and the ignored count have numeric views here; every other key goes to
     * BaseModel.
     */
    @Override
    public final double getNumberProperty(String key, boolean lastRequest, boolean loadOnly)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_LEVELID : return (double)levelId;
            case PROPERTY_IGNORED_REQUESTCOUNT : return (double)ignoredRequestCount;
        }
        return super.getNumberProperty(key, lastRequest, loadOnly);
    }
    /**
     * Values are truncated by the int cast, e.g. 2.7 becomes 2, but the original double is
     * returned.
     */
    @Override
    public final double setNumberProperty(String key, double value, boolean lastRequest)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_LEVELID : levelId = (int)value;
            return value;
            case PROPERTY_IGNORED_REQUESTCOUNT : ignoredRequestCount = (int)value;
            return value;
        }
        return super.setNumberProperty(key, value, lastRequest);
    }
    /**
     * Field keys return current values; method names return BoundMethod wrappers, which are later
     * run through invokeMethod with the same name.
     */
    @Override
    public final Object getProperty(String key, boolean lastRequest, boolean loadOnly, boolean onInit)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_LEVELID : return levelId;
            case PROPERTY_RESOURCE : return resource;
            case PROPERTY_CURRENTLYNEEDED : return currentlyNeeded;
            case PROPERTY_IGNORED_REQUESTCOUNT : return ignoredRequestCount;
            case PROPERTY_KEY : return this.key;
            case "getLevelId" : return new BoundMethod(this, "getLevelId") ;
            case "incIgnoredRequestCount" : return new BoundMethod(this, "incIgnoredRequestCount") ;
            case "isStillLoading" : return new BoundMethod(this, "isStillLoading") ;
            case "getKey" : return new BoundMethod(this, "getKey") ;
            case "getIgnoredRequestCount" : return new BoundMethod(this, "getIgnoredRequestCount") ;
            case "abortLoading" : return new BoundMethod(this, "abortLoading") ;
            case "setCurrentlyNeeded" : return new BoundMethod(this, "setCurrentlyNeeded") ;
            case "abortLoadingIfCurrentlyNotNeeded" : return new BoundMethod(this, "abortLoadingIfCurrentlyNotNeeded") ;
            case "getId" : return new BoundMethod(this, "getId") ;
            case "active" : return new BoundMethod(this, "active") ;
            case "unload" : return new BoundMethod(this, "unload") ;
            case "resetCurrentlyNeededMarker" : return new BoundMethod(this, "resetCurrentlyNeededMarker") ;
            case "getResource" : return new BoundMethod(this, "getResource") ;
            case "setResource" : return new BoundMethod(this, "setResource") ;
        }
        return super.getProperty(key, lastRequest, loadOnly, onInit);
    }
    /**
     * Values are cast without checks, so a wrong type throws ClassCastException; the needed marker
     * requires a Boolean.
     */
    @Override
    public final Object setProperty(String key, Object value, boolean lastRequest)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_LEVELID : levelId = ValueConverter.toInt(value);
            return (Object) value;
            case PROPERTY_RESOURCE : resource = (CachedResource) value;
            return (Object) value;
            case PROPERTY_CURRENTLYNEEDED : currentlyNeeded = ValueConverter.toBool((Boolean) value);
            return (Object) value;
            case PROPERTY_IGNORED_REQUESTCOUNT : ignoredRequestCount = ValueConverter.toInt(value);
            return (Object) value;
            case PROPERTY_KEY : this.key = (ResourceKey) value;
            return (Object) value;
        }
        return super.setProperty(key, value, lastRequest);
    }
    /**
     * callSuper stays true only when no name matched, so unknown names fall through to BaseModel;
     * arguments are read by index, and void methods yield null.
     */
    @Override
    public final Object invokeMethod(String methodName, Object[] args)
    {
        Object returnValue = null;
        boolean callSuper = true;
        if(methodName != null)
        switch(methodName)
        {
            case "getLevelId" : 
            {
                returnValue = getLevelId();
                callSuper = false;
                break;
            }
            case "incIgnoredRequestCount" : 
            {
                incIgnoredRequestCount();
                callSuper = false;
                break;
            }
            case "isStillLoading" : 
            {
                returnValue = isStillLoading();
                callSuper = false;
                break;
            }
            case "getKey" : 
            {
                returnValue = getKey();
                callSuper = false;
                break;
            }
            case "getIgnoredRequestCount" : 
            {
                callSuper = false;
                returnValue = ignoredRequestCount;
                break;
            }
            // Releases the resource unconditionally, unlike abortLoadingIfCurrentlyNotNeeded.
            case "abortLoading" : 
            {
                callSuper = false;
                releaseResource((GL)args[0]);
                break;
            }
            case "setCurrentlyNeeded" : 
            {
                callSuper = false;
                setCurrentlyNeeded();
                break;
            }
            case "abortLoadingIfCurrentlyNotNeeded" : 
            {
                returnValue = abortLoadingIfCurrentlyNotNeeded((GL)args[0], ValueConverter.toInt(args[1]), ValueConverter.toInt(args[2]));
                callSuper = false;
                break;
            }
            case "getId" : 
            {
                callSuper = false;
                returnValue = getId();
                break;
            }
            // Reports true for every entry.
            case "active" : 
            {
                callSuper = false;
                returnValue = true;
                break;
            }
            case "unload" : 
            {
                callSuper = false;
                unload((GL)args[0]);
                break;
            }
            case "resetCurrentlyNeededMarker" : 
            {
                callSuper = false;
                resetCurrentlyNeededMarker();
                break;
            }
            case "getResource" : 
            {
                returnValue = getResource();
                callSuper = false;
                break;
            }
            case "setResource" : 
            {
                callSuper = false;
                setResource((CachedResource) args[0]);
                break;
            }
        }
        if (callSuper)
        {
            returnValue = super.invokeMethod(methodName, args);
        }
        return returnValue;
    }
    /**
     * Lists this class's property keys before the base class appends its own.
     */
    @Override
    public final void writeState(PropertyWriter writer)
    {
        writer.push(PROPERTY_RESOURCE);
        writer.push(PROPERTY_CURRENTLYNEEDED);
        writer.push(PROPERTY_IGNORED_REQUESTCOUNT);
        writer.push(PROPERTY_KEY);
        writer.push(PROPERTY_LEVELID);
        super.writeState(writer);
    }
    /**
     * Keys used in the property switches and in writeState.
     */
    public static final String PROPERTY_KEY = "_key";
    public static final String PROPERTY_RESOURCE = "_resource";
    public static final String PROPERTY_LEVELID = "_levelId";
    public static final String PROPERTY_CURRENTLYNEEDED = "_currentlyNeeded";
    public static final String PROPERTY_IGNORED_REQUESTCOUNT = "_ignored_request_count";
}
