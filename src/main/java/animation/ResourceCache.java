/*
 * Holds an ordered list of cache levels, each a ResourceCacheLevel built with one shared factory,
 * and resolves resource keys against them. A lookup starts at a requested level index and falls
 * back to lower indices until a level returns a resource; lookupNoLod checks only the given index.
 * init must run first because it creates the level list; discardAll clears and removes each level
 * and sets the list to null, after which the methods that use it log an error and return null,
 * false, 0 or nothing. Several operations, such as discard, discardKey and getMaxEntries, are
 * reachable only by name through invokeMethod.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

/* cache from resource key to resource, organized in resource cache levels
*/
public class ResourceCache extends BaseModel
{
	/**
	 * Level objects indexed by the order in which addLevel appended them; null marks the cache as
	 * destructed.
	 */
	private PropertyWriter levels;
	/**
	 * Passed to each level created in addLevel, so replacing it affects only levels added
	 * afterwards.
	 */
	private ResourceFactory createFunction;

	/* initializer used in place of a constructor */
	protected static void init(ResourceCache instance, ResourceFactory createFunction) {
		instance.debug = false;
		instance.levels = new PropertyWriter();
		instance.createFunction = createFunction;
	}
	/**
	 * Only switches the Log.debug output on and off; set through DEBUG_CACHE or setDebug.
	 */
	private boolean debug;

	/* call the same function in all levels */
	public final void resetCurrentlyNeededMarker() {
		if (this.levels == null) {
			Log.error("ResourceCache", "resetCurrentlyNeededMarker - resourcecache destructed - no levels any more");
			return;
		}

		int key1 = 0;
		while (key1 < this.levels.length) {
			ResourceCacheLevel level = (ResourceCacheLevel) this.levels.get(key1);
			key1 = key1 + 1;
			level.resetCurrentlyNeededMarker();
		}
	}

	/* looks the key up in the given level and, failing that, in each lower level */
	public final CachedResource lookup(GL gl, ResourceKey key, int currentLevel) {
		if (this.debug) {
			Log.debug("ResourceCache", "lookup key :" + key.toString());
		}
		if (this.levels == null) {
			Log.error("ResourceCache", "lookup - resourcecache destructed - no levels any more");
			return null;
		}

		// A negative start index or a start slot that holds null is rejected before any level is
		// searched.
		if (currentLevel < 0 || currentLevel > this.levels.length || this.levels.get(currentLevel) == null) {
			Log.error("ResourceCache", "lookup for unknown level " + currentLevel);
			return null;
		}

		while (currentLevel >= 0) {
			if (this.debug) {
				Log.debug("ResourceCache", "search in level " + currentLevel
						+ " for resource with key " + key.toString());
			}
			// A null slot below the start is logged and skipped, so the search still continues
			// with the next lower index.
			if (this.levels.get(currentLevel) != null) {
				CachedResource res = ((ResourceCacheLevel) this.levels.get(currentLevel)).lookup(gl, key);
				if (res != null) {
					if (this.debug) {
						Log.debug("ResourceCache", "search in level " + currentLevel
								+ " for pageimage with id " + key.toString() + " found resource !");
					}
					return res;
				}
				if (this.debug) {
					Log.debug("ResourceCache", "Resource on level " + currentLevel + " still does not exist");
				}
			} else {
				Log.error("ResourceCache", "Level " + currentLevel + " is NULL - this should not happen");
			}

			// lower level
			currentLevel = currentLevel - 1;
		}

		// nothing found
		return null;
	}

	/* clears all levels, removes them and leaves the cache destructed */
	public final void discardAll(GL gl) {
		if (this.levels != null) {
			int low = 0;
			while (low < this.levels.length) {
				ResourceCacheLevel level = (ResourceCacheLevel) this.levels.get(low);
				low = low + 1;
				level.clearAll(gl);
			}
			while (this.levels.length > 0) {
				this.levels.pop();
			}
		}

		this.levels = null;
	}

	@Override
	public String toString() {
		if (this.levels == null) {
			Log.error("ResourceCache", "toString - resourcecache destructed - no levels any more");
			return "ResourceCache destructed";
		}

		int key1 = 0;
		String result = "CacheState: ";

		// Level texts are appended directly after each other, without separators.
		while (key1 < this.levels.length) {
			ResourceCacheLevel level = (ResourceCacheLevel) this.levels.get(key1);
			key1 = key1 + 1;
			result = result + level.toString();
		}
		return result;
	}

