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
            if (other_ref==Values.UNDEFINED) { 
             key = Values.asString(other); 
            }else{ 
             key = Values.asString(other_ref); 
            }
            String key2;             
            if (condition_ref==Values.UNDEFINED) { 
             key2 = Values.asString(condition); 
            }else{ 
             key2 = Values.asString(condition_ref); 
            }
            Object k1 = XmlUtil.parseInteger(key2); 
            Object k2 = XmlUtil.parseInteger(key); 
      if (Values.compare(k1, k2) >0) { 
      return -1.0; 
  } else if (Values.compare(k1, k2) <0) {
      return 1.0; 
  }
     return 0.0; 
    }
}
