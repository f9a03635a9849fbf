/*
 * Compares two annotation ids for sorting by reading each as a string, taking the reference object
 * unless it is the UNDEFINED marker and otherwise the plain number. Both strings are parsed as
 * integers, and the result is the reverse of their natural order.
 */
package animation;

public final class AnnotationIdComparator extends ScriptComparator {

    public static AnnotationIdComparator instance; 

    public AnnotationIdComparator() {
        super(2,1);
    }    
    
        // orders annotation ids numerically, highest first
        @Override
        public final double compare(double condition, Object condition_ref, double other, Object other_ref) {
            String key; 
            // A reference object wins over the numeric value whenever one was supplied.
            if (other_ref==ValueConverter.UNDEFINED) { 
             key = ValueConverter.asString(other); 
            }else{ 
             key = ValueConverter.asString(other_ref); 
            }
            String key2;             
            if (condition_ref==ValueConverter.UNDEFINED) { 
             key2 = ValueConverter.asString(condition); 
            }else{ 
             key2 = ValueConverter.asString(condition_ref); 
            }
            Object k1 = XmlUtil.parseInteger(key2); 
            Object k2 = XmlUtil.parseInteger(key); 
      // For example, condition 7 against other 3 returns -1.0, so 7 sorts ahead of 3.
      if (ValueConverter.compare(k1, k2) >0) { 
      return -1.0; 
  } else if (ValueConverter.compare(k1, k2) <0) {
      return 1.0; 
  }
     return 0.0; 
    }
}