	/* finds the level with the given level id */
	private ResourceCacheLevel levelForLevelId(CacheLevelKey levelid) {
		if (this.levels == null) {
			Log.error("ResourceCache", "levelForLevelId - resourcecache destructed - no levels any more");
			return null;
		}
		int key1 = 0;

		while (key1 < this.levels.length) {
			ResourceCacheLevel level = (ResourceCacheLevel) this.levels.get(key1);
			if (level.getLevelId() == levelid.getLevelId()) {
				return level;
			}
			key1 = key1 + 1;
		}

		// level not found
		return null;
	}

	/* adds a level unless one with the same id exists */
	public final void addLevel(CacheLevelKey levelId, int maxEntries, int evictionMode) {
		if (this.levels == null) {
			Log.error("ResourceCache", "addLevel - resourcecache destructed - no levels any more");
			return;
		}
		if (levelForLevelId(levelId) != null) {
			Log.error("ResourceCache", "addLevel: unable to add level " + levelId.toString() + " already exists !");
			return;
		}

		ResourceCacheLevel cl = new ResourceCacheLevel(levelId, maxEntries, evictionMode, this.createFunction);
		this.levels.push(cl);
	}

	/* same as lookup but searches only the requested level */
	public final CachedResource lookupNoLod(GL gl, ResourceKey id, int level) {
		if (this.debug) {
			Log.debug("ResourceCache", "lookup key: " + id.toString());
		}
		if (this.levels == null) {
			Log.error("ResourceCache", "lookup_no_lod - resourcecache destructed - no levels any more");
			return null;
		}
		if (level < 0 || level > this.levels.length || this.levels.get(level) == null) {
			Log.error("ResourceCache", "lookup for unknown level " + level);

			return null;
		}

		CachedResource res = ((ResourceCacheLevel) this.levels.get(level)).lookup(gl, id);
		if (res != null) {
			if (this.debug) {
				Log.debug("ResourceCache", "search in level " + level
						+ " for pageimage with key " + id.toString() + " found resource !");
			}
			return res;
		}
		return null;
	}

	/* Runs the same removal on every level; true if any level reported true. */
	public final boolean removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(GL gl, int minPageIndex, int maxPageIndex) {
		if (this.levels == null) {
			Log.error("ResourceCache", "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus - resourcecache destructed - no levels any more");
			return false;
		}

		int key1 = 0;
		boolean resourceChanged, lastRun = false;

		while (key1 < this.levels.length) {
			ResourceCacheLevel level = (ResourceCacheLevel) this.levels.get(key1);
			key1 = key1 + 1;
			resourceChanged = level.removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(gl, minPageIndex, maxPageIndex);
			if (resourceChanged) {
				lastRun = true;
			}
		}
		return lastRun;
	}

	/**
	 * Assigning null to m_levels puts the cache into the same destructed state as discardAll,
	 * without clearing the old levels.
	 */
	@Override
	public final Object setProperty(String name, Object value, boolean isOwnProperty) {
		if (name != null) {
			switch (name) {
				case "m_levels":
					this.levels = (PropertyWriter) value;
					return value;
				case "m_create_function":
					this.createFunction = (ResourceFactory) value;
					return value;
				case "DEBUG_CACHE":
					this.debug = ValueConverter.toBoolean((Boolean) value);
					return value;
			}
		}
		return super.setProperty(name, value, isOwnProperty);
	}

	/**
	 * Method names map to BoundMethod objects that later dispatch through invokeMethod;
	 * lookup_no_lod and discard_all are the names for lookupNoLod and discardAll.
	 */
	@Override
	public Object getProperty(String name, boolean valueNeeded, boolean forStorage,
			boolean asBoolean) {
		if (name != null) {
			switch (name) {
				case "m_levels":
					return this.levels;
				case "m_create_function":
					return this.createFunction;
				case "DEBUG_CACHE":
					return this.debug;
				case "addLevel":
					return new BoundMethod(this, "addLevel");
				case "lookup":
					return new BoundMethod(this, "lookup");
				case "lookup_no_lod":
					return new BoundMethod(this, "lookup_no_lod");
				case "discard":
					return new BoundMethod(this, "discard");
				case "discard_all":
					return new BoundMethod(this, "discard_all");
				case "discardKey":
					return new BoundMethod(this, "discardKey");
				case "setDebug":
					return new BoundMethod(this, "setDebug");
				case "toString":
					return new BoundMethod(this, "toString");
				case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus":
					return new BoundMethod(this, "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus");
				case "levelForLevelId":
					return new BoundMethod(this, "levelForLevelId");
				case "onMemoryPressure":
					return new BoundMethod(this, "onMemoryPressure");
				case "resetCurrentlyNeededMarker":
					return new BoundMethod(this, "resetCurrentlyNeededMarker");
				case "getMaxEntries":
					return new BoundMethod(this, "getMaxEntries");
			}
		}
		return super.getProperty(name, valueNeeded, forStorage, asBoolean);
	}

