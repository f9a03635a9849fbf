/*
 * Keeps one level of a resource cache as a list of CacheEntry objects, most recently used first
 * and capped at maxEntries. lookup finds the entry for a key by reference, moves it to the front,
 * or inserts a new one after evicting and unloading the last entry when the level is full. It asks
 * the ResourceFactory for a resource only once the entry's ignored-request count reaches
 * loadThreshold, and returns null until then. A pass clears all needed markers with
 * resetCurrentlyNeededMarker, lets lookups mark the entries they use, then calls
 * removeResourcesWithAreStillNotLoadedAndGetLoadingStatus to drop unneeded partial loads and learn
 * whether loading continues. clearAll unloads everything and nulls the list and factory, so the
 * level must not be used afterwards. String-keyed property and method access mirror the fields for
 * the binding layer.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class ResourceCacheLevel extends BaseModel
{
    
    /**
     * Checked by lookup only before inserting a new entry; lowering it does not trim entries
     * already held.
     */
    public int maxEntries;
    
    /**
     * Number of resourceless lookups an entry needs before its resource is created; 0 or 1 creates
     * it on the first lookup.
     */
    private int loadThreshold;
    
    private CacheLevelKey levelKey;
    
    /**
     * Used as an ordered list: lookup puts entries at the front with unshift and evicts the least
     * recently used with pop.
     */
    private PropertyWriter entries;
    
    private ResourceFactory resourceFactory;
    
    private boolean debugEnabled = false;
    
    private int ignoredRequestCount;
    
    public ResourceCacheLevel(CacheLevelKey levelKey, int loadThreshold, int maxEntries, ResourceFactory resourceFactory)
    {
        super();
        this.levelKey = levelKey;
        this.loadThreshold = loadThreshold;
        this.maxEntries = maxEntries;
        this.resourceFactory = resourceFactory;
        this.entries = new PropertyWriter();
    }
    
    final void discard_inactive()
    {
        int elementCount = entries.length;
        for (int i = 0; i < elementCount; i++)
        {
            if (((CacheEntry) entries.get(i)).getResource() != null)
            {
                CacheEntry entry = (CacheEntry) (entries.get(i));
            }
        }
    }
    
    final void discard_half_inactive()
    {
        Log.implement("ResourceCacheLevel", "discard_half_inactive");
    }
    
    final void unload_inactive(GL gl)
    {   
        int elementCount = entries.length;
        for (int i = 0; i < elementCount; i++)
        {
            if (((CacheEntry) entries.get(i)).getResource() != null)
            {
                CacheEntry entry = (CacheEntry) (entries.get(i));
            }
        }
    }
    
    /**
     * The loop stops when pop yields null, taken as the empty list; each popped entry is unloaded
     * with the given context.
     */
    public final void clearAll(GL gl)
    {
        if (entries != null)
        {
            CacheEntry entry = (CacheEntry) entries.pop();
            while (entry != null)
            {
                entry.unload(gl);
                entry = (CacheEntry) entries.pop();
            }
        }
        // After this, any method that walks or changes entries needs a new list set through
        // setProperty first.
        entries = null;
        resourceFactory = null;
    }
    
    /**
     * Appends at the end, the first place eviction takes from, without checking maxEntries or
     * duplicate keys.
     */
    final void add(CacheEntry entry)
    {
        entries.push(entry);
    }
    
    final int getMaxEntries()
    {
        return maxEntries;
    }
    
    final int loadThreshold()
    {
        return loadThreshold;
    }
    
    /**
     * First step of a pass: every entry counts as unneeded until a lookup marks it again.
     */
    public final void resetCurrentlyNeededMarker()
    {
        int entryCounter = entries.length;
        for (int i = 0; i < entryCounter; i++)
        {
            ((CacheEntry) entries.get(i)).resetCurrentlyNeededMarker();
        }
    }
    
    /**
     * Walks from the end down to index 0, so splicing the current index does not shift entries not
     * yet visited; e.g. with three entries it checks index 2, then 1, then 0.
     */
    public final boolean removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(GL gl, int currentlyTargetLevelId, int currentlyMinimumLevelId)
    {
        boolean networkLoadingInProgress = false;
        int entryCounter = entries.length;
        while ((entryCounter-- > 0))
        {
            CacheEntry entry = (CacheEntry) entries.get(entryCounter);
            // A removed entry has already released its resource, so it does not count towards the
            // loading status.
            if (entry.abortLoadingIfCurrentlyNotNeeded(gl, currentlyTargetLevelId, currentlyMinimumLevelId))
            {
                entries.splice(entryCounter, 1);
            }
            else
            {
                // Only kept entries can report loading; one is enough to return true.
                if (entry.isStillLoading())
                {
                    networkLoadingInProgress = true;
                }
            }
        }
        return networkLoadingInProgress;
    }
    
    /**
     * Matches keys by reference, not by equals; matching entries are released and removed from the
     * list.
     */
    public final void discardKey(GL gl, ResourceKey key)
    {
        int entryCounter = entries.length;
        for (int i = 0; i < entryCounter; i++)
        {
            if (entries.get(i) != null && ((CacheEntry) entries.get(i)).key == key)
            {
                ((CacheEntry) entries.get(i)).releaseResource(gl);
                entries.remove(entries.get(i));
            }
        }
    }
    
    public final int getLevelId()
    {
        return levelKey.getLevelId();
    }
    
    final void setDebug(boolean debug)
    {
        debugEnabled = debug;
    }
    
    /**
     * Returns the entry's resource, creates one once the threshold is reached, or returns null;
     * every call also counts as a use for the recency order.
     */
    public final CachedResource lookup(GL gl, ResourceKey key)
    {
        // A null key is logged and returns null without touching the list.
        if (key == null)
        {
            Log.error("ResourceCacheLevel", "Resource not found for key null !");
            return null;
        }
        if (debugEnabled)
        {
           Log.debug("ResourceCacheLevel", "ResourceSearch search key: " + key.toString() +  " in " + entries.length +" elements");
        }
        CacheEntry target = null;
        int entryCounter = entries.length;
        for (int i = 0; i < entryCounter; i++)
        {
            // Key identity decides: a different but equal key object misses and leads to a new
            // entry.
            if (((CacheEntry) entries.get(i)).key != key)
            {
                if (debugEnabled)
                {
                    Log.debug("ResourceCacheLevel", "ignore different key: " + XmlUtil.stringOf(((CacheEntry) entries.get(i)).key) + " <> " +  XmlUtil.stringOf(key));
                }
                continue;
            }
            else
            {
                // A mismatch is only logged; the entry is still returned.
                if(((CacheEntry) entries.get(i)).levelId != this.levelKey.getLevelId()){
                    //something wrong happened
                    Log.error("ResourceCacheLevel","-------------------------- fatal error - level mismatch");
                }
                if (debugEnabled)
                    Log.debug("ResourceCacheLevel", "ResourceSearch search level " + levelKey.getLevelId() + " with  " + XmlUtil.stringOf(key) + " FOUND");
                CacheEntry entry = (CacheEntry) (entries.get(i));
                target = entry;
                break;
            }
        }
        if (target != null)
        {
            // Move the entry to the front; the least recently used one stays at the end.
            entries.remove(target);
            entries.unshift(target);
            // Marks the entry as used in the current pass, which protects it from
            // abortLoadingIfCurrentlyNotNeeded.
            target.currentlyNeeded = true;
        }
        else
        {
            
            if (debugEnabled)
                Log.debug("ResourceCacheLevel", "ResourceSearch level " + levelKey.getLevelId() + " with  " + XmlUtil.stringOf(key) + " NOT FOUND");
            
            // With maxEntries 4 and four entries, the last one is popped and unloaded before the
            // new one goes to the front, so the length stays at 4.
            if (entries.length >= maxEntries)
            {
                CacheEntry lastUsed = (CacheEntry) entries.pop();
                if (debugEnabled)
                    Log.debug("ResourceCacheLevel", "have too many entries while adding key " + key.toString() + " on level " + levelKey.toString() + " drop and unload last used: " + lastUsed.getId());
                lastUsed.unload(gl);
            }
            if (debugEnabled)
                Log.debug("ResourceCacheLevel", "CREATE NEW    ENTRY: " + levelKey.getLevelId() + " :: " + XmlUtil.stringOf(key));
            // A new entry starts with an ignored count of 0, so the increment below makes it 1 on
            // this first lookup.
            target = new CacheEntry(this.levelKey.getLevelId(), key);
            target.currentlyNeeded = true;
            entries.unshift(target);
        }
        // A resource already present is returned without changing the count.
        if (target.resource != null)
        {
            return target.resource;
        }
        else
        {
            // The resource is only created once it was requested often enough.
            target.incIgnoredRequestCount();
            // With loadThreshold 3 the counts go 1 and 2 with null results, and the third lookup
            // creates the resource; later lookups return it directly.
            if (target.ignoredRequestCount >= loadThreshold)
            {
                // The factory receives the requested key and this level's key; if it returns null,
                // the next lookup raises the count again and calls the factory again, since the
                // count already meets the threshold.
                CachedResource resource = resourceFactory.create(key, levelKey);
                target.resource = resource;
                return resource;
            }
            else
            {
                return null;
            }
        }
    }
    
    /**
     * For example, a level key printed as "2" with 3 of 8 entries gives "L2 3/8" followed by three
     * spaces.
     */
    @Override
    public final String toString()
    {
        return "L" + levelKey.toString() + " " + entries.length + "/" + maxEntries + "   ";
    }
    
    /**
     * Numeric views of the threshold, the cap and the level's own ignored count; other keys go to
     * BaseModel.
     */
    @Override
    public final double getNumberProperty(String key, boolean lastRequest, boolean loadOnly)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_LOADTHRESHOLD : return (double)loadThreshold;
            case PROPERTY_MAXENTRIES : return (double)maxEntries;
            case PROPERTY_IGNORED_REQUESTCOUNT : return (double)ignoredRequestCount;
        }
        return super.getNumberProperty(key, lastRequest, loadOnly);
    }
    /**
     * Values are truncated by the int cast but returned unchanged.
     */
    @Override
    public final double setNumberProperty(String key, double value, boolean lastRequest)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_LOADTHRESHOLD : loadThreshold = (int)value;
            return value;
            case PROPERTY_MAXENTRIES : maxEntries = (int)value;
            return value;
            case PROPERTY_IGNORED_REQUESTCOUNT : ignoredRequestCount = (int)value;
            return value;
        }
        return super.setNumberProperty(key, value, lastRequest);
    }
    /**
     * Field keys return current values; method names return BoundMethod wrappers run later through
     * invokeMethod.
     */
    @Override
    public final Object getProperty(String key, boolean lastRequest, boolean loadOnly, boolean onInit)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_DEBUGRESOURCELEVEL : return debugEnabled;
            case PROPERTY_LOADTHRESHOLD : return loadThreshold;
            case PROPERTY_MAXENTRIES : return maxEntries;
            case PROPERTY_LEVELKEY : return levelKey;
            case PROPERTY_ENTRIES : return entries;
            case PROPERTY_IGNORED_REQUESTCOUNT : return ignoredRequestCount;
            case PROPERTY_M_RESOURCE_CREATE_FUNCTION : return resourceFactory;
            case "loadThreshold" : return new BoundMethod(this, "loadThreshold") ;
            case "clearAll" : return new BoundMethod(this, "clearAll") ;
            case "toString" : return new BoundMethod(this, "toString") ;
            case "setDebug" : return new BoundMethod(this, "setDebug") ;
            case "getLevelId" : return new BoundMethod(this, "getLevelId") ;
            case "discard_inactive" : return new BoundMethod(this, "discard_inactive") ;
            case "unload_inactive" : return new BoundMethod(this, "unload_inactive") ;
            case "lookup" : return new BoundMethod(this, "lookup") ;
            case "resetCurrentlyNeededMarker" : return new BoundMethod(this, "resetCurrentlyNeededMarker") ;
            case "add" : return new BoundMethod(this, "add") ;
            case "discard_half_inactive" : return new BoundMethod(this, "discard_half_inactive") ;
            case "discardKey" : return new BoundMethod(this, "discardKey") ;
            case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus" : return new BoundMethod(this, "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus") ;
            case "getMaxEntries" : return new BoundMethod(this, "getMaxEntries") ;
        }
        return super.getProperty(key, lastRequest, loadOnly, onInit);
    }
    /**
     * Values are cast without checks, so a wrong type throws ClassCastException; replacing entries
     * or the factory swaps the objects lookup works on.
     */
    @Override
    public final Object setProperty(String key, Object value, boolean lastRequest)
    {
        if(key != null)
        switch(key)
        {
            case PROPERTY_DEBUGRESOURCELEVEL : debugEnabled = ValueConverter.toBool((Boolean) value);
            return (Object) value;
            case PROPERTY_LOADTHRESHOLD : loadThreshold = ValueConverter.toInt(value);
            return (Object) value;
            case PROPERTY_MAXENTRIES : maxEntries = ValueConverter.toInt(value);
            return (Object) value;
            case PROPERTY_LEVELKEY : levelKey = (CacheLevelKey) value;
            return (Object) value;
            case PROPERTY_ENTRIES : entries = (PropertyWriter) value;
            return (Object) value;
            case PROPERTY_IGNORED_REQUESTCOUNT : ignoredRequestCount = ValueConverter.toInt(value);
            return (Object) value;
            case PROPERTY_M_RESOURCE_CREATE_FUNCTION : resourceFactory = (ResourceFactory) value;
            return (Object) value;
        }
        return super.setProperty(key, value, lastRequest);
    }
    /**
     * Unmatched names go to BaseModel; "loadThreshold" and "getMaxEntries" return the fields
     * directly, and arguments are read by index.
     */
    @Override
    public final Object invokeMethod(String methodName, Object[] args)
    {
        Object returnValue = null;
        boolean callSuper = true;
        if(methodName != null)
        switch(methodName)
        {
            case "loadThreshold" : 
            {
                callSuper = false;
                returnValue = loadThreshold;
                break;
            }
            case "clearAll" : 
            {
                callSuper = false;
                clearAll((GL)args[0]);
                break;
            }
            case "toString" : 
            {
                returnValue = toString();
                callSuper = false;
                break;
            }
            case "setDebug" : 
            {
                callSuper = false;
                setDebug(ValueConverter.toBool((Boolean) args[0]));
                break;
            }
            case "getLevelId" : 
            {
                returnValue = getLevelId();
                callSuper = false;
                break;
            }
            case "discard_inactive" : 
            {
                callSuper = false;
                discard_inactive();
                break;
            }
            case "unload_inactive" : 
            {
                callSuper = false;
                unload_inactive((GL)args[0]);
                break;
            }
            case "lookup" : 
            {
                returnValue = lookup((GL)args[0], (ResourceKey)args[1]);
                callSuper = false;
                break;
            }
            case "resetCurrentlyNeededMarker" : 
            {
                callSuper = false;
                resetCurrentlyNeededMarker();
                break;
            }
            case "add" : 
            {
                callSuper = false;
                add((CacheEntry) args[0]);
                break;
            }
            case "discard_half_inactive" : 
            {
                callSuper = false;
                discard_half_inactive();
                break;
            }
            case "discardKey" : 
            {
                callSuper = false;
                discardKey((GL)args[0], (ResourceKey)args[1]);
                break;
            }
            case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus" : 
            {
                returnValue = removeResourcesWithAreStillNotLoadedAndGetLoadingStatus((GL)args[0], ValueConverter.toInt(args[1]), ValueConverter.toInt(args[2]));
                callSuper = false;
                break;
            }
            case "getMaxEntries" : 
            {
                callSuper = false;
                returnValue = maxEntries;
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
        writer.push(PROPERTY_ENTRIES);
        writer.push(PROPERTY_M_RESOURCE_CREATE_FUNCTION);
        writer.push(PROPERTY_IGNORED_REQUESTCOUNT);
        writer.push(PROPERTY_MAXENTRIES);
        writer.push(PROPERTY_LOADTHRESHOLD);
        writer.push(PROPERTY_LEVELKEY);
        writer.push(PROPERTY_DEBUGRESOURCELEVEL);
        super.writeState(writer);
    }
    /**
     * Keys under which the fields are exposed in getProperty and setProperty and listed in
     * writeState.
     */
    public static final String PROPERTY_ENTRIES = "_entries";
    public static final String PROPERTY_M_RESOURCE_CREATE_FUNCTION = "m_resource_create_function";
    public static final String PROPERTY_MAXENTRIES = "_max_extries";
    public static final String PROPERTY_LEVELKEY = "_levelKey";
    public static final String PROPERTY_DEBUGRESOURCELEVEL = "DEBUG_RESOURCE_LEVEL";
    public static final String PROPERTY_LOADTHRESHOLD = "_load_threshold";
    public static final String PROPERTY_IGNORED_REQUESTCOUNT = "ignored_request_count";
}
