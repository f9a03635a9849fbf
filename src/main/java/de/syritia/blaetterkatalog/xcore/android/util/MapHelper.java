package de.syritia.blaetterkatalog.xcore.android.util;

import de.syritia.blaetterkatalog.xcore.binding.StringArray;
import de.syritia.blaetterkatalog.xcore.binding.StringMap;

import java.util.HashMap;
import java.util.Map;

public class MapHelper
{
  public static Map<String, String> convertMap(StringMap map)
  {
    if (map == null)
    {
      //no map means use an empty map
      return new HashMap<>();
    }

    Map<String, String> result = new HashMap<>();
    StringArray keys = map.getKeys();
    if (keys == null)
    {
      //no keys means use an empty result
      return new HashMap<>();
    }

    for (int i = 0; i < keys.size(); i++)
    {
      String key = keys.get(i);
      if (key == null)
      {
        //no key, so we ignore this key
        continue;
      }

      String value = map.get(key);
      if (value == null)
      {
        //no value, so we use an empty value
        value = "";
      }

      result.put(key, value);
    }

    return result;
  }
}