	/**
	 * Arguments are positional and cast without checks, so a missing or mistyped argument throws
	 * instead of returning null.
	 */
	@Override
	public Object invokeMethod(String name, Object[] arguments) {
		GL gl;
		ResourceKey resourceId;
		if (name != null) {
			switch (name) {
				case "addLevel":
					addLevel((CacheLevelKey) arguments[0],
							ValueConverter.toInt(arguments[1]),
							ValueConverter.toInt(arguments[2]));
					return null;
				case "lookup":
					return lookup((GL) arguments[0],
							(ResourceKey) arguments[1],
							ValueConverter.toInt(arguments[2]));
				case "lookup_no_lod":
					gl = (GL) arguments[0];
					resourceId = (ResourceKey) arguments[1];
					int levelId = ValueConverter.toInt(arguments[2]);
					return lookupNoLod(gl, resourceId, levelId);
				// Removes the key from one level only, and an invalid index returns null without
				// logging.
				case "discard":
					gl = (GL) arguments[0];
					resourceId = (ResourceKey) arguments[1];
					levelId = ValueConverter.toInt(arguments[2]);
					if (levels == null) {
						Log.error("ResourceCache", "discard - resourcecache destructed - no levels any more");
						return null;
					}

					if (levelId < 0 || levelId > levels.length || levels.get(levelId) == null) {
						return null;
					}

					ResourceCacheLevel level = (ResourceCacheLevel) levels.get(levelId);
					level.discardKey(gl, resourceId);
					return null;
				case "discard_all":
					discardAll((GL) arguments[0]);
					return null;
				// Removes the key from every level, whatever the level index.
				case "discardKey":
					gl = (GL) arguments[0];
					resourceId = (ResourceKey) arguments[1];
					if (levels == null) {
						Log.error("ResourceCache", "discardKey - resourcecache destructed - no levels any more");
						return null;
					}

					int key = 0;
					while (key < levels.length) {
						ResourceCacheLevel cacheLevel = (ResourceCacheLevel) levels.get(key);
						key = key + 1;
						cacheLevel.discardKey(gl, resourceId);
					}
					return null;
				case "setDebug":
					debug = ValueConverter.toBoolean((Boolean) arguments[0]);
					return null;
				case "toString":
					return toString();
				case "resetCurrentlyNeededMarker":
					resetCurrentlyNeededMarker();
					return null;
				case "levelForLevelId":
					return levelForLevelId((CacheLevelKey) arguments[0]);
				// Returns 0 both for a destructed cache and for an index with no level, so 0 does
				// not tell these cases apart.
				case "getMaxEntries":
					levelId = ValueConverter.toInt(arguments[0]);
					if (levels == null) {
						Log.error("ResourceCache", "getMaxEntries - resourcecache destructed - no levels any more");
						return 0;
					}
					if (levelId >= 0 && levelId <= levels.length) {
						if (levels.get(levelId) != null) {
							ResourceCacheLevel cacheLevel = (ResourceCacheLevel) levels.get(levelId);
							return cacheLevel.maxEntries;
						}
					}
					return 0;
				case "onMemoryPressure":
					if (levels == null) {
						Log.error("ResourceCache", "onMemoryPressure - resourcecache destructed - no levels any more");
						return null;
					}

					key = 0;
					while (key < levels.length) {
						levels.get(key);
						key = key + 1;
						Log.implement("ResourceCacheLevel", "discard_half_inactive");
					}
					return null;
				case "removeResourcesWithAreStillNotLoadedAndGetLoadingStatus":
					return removeResourcesWithAreStillNotLoadedAndGetLoadingStatus((GL) arguments[0],
							ValueConverter.toInt(arguments[1]),
							ValueConverter.toInt(arguments[2]));
			}
		}
		return super.invokeMethod(name, arguments);
	}

	/**
	 * Pushes the names of the three properties held by this class before the superclass adds its
	 * own.
	 */
	@Override
	public final void writeState(PropertyWriter output) {
		output.push("m_create_function");
		output.push("m_levels");
		output.push("DEBUG_CACHE");
		super.writeState(output);
	}
}
