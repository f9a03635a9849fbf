/*
 * A mutable double-precision 2D vector with in-place arithmetic, operations that return fresh
 * vectors, and static helpers that write into a target the caller supplies. The same operations
 * are reachable by name: getProperty maps each supported name to a BoundMethod, and invokeMethod
 * runs the matching Java method. In-place mutators return null through that path, while the other
 * operations return a value or a new vector. "_x" and "_y" are read and written directly as
 * properties. A static counter tracks how many instances have been constructed since the last
 * reset.
 */
package animation;

public class Vector2D extends BaseModel {
   /**
    * Incremented by the constructor, so copy, clone, subtract, rotate and every dispatched
    * operation that builds a new vector also raise it; only resetInstanceCount sets it back to
    * zero.
    */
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

   /**
    * Has the same effect as translate; invokeMethod routes "addToXY" here and "move" to translate.
    */
   public final void addToXY(double dx, double dy) {
      this.x += dx;
      this.y += dy;
   }

   @Override
   public Object clone() {
      return this.copy();
   }

   public final void addTo(Vector2D other) {
      // A null argument is ignored and leaves this vector unchanged, whereas dot, subtract and
      // distanceTo need a non-null operand.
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
      // Sets this to the unit vector pointing from end toward start. For example, start (4,3) and
      // end (1,-1) give the difference (3,4), length 5, and the result (0.6,0.8). A length at or
      // below 1e-11 yields the zero vector instead of a division. Each line reads only its own
      // coordinate of start and end, so this may also be passed as either argument.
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
      // Each component is truncated toward zero to two decimals before formatting, so 1.239 shows
      // as 1.23 and -1.239 as -1.23.
      return "(" + ValueConverter.format((double)((int)(this.x * 100.0D)) / 100.0D) + " , " + ValueConverter.format((double)((int)(this.y * 100.0D)) / 100.0D) + ")";
   }

   public final void divide(double s) {
      // With s equal to 0 the components become infinite or NaN under IEEE double arithmetic.
      this.x /= s;
      this.y /= s;
   }

   public final Vector2D rotate(double angle) {
      // Returns a new vector and leaves this one unchanged; with this sign convention an angle of
      // π/2 (s=1, c=0) maps (1,0) to (0,-1).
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
      // Both components of src are read before target is written, so target and src may be the
      // same object; target is returned for chaining.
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
      // The variable first holds the squared length and is then replaced by its inverse square
      // root. For example, src (3,4) gives 25 and then 0.2, so out becomes (0.6,0.8). A
      // zero-length src leaves out untouched rather than zeroing it.
      double invLen = src.x * src.x + src.y * src.y;
      if(invLen > 0.0D) {
         invLen = 1.0D / Math.sqrt(invLen);
         out.set(src.x * invLen, src.y * invLen);
      }

      return out;
   }

