package animation;

public class Vector2D extends PageElement {
   private static int instanceCount;
   public double x;
   public double y;

   public Vector2D(double x, double y) {
      ++instanceCount;
      this.x = x;
      this.y = y;
   }

   public static void resetInstanceCount() {
      instanceCount = 0;
   }

   public final void set(double x1, double y1) {
      this.x = x1;
      this.y = y1;
   }

   public final double lengthSquared() {
      return this.x * this.x + this.y * this.y;
   }

   public final Vector2D copy() {
      return new Vector2D(this.x, this.y);
   }

   public final void translate(double dx, double dy) {
      this.x += dx;
      this.y += dy;
   }

   public final void addToXY(double dx, double dy) {
      this.x += dx;
      this.y += dy;
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   public final void addTo(Vector2D other) {
      if(other != null) {
         this.x += other.x;
         this.y += other.y;
      }
   }

   public final double dot(Vector2D o) {
      return this.x * o.x + this.y * o.y;
   }

   public final Vector2D subtract(Vector2D o) {
      return new Vector2D(this.x - o.x, this.y - o.y);
   }

   public final double distanceTo(Vector2D o) {
      return Math.sqrt((this.x - o.x) * (this.x - o.x) + (this.y - o.y) * (this.y - o.y));
   }

   public final void setToNormalizedDifference(Vector2D start, Vector2D end) {
      this.x = start.x - end.x;
      this.y = start.y - end.y;
      double len = Math.sqrt(this.lengthSquared());
      if(len > 1.0E-11D) {
         this.x /= len;
         this.y /= len;
      } else {
         this.x = 0.0D;
         this.y = 0.0D;
      }

   }

   @Override
   public String toString() {
      return "(" + Values.format((double)((int)(this.x * 100.0D)) / 100.0D) + " , " + Values.format((double)((int)(this.y * 100.0D)) / 100.0D) + ")";
   }

   public final void divide(double s) {
      this.x /= s;
      this.y /= s;
   }

   public final Vector2D rotate(double angle) {
      double s = Math.sin(angle);
      double c = Math.cos(angle);
      double rx = this.x;
      double ry = this.y;
      return new Vector2D(c * rx + s * ry, -s * rx + c * ry);
   }

   public final void copyFrom(Vector2D other) {
      if(other != null) {
         this.x = other.x;
         this.y = other.y;
      }
   }

   public static Vector2D assign(Vector2D target, Vector2D src) {
      target.set(src.x, src.y);
      return target;
   }

   public final void addScaled(Vector2D other, double scale) {
      this.x += other.x * scale;
      this.y += other.y * scale;
   }

   public static double dotProduct(Vector2D va, Vector2D vb) {
      return va.x * vb.x + va.y * vb.y;
   }

   public static double distanceBetween(Vector2D va, Vector2D vb) {
      double dx = vb.x - va.x;
      double dy = vb.y - va.y;
      return Math.sqrt(dx * dx + dy * dy);
   }

   public static Vector2D normalizeInto(Vector2D out, Vector2D src) {
      double invLen = src.x * src.x + src.y * src.y;
      if(invLen > 0.0D) {
         invLen = 1.0D / Math.sqrt(invLen);
         out.set(src.x * invLen, src.y * invLen);
      }

      return out;
   }

   public final void setToScaledDirection(Vector2D start, Vector2D end, double scale) {
      this.setToNormalizedDifference(start, end);
      this.x *= scale;
      this.y *= scale;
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
         case "subsqrt":
            return new MethodRef(this, "subsqrt");
         case "toString":
            return new MethodRef(this, "toString");
         case "addMul":
            return new MethodRef(this, "addMul");
         case "add___":
            return new MethodRef(this, "add___");
         case "equals":
            return new MethodRef(this, "equals");
         case "mulToFloat":
            return new MethodRef(this, "mulToFloat");
         case "addToXY":
            return new MethodRef(this, "addToXY");
         case "mul___":
            return new MethodRef(this, "mul___");
         case "rotate":
            return new MethodRef(this, "rotate");
         case "square":
            return new MethodRef(this, "square");
         case "x":
            return new MethodRef(this, "x");
         case "y":
            return new MethodRef(this, "y");
         case "_x":
            return this.x;
         case "_y":
            return this.y;
         case "div":
            return new MethodRef(this, "div");
         case "set":
            return new MethodRef(this, "set");
         case "sub":
            return new MethodRef(this, "sub");
         case "move":
            return new MethodRef(this, "move");
         case "setX":
            return new MethodRef(this, "setX");
         case "setY":
            return new MethodRef(this, "setY");
         case "sqrt":
            return new MethodRef(this, "sqrt");
         case "addTo":
            return new MethodRef(this, "addTo");
         case "clone":
            return new MethodRef(this, "clone");
         case "addPointAndMul":
            return new MethodRef(this, "addPointAndMul");
         case "mulTo___":
            return new MethodRef(this, "mulTo___");
         case "setSubNorm":
            return new MethodRef(this, "setSubNorm");
         case "setSubNormMul":
            return new MethodRef(this, "setSubNormMul");
         case "setFrom":
            return new MethodRef(this, "setFrom");
         case "norm___":
            return new MethodRef(this, "norm___");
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
         case "subsqrt":
            return this.distanceTo((Vector2D)args[0]);
         case "toString":
            return this.toString();
         case "addMul": {
            // scales this vector in place
            double factor = Values.toDouble(args[0]);
            this.x *= factor;
            this.y *= factor;
            callSuper = false;
            break;
         }
         case "add___": {
            Vector2D other = (Vector2D)args[0];
            return new Vector2D(this.x + other.x, this.y + other.y);
         }
         case "equals": {
            Vector2D other = (Vector2D)args[0];
            return other == null || this.x != other.x || this.y != other.y ? false : callSuper;
         }
         case "mulToFloat":
            return this.dot((Vector2D)args[0]);
         case "addToXY":
            this.addToXY(Values.toDouble(args[0]), Values.toDouble(args[1]));
            callSuper = false;
            break;
         case "mul___": {
            double factor = Values.toDouble(args[0]);
            return new Vector2D(this.x * factor, this.y * factor);
         }
         case "rotate":
            return this.rotate(Values.toDouble(args[0]));
         case "square":
            return this.lengthSquared();
         case "x":
            return this.x;
         case "y":
            return this.y;
         case "div":
            this.divide(Values.toDouble(args[0]));
            callSuper = false;
            break;
         case "set":
            this.set(Values.toDouble(args[0]), Values.toDouble(args[1]));
            callSuper = false;
            break;
         case "sub":
            return this.subtract((Vector2D)args[0]);
         case "move":
            this.translate(Values.toDouble(args[0]), Values.toDouble(args[1]));
            callSuper = false;
            break;
         case "setX":
            this.x = Values.toDouble(args[0]);
            callSuper = false;
            break;
         case "setY":
            this.y = Values.toDouble(args[0]);
            callSuper = false;
            break;
         case "sqrt":
            return Math.sqrt(this.lengthSquared());
         case "addTo":
            this.addTo((Vector2D)args[0]);
            callSuper = false;
            break;
         case "clone":
            return this.copy();
         case "addPointAndMul":
            this.addScaled((Vector2D)args[0], Values.toDouble(args[1]));
            callSuper = false;
            break;
         case "mulTo___": {
            Vector2D other = (Vector2D)args[0];
            return new Vector2D(this.x * other.x, this.y * other.y);
         }
         case "setSubNorm":
            this.setToNormalizedDifference((Vector2D)args[0], (Vector2D)args[1]);
            callSuper = false;
            break;
         case "setSubNormMul":
            this.setToScaledDirection((Vector2D)args[0], (Vector2D)args[1], Values.toDouble(args[2]));
            callSuper = false;
            break;
         case "setFrom":
            this.copyFrom((Vector2D)args[0]);
            callSuper = false;
            break;
         case "norm___": {
            double length = Math.sqrt(this.lengthSquared());
            if(length > 1.0E-11D) {
               return new Vector2D(this.x / length, this.y / length);
            }
            return new Vector2D(0.0D, 0.0D);
         }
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
      r.add("_y");
      r.add("_x");
      super.writeState(r);
   }

   public static Vector2D setToSumScaled(Vector2D result, Vector2D base, Vector2D direction, double scale) {
      result.set(base.x + direction.x * scale, base.y + direction.y * scale);
      return result;
   }
}
