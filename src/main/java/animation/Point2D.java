/*
 * A mutable integer point that exposes its coordinates to the name-based property and method
 * dispatch inherited from BaseModel. Property names "_x" and "_y" read or write the fields
 * directly. Names such as "x", "setX" or "toString" are first resolved by getProperty into a
 * BoundMethod and later run by invokeMethod under the same name. Any other name, including null,
 * is passed up to the superclass.
 */
package animation;

public final class Point2D extends BaseModel {
   public int x;
   public int y;

   public Point2D(int x, int y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public final double setNumberProperty(String name, double value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
            // The double is truncated toward zero, so 3.9 stores 3 and -3.9 stores -3, yet the
            // untruncated value is what gets returned.
            this.x = (int)value;
            return value;
         case "_y":
            this.y = (int)value;
            return value;
         default:
            break;
         }
      }

      return super.setNumberProperty(name, value, force);
   }

   @Override
   public final String toString() {
      return "Point2D " + this.x + " x " + this.y;
   }

   @Override
   public final Object setProperty(String name, Object value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
            // Conversion goes through ValueConverter here, and the original object, not the stored
            // int, is returned.
            this.x = ValueConverter.toInt(value);
            return value;
         case "_y":
            this.y = ValueConverter.toInt(value);
            return value;
         default:
            break;
         }
      }

      return super.setProperty(name, value, force);
   }

   @Override
   public final Object getProperty(String name, boolean silent, boolean lookupOnly, boolean forCall) {
      if(name != null) {
         switch(name) {
         case "toString":
            return new BoundMethod(this, "toString");
         // Method names yield a BoundMethod rather than a value, so "x" gives something callable
         // while "_x" gives the boxed field itself.
         case "x":
            return new BoundMethod(this, "x");
         case "y":
            return new BoundMethod(this, "y");
         case "_x":
            return this.x;
         case "_y":
            return this.y;
         case "setX":
            return new BoundMethod(this, "setX");
         case "setY":
            return new BoundMethod(this, "setY");
         default:
            break;
         }
      }

      return super.getProperty(name, silent, lookupOnly, forCall);
   }

   @Override
   public final double getNumberProperty(String name, boolean silent, boolean lookupOnly) {
      if(name != null) {
         switch(name) {
         case "_x":
            return (double)this.x;
         case "_y":
            return (double)this.y;
         default:
            break;
         }
      }

      return super.getNumberProperty(name, silent, lookupOnly);
   }

   @Override
   public final Object invokeMethod(String name, Object[] args) {
      boolean callSuper = false;
      if(name != null) {
         switch(name) {
         case "toString":
            return this.toString();
         case "x":
            return this.x;
         case "y":
            return this.y;
         case "setX":
            // Setters read only args[0], which must exist, and leave callSuper false, so the call
            // returns null rather than the new coordinate.
            this.x = ValueConverter.toInt(args[0]);
            break;
         case "setY":
            this.y = ValueConverter.toInt(args[0]);
            break;
         default:
            callSuper = true;
            break;
         }
      } else {
         callSuper = true;
      }

      if(callSuper) {
         return super.invokeMethod(name, args);
      } else {
         return null;
      }
   }

   @Override
   public final void writeState(PropertyWriter r) {
      // Only the two coordinate names are recorded, y before x, and then the superclass appends
      // its own entries.
      r.add("_y");
      r.add("_x");
      super.writeState(r);
   }
}