   public final void setToScaledDirection(Vector2D start, Vector2D end, double scale) {
      // For example, start (4,3), end (1,-1) and scale 10 give the unit vector (0.6,0.8) and then
      // (6,8); a near-zero difference stays (0,0) whatever the scale.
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
   public final Object setProperty(String name, Object value, boolean force) {
      if(name != null) {
         switch(name) {
         case "_x":
            this.x = ValueConverter.toDouble(value);
            return value;
         case "_y":
            this.y = ValueConverter.toDouble(value);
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
         case "subsqrt":
            return new BoundMethod(this, "subsqrt");
         case "toString":
            return new BoundMethod(this, "toString");
         case "addMul":
            return new BoundMethod(this, "addMul");
         case "add___":
            return new BoundMethod(this, "add___");
         case "equals":
            return new BoundMethod(this, "equals");
         case "mulToFloat":
            return new BoundMethod(this, "mulToFloat");
         case "addToXY":
            return new BoundMethod(this, "addToXY");
         case "mul___":
            return new BoundMethod(this, "mul___");
         case "rotate":
            return new BoundMethod(this, "rotate");
         case "square":
            return new BoundMethod(this, "square");
         case "x":
            return new BoundMethod(this, "x");
         case "y":
            return new BoundMethod(this, "y");
         case "_x":
            return this.x;
         case "_y":
            return this.y;
         case "div":
            return new BoundMethod(this, "div");
         case "set":
            return new BoundMethod(this, "set");
         case "sub":
            return new BoundMethod(this, "sub");
         case "move":
            return new BoundMethod(this, "move");
         case "setX":
            return new BoundMethod(this, "setX");
         case "setY":
            return new BoundMethod(this, "setY");
         case "sqrt":
            return new BoundMethod(this, "sqrt");
         case "addTo":
            return new BoundMethod(this, "addTo");
         case "clone":
            return new BoundMethod(this, "clone");
         case "addPointAndMul":
            return new BoundMethod(this, "addPointAndMul");
         case "mulTo___":
            return new BoundMethod(this, "mulTo___");
         case "setSubNorm":
            return new BoundMethod(this, "setSubNorm");
         case "setSubNormMul":
            return new BoundMethod(this, "setSubNormMul");
         case "setFrom":
            return new BoundMethod(this, "setFrom");
         case "norm___":
            return new BoundMethod(this, "norm___");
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
         default:
            break;
         }
      }

      return super.getNumberProperty(name, silent, lookupOnly);
   }

   @Override
   public final Object invokeMethod(String name, Object[] args) {
      // Starts true; in-place mutators clear it so the call returns null, and names not matched
      // keep it true and fall through to BaseModel.
      boolean callSuper = true;
      if(name != null) {
         switch(name) {
         case "subsqrt":
            return this.distanceTo((Vector2D)args[0]);
         case "toString":
            return this.toString();
         case "addMul": {
            // scales this vector in place
            double factor = ValueConverter.toDouble(args[0]);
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
            // No case before this one changes callSuper, so exactly matching components return
            // true. A null argument returns false, and an argument that is not a Vector2D fails
            // the cast.
            return other == null || this.x != other.x || this.y != other.y ? false : callSuper;
         }
         case "mulToFloat":
            // Dot product of this vector and the argument, returned boxed.
            return this.dot((Vector2D)args[0]);
         case "addToXY":
            this.addToXY(ValueConverter.toDouble(args[0]), ValueConverter.toDouble(args[1]));
            callSuper = false;
            break;
         case "mul___": {
            double factor = ValueConverter.toDouble(args[0]);
            return new Vector2D(this.x * factor, this.y * factor);
         }
         case "rotate":
            return this.rotate(ValueConverter.toDouble(args[0]));
         case "square":
            return this.lengthSquared();
         case "x":
            return this.x;
         case "y":
            return this.y;
         case "div":
            this.divide(ValueConverter.toDouble(args[0]));
            callSuper = false;
            break;
         case "set":
            this.set(ValueConverter.toDouble(args[0]), ValueConverter.toDouble(args[1]));
            callSuper = false;
            break;
         case "sub":
            return this.subtract((Vector2D)args[0]);
         case "move":
            this.translate(ValueConverter.toDouble(args[0]), ValueConverter.toDouble(args[1]));
            callSuper = false;
            break;
         case "setX":
            this.x = ValueConverter.toDouble(args[0]);
            callSuper = false;
            break;
         case "setY":
            this.y = ValueConverter.toDouble(args[0]);
            callSuper = false;
            break;
         case "sqrt":
            // Euclidean length, taken as the square root of lengthSquared.
            return Math.sqrt(this.lengthSquared());
         case "addTo":
            this.addTo((Vector2D)args[0]);
            callSuper = false;
            break;
         case "clone":
            return this.copy();
         case "addPointAndMul":
            this.addScaled((Vector2D)args[0], ValueConverter.toDouble(args[1]));
            callSuper = false;
            break;
         case "mulTo___": {
            Vector2D other = (Vector2D)args[0];
            // Component-wise product, for example (2,3) with (4,5) gives a new (8,15); this vector
            // is not changed.
            return new Vector2D(this.x * other.x, this.y * other.y);
         }
         case "setSubNorm":
            this.setToNormalizedDifference((Vector2D)args[0], (Vector2D)args[1]);
            callSuper = false;
            break;
         case "setSubNormMul":
            this.setToScaledDirection((Vector2D)args[0], (Vector2D)args[1], ValueConverter.toDouble(args[2]));
            callSuper = false;
            break;
         case "setFrom":
            this.copyFrom((Vector2D)args[0]);
            callSuper = false;
            break;
         case "norm___": {
            // Unlike setSubNorm, this returns a new unit vector and leaves this one as it is; the
            // 1e-11 cutoff is the same one setToNormalizedDifference uses.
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
         return super.invokeMethod(name, args);
      } else {
         return null;
      }
   }

   @Override
   public final void writeState(PropertyWriter r) {
      // Only the two coordinate names are recorded, y first, followed by whatever the superclass
      // records.
      r.add("_y");
      r.add("_x");
      super.writeState(r);
   }

   public static Vector2D setToSumScaled(Vector2D result, Vector2D base, Vector2D direction, double scale) {
      // All arguments are read before result is set, so result may alias base or direction. For
      // example, base (1,2), direction (3,0) and scale 2 give (7,2).
      result.set(base.x + direction.x * scale, base.y + direction.y * scale);
      return result;
   }
}
