/*
 * A mutable double-precision 3D vector that exposes its coordinates and arithmetic through the
 * same name-based dispatch as the 2D types. "_x", "_y" and "_z" are read and written as plain
 * properties. Other names are resolved by getProperty into a BoundMethod and run by invokeMethod.
 * "add", "sub", "mul", "mulTo" and "norm" return new vectors, while "set", "setX", "setY", "setZ",
 * "normMe" and "addPointAndMul" change this one and return null. Names that are not matched fall
 * through to BaseModel.
 */
package animation;

public final class Vector3D extends BaseModel {
   public double x;
   public double y;
   public double z;

   public Vector3D(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /**
    * Squared Euclidean length, shared by normalize and by the "square", "sqrt" and "norm"
    * operations.
    */
   private double lengthSquared() {
      return this.x * this.x + this.y * this.y + this.z * this.z;
   }

   public final void set(double x1, double y1, double z1) {
      this.x = x1;
      this.y = y1;
      this.z = z1;
   }

   public final void normalize() {
      // Normalizes in place, so (2,3,6), whose length is 7, becomes (2/7, 3/7, 6/7). At or below
      // 1e-11, all three components are set to zero instead.
      double len = Math.sqrt(this.lengthSquared());
      if(len > 1.0E-11D) {
         this.x /= len;
         this.y /= len;
         this.z /= len;
      } else {
         this.x = 0.0D;
         this.y = 0.0D;
         this.z = 0.0D;
      }

   }

   @Override
   public final String toString() {
      // Each component is truncated toward zero to two decimals before formatting, so 0.999 prints
      // as 0.99.
      return "(" + ValueConverter.format((double)((int)(this.x * 100.0D)) / 100.0D) + " , " + ValueConverter.format((double)((int)(this.y * 100.0D)) / 100.0D) + " , " + ValueConverter.format((double)((int)(this.z * 100.0D)) / 100.0D) + ")";
   }

   public final void addScaled(Vector3D other, double scale) {
      // Adds other scaled by scale to this vector in place, so (1,1,1) plus (0,2,0) scaled by 0.5
      // gives (1,2,1); other must be non-null.
      this.x += other.x * scale;
      this.y += other.y * scale;
      this.z += other.z * scale;
   }

   @Override
   public final double setNumberProperty(String name, double value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
            // Values are stored unchanged as doubles, with no truncation.
            this.x = value;
            return value;
         case "_y":
            this.y = value;
            return value;
         case "_z":
            this.z = value;
            return value;
         default:
            break;
         }
      }

      return super.setNumberProperty(name, value, force);
   }

   @Override
   public final Object setProperty(String name, Object value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
            this.x = ValueConverter.toDouble(value);
            return value;
         case "_y":
            this.y = ValueConverter.toDouble(value);
            return value;
         case "_z":
            this.z = ValueConverter.toDouble(value);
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
         case "mulToFloat":
            return new BoundMethod(this, "mulToFloat");
         case "normMe":
            return new BoundMethod(this, "normMe");
         case "square":
            return new BoundMethod(this, "square");
         case "x":
            return new BoundMethod(this, "x");
         case "y":
            return new BoundMethod(this, "y");
         case "z":
            return new BoundMethod(this, "z");
         case "_x":
            return this.x;
         case "_y":
            return this.y;
         case "_z":
            return this.z;
         case "add":
            return new BoundMethod(this, "add");
         case "mul":
            return new BoundMethod(this, "mul");
         case "set":
            return new BoundMethod(this, "set");
         case "sub":
            return new BoundMethod(this, "sub");
         case "norm":
            return new BoundMethod(this, "norm");
         case "setX":
            return new BoundMethod(this, "setX");
         case "setY":
            return new BoundMethod(this, "setY");
         case "setZ":
            return new BoundMethod(this, "setZ");
         case "sqrt":
            return new BoundMethod(this, "sqrt");
         case "mulTo":
            return new BoundMethod(this, "mulTo");
         case "addPointAndMul":
            return new BoundMethod(this, "addPointAndMul");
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
            return this.x;
         case "_y":
            return this.y;
         case "_z":
            return this.z;
         default:
            break;
         }
      }

      return super.getNumberProperty(name, silent, lookupOnly);
   }

   @Override
   public final Object invokeMethod(String name, Object[] args) {
      // Stays true only for names not matched in the switch; in-place operations clear it so the
      // call returns null.
      boolean callSuper = true;
      if(name != null) {
         switch(name) {
         case "toString":
            return this.toString();
         case "mulToFloat": {
            Vector3D other = (Vector3D)args[0];
            // Dot product, so (1,2,3) with (4,5,6) gives 32.
            return this.x * other.x + this.y * other.y + this.z * other.z;
         }
         case "normMe":
            this.normalize();
            callSuper = false;
            break;
         case "square":
            return this.lengthSquared();
         case "x":
            return this.x;
         case "y":
            return this.y;
         case "z":
            return this.z;
         case "add": {
            Vector3D other = (Vector3D)args[0];
            return new Vector3D(this.x + other.x, this.y + other.y, this.z + other.z);
         }
         case "mul": {
            double factor = ValueConverter.toDouble(args[0]);
            return new Vector3D(this.x * factor, this.y * factor, this.z * factor);
         }
         case "set":
            this.set(ValueConverter.toDouble(args[0]), ValueConverter.toDouble(args[1]), ValueConverter.toDouble(args[2]));
            callSuper = false;
            break;
         case "sub": {
            Vector3D other = (Vector3D)args[0];
            return new Vector3D(this.x - other.x, this.y - other.y, this.z - other.z);
         }
         case "norm": {
            double length = Math.sqrt(this.lengthSquared());
            // Returns a new unit vector and leaves this one unchanged, or a new zero vector when
            // the length is at or below 1e-11; "normMe" instead changes this vector.
            if(length > 1.0E-11D) {
               return new Vector3D(this.x / length, this.y / length, this.z / length);
            }
            return new Vector3D(0.0D, 0.0D, 0.0D);
         }
         case "setX":
            this.x = ValueConverter.toDouble(args[0]);
            callSuper = false;
            break;
         case "setY":
            this.y = ValueConverter.toDouble(args[0]);
            callSuper = false;
            break;
         case "setZ":
            this.z = ValueConverter.toDouble(args[0]);
            callSuper = false;
            break;
         case "sqrt":
            return Math.sqrt(this.lengthSquared());
         case "mulTo": {
            Vector3D other = (Vector3D)args[0];
            // Component-wise product returned as a new vector, not a dot product.
            return new Vector3D(this.x * other.x, this.y * other.y, this.z * other.z);
         }
         case "addPointAndMul":
            this.addScaled((Vector3D)args[0], ValueConverter.toDouble(args[1]));
            callSuper = false;
            break;
         default:
            break;
         }
      }

      if(callSuper) {
         return super.invokeMethod(name, args);
      } else {
         return null;
      }
   }

   @Override
   public final void writeState(PropertyWriter r) {
      // Records z, y and then x, after which the superclass adds its own entries.
      r.add("_z");
      r.add("_y");
      r.add("_x");
      super.writeState(r);
   }
}
