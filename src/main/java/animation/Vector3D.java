package animation;

public final class Vector3D extends PageElement {
   public double x;
   public double y;
   public double z;

   public Vector3D(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   private double lengthSquared() {
      return this.x * this.x + this.y * this.y + this.z * this.z;
   }

   public final void set(double x1, double y1, double z1) {
      this.x = x1;
      this.y = y1;
      this.z = z1;
   }

   public final void normalize() {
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
      return "(" + Values.format((double)((int)(this.x * 100.0D)) / 100.0D) + " , " + Values.format((double)((int)(this.y * 100.0D)) / 100.0D) + " , " + Values.format((double)((int)(this.z * 100.0D)) / 100.0D) + ")";
   }

   public final void addScaled(Vector3D other, double scale) {
      this.x += other.x * scale;
      this.y += other.y * scale;
      this.z += other.z * scale;
   }

   @Override
   public final double setNumberProperty(String name, double value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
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
   public final Object setObjectProperty(String name, Object value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
            this.x = Values.toDouble(value);
            return value;
         case "_y":
            this.y = Values.toDouble(value);
            return value;
         case "_z":
            this.z = Values.toDouble(value);
            return value;
         default:
            break;
         }
      }

      return super.setObjectProperty(name, value, force);
   }

   @Override
   public final Object getObjectProperty(String name, boolean silent, boolean lookupOnly, boolean forCall) {
      if(name != null) {
         switch(name) {
         case "toString":
            return new MethodRef(this, "toString");
         case "mulToFloat":
            return new MethodRef(this, "mulToFloat");
         case "normMe":
            return new MethodRef(this, "normMe");
         case "square":
            return new MethodRef(this, "square");
         case "x":
            return new MethodRef(this, "x");
         case "y":
            return new MethodRef(this, "y");
         case "z":
            return new MethodRef(this, "z");
         case "_x":
            return this.x;
         case "_y":
            return this.y;
         case "_z":
            return this.z;
         case "add":
            return new MethodRef(this, "add");
         case "mul":
            return new MethodRef(this, "mul");
         case "set":
            return new MethodRef(this, "set");
         case "sub":
            return new MethodRef(this, "sub");
         case "norm":
            return new MethodRef(this, "norm");
         case "setX":
            return new MethodRef(this, "setX");
         case "setY":
            return new MethodRef(this, "setY");
         case "setZ":
            return new MethodRef(this, "setZ");
         case "sqrt":
            return new MethodRef(this, "sqrt");
         case "mulTo":
            return new MethodRef(this, "mulTo");
         case "addPointAndMul":
            return new MethodRef(this, "addPointAndMul");
         default:
            break;
         }
      }

      return super.getObjectProperty(name, silent, lookupOnly, forCall);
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
   public final Object invoke(String name, Object[] args) {
      boolean callSuper = true;
      if(name != null) {
         switch(name) {
         case "toString":
            return this.toString();
         case "mulToFloat": {
            Vector3D other = (Vector3D)args[0];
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
            double factor = Values.toDouble(args[0]);
            return new Vector3D(this.x * factor, this.y * factor, this.z * factor);
         }
         case "set":
            this.set(Values.toDouble(args[0]), Values.toDouble(args[1]), Values.toDouble(args[2]));
            callSuper = false;
            break;
         case "sub": {
            Vector3D other = (Vector3D)args[0];
            return new Vector3D(this.x - other.x, this.y - other.y, this.z - other.z);
         }
         case "norm": {
            double length = Math.sqrt(this.lengthSquared());
            if(length > 1.0E-11D) {
               return new Vector3D(this.x / length, this.y / length, this.z / length);
            }
            return new Vector3D(0.0D, 0.0D, 0.0D);
         }
         case "setX":
            this.x = Values.toDouble(args[0]);
            callSuper = false;
            break;
         case "setY":
            this.y = Values.toDouble(args[0]);
            callSuper = false;
            break;
         case "setZ":
            this.z = Values.toDouble(args[0]);
            callSuper = false;
            break;
         case "sqrt":
            return Math.sqrt(this.lengthSquared());
         case "mulTo": {
            Vector3D other = (Vector3D)args[0];
            return new Vector3D(this.x * other.x, this.y * other.y, this.z * other.z);
         }
         case "addPointAndMul":
            this.addScaled((Vector3D)args[0], Values.toDouble(args[1]));
            callSuper = false;
            break;
         default:
            break;
         }
      }

      if(callSuper) {
         return super.invoke(name, args);
      } else {
         return null;
      }
   }

   @Override
   public final void writeState(FrameQueue r) {
      r.add("_z");
      r.add("_y");
      r.add("_x");
      super.writeState(r);
   }
}
