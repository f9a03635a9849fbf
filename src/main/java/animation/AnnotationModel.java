/*
 * Holds the annotations of one page: draw annotations and note annotations in two maps keyed by
 * string id, a sorted id list for the draw map, at most one active annotation and an optional
 * selection outline around it. Loading runs loadFile, then repeated hasStringData or parse calls
 * until isDone; parse turns the reader's JSON text into Annotation objects and files each one by
 * kind. Pointer input goes through handleEvent, which creates an annotation when none is active
 * and then forwards the event. selectAnnotation, unselectAnnotation, saveCurrentAnnotation,
 * cancelDrawAnnotation and deleteAnnotation change or end the active annotation, and most changes
 * call touch so that wasUpdatedSince can compare against a timestamp. The property and
 * invokeMethod switches expose fields and methods by string name to BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import de.syritia.blaetterkatalog.xcore.model.Annotation;

/**
 * Model for a single page. Fields are read and written by underscore names through the property
 * overrides, and methods are called by script names through invokeMethod.
 */
public final class AnnotationModel extends BaseModel{
    private String pageId;
    /**
     * Maps id to draw Annotation. Any change here must be followed by sortDrawAnnotations so
     * drawAnnotationsSorted stays in step.
     */
    private AdditionalData drawAnnotations; 
    /**
     * Ids of drawAnnotations in comparator order. It is replaced by a new list on every re-sort,
     * never edited in place.
     */
    public PropertyWriter drawAnnotationsSorted; 
    public AdditionalData noteAnnotations;
    /**
     * Next id handed out by createAnnoationId. It starts at 1 and after parse sits one above the
     * highest numeric id loaded.
     */
    private int nextAnnotationId; 
    /**
     * Outline drawn around the active annotation's bounds. It is set by selectAnnotation and
     * cleared by unselect, save, cancel and delete.
     */
    public MapArea selectedAnnotationArea;
    /**
     * Change timestamp in GL.getTime units, moved only by touch and the property setters.
     */
    private int lastUpdated;
    public Annotation currentAnnotation; 
    private boolean isLeftPage; 
    private Vector2D pageSize; 
    /**
     * Pending loader result from loadFile. It is set to null once parse has taken its string.
     */
    private StringReader reader; 
    /**
     * Set by a successful parse. isDone also reports true when errored is set.
     */
    private boolean done;
    private boolean errored;
    /**
     * Raw clock value read by the latest touch, kept apart from the adjusted lastUpdated.
     */
    private int newLastUpdated; 
    /**
     * One StrokeBuilder shared by every Annotation this model creates or loads.
     */
    private StrokeBuilder extruder;    
    
    /**
     * x and y become the page size, which handleEvent passes to the active annotation. lastUpdated
     * starts at the construction time.
     */
    public AnnotationModel(String pageId,boolean isLeftPage,double x, double y) { 
        super();
        this.pageId = pageId; 
        
        this.drawAnnotations = new AdditionalData(); 
        this.drawAnnotationsSorted = new PropertyWriter(); 
        this.noteAnnotations = new AdditionalData(); 
        
        this.nextAnnotationId = 1; 
        this.selectedAnnotationArea = null; 
        this.lastUpdated = GL.getTime(); 
        this.currentAnnotation = null; 
        this.isLeftPage = isLeftPage; 
        this.pageSize = new Vector2D(x, y); 
        // The miter limit comes from the application config; the other three builder arguments are
        // fixed here.
        this.extruder = new StrokeBuilder(Application.getConfig().getAnnotationConfigExtruderMiterLimit(),
                                          20.0, 
                                          ValueConverter.asString("bevel"), 
                                          ValueConverter.asString("none")); 
    }
    
   /**
    * Returns the current counter as a decimal string and then increments it. A fresh model yields
    * "1", then "2", and so on.
    */
   private String createAnnoationId(){ 
        String value = "" + nextAnnotationId; 
        this.nextAnnotationId++; 
        return value; 
    }           
    
   /**
    * Rebuilds the id list from the current keys of drawAnnotations and sorts it. Because a new
    * list is created, a list handed out earlier through getDrawAnnotationIds is not changed by
    * this call.
    */
   private void sortDrawAnnotations(){ 
       this.drawAnnotationsSorted = null; 
       this.drawAnnotationsSorted=new PropertyWriter(); 
       MapKeyIterator iterator = new MapKeyIterator(this.drawAnnotations); 
       while(ValueConverter.toBool((Boolean) ValueConverter.callField(iterator, "hasNext", null))){ 
           String id = ValueConverter.asString(ValueConverter.callField(iterator, "next", null)); 
           this.drawAnnotationsSorted.push(id); 
       }
       // The comparator is created on first use and cached in its static field for later sorts.
       AnnotationIdComparator comparator = AnnotationIdComparator.instance;
       if (comparator == null) {
           comparator = new AnnotationIdComparator();
           AnnotationIdComparator.instance = comparator;
       }
       BaseModel.sortArray(this.drawAnnotationsSorted, comparator); 
  
   }
    
    /**
     * Moves lastUpdated to the current clock. When the clock has not passed the stored value,
     * lastUpdated is set one past the clock instead, so that a caller that already read that time
     * still sees a change. Example: lastUpdated 1000 and clock 1000 gives 1001; lastUpdated 1000
     * and clock 1005 gives 1005.
     */
    private void touch() {   
    int time = GL.getTime(); 
    this.newLastUpdated = time; 
    if (this.newLastUpdated <= this.lastUpdated) {
      // move 1 ms past the current time
          this.lastUpdated = time + 1;
        return; 
    } 
      this.lastUpdated = time; 
        
  }
    
    /**
     * Latches errored once the reader reports an error. The flag stays true after the reader is
     * dropped, and it is only reset through setProperty("_error").
     */
    private boolean hasError() {
     if (this.reader!=null) { 
         if (this.reader.hasError()) { 
             this.errored = true; 
         }
     }
     return this.errored;
  }
    
    
    /**
     * Creates and files a new annotation only when none is active; later events go to that same
     * annotation until it is saved, discarded, cancelled or deleted. The selection outline and
     * page geometry are passed along so the annotation can handle the event itself.
     */
    public final void handleEvent( int action,Vector2D point,int pointerId,boolean updateSelectedAreaAsWell) { 
  if (this.currentAnnotation == null) { 
      String id = this.createAnnoationId();     
      Annotation annotation = new Annotation(ValueConverter.asString(id),this.extruder);
      this.currentAnnotation = annotation; 
      // DRAW goes to the draw map and re-sorts the id list; NOTE goes to the note map. Any other
      // action is only logged, but the new annotation still becomes the active one.
      if (action==DrawType.DRAW) { 
          this.drawAnnotations.set(id, annotation);
          this.sortDrawAnnotations(); 
      }else if (action==DrawType.NOTE) { 
          this.noteAnnotations.set(id, annotation);     
      }else{
          Log.error("AnnotationModel", "unknown annotation type "+action);
      }
   // touch runs here only when an annotation was just created. Changes to an existing annotation
   // are reported through its own wasUpdatedSince.
   touch();
  }
      // let the annotation handle the event
      this.currentAnnotation.handleEvent(
              action, 
              point, 
              pointerId, 
              updateSelectedAreaAsWell, 
              this.pageSize, 
              this.isLeftPage
              
              ); 
      // update selected area 
      if (action==DrawType.MOVE) { 
          // The outline is refit only on MOVE, only while a selection exists and only when the
          // annotation flags itself as updated.
          if (this.selectedAnnotationArea!=null && this.currentAnnotation._updated) {
              this.selectedAnnotationArea.initAreaForRect(this.currentAnnotation._bounds);
            touch(); 
        }
      }   
  }
    
    /**
     * Requests the annotation text for this page under the configured catalog identifier. Results
     * are picked up later through hasStringData and parse.
     */
    public final void loadFile(){ 
  // Once an error is latched, no new load is started.
  if (this.errored) { return; }
  this.reader = FileLoaderFactory.create().loadAnnotations(
          Application.getConfig().getCatalogIdentifier(), 
          this.pageId
  );
 }
    
    /**
     * Returns true both after a successful parse and after an error, so polling stops either way.
     * Callers must check hasError to tell the two apart.
     */
    public final boolean isDone(){
         if (this.done==false) { return this.hasError(); }
    return true; 
    }
    
    /**
     * False before loadFile, while the loader has no data yet, and after parse has consumed and
     * dropped the reader.
     */
    public final boolean hasStringData(){
    if (this.reader!=null) { return this.reader.available(); }  
    return false; 
    }
    
      /**
       * With onlyDiscard, the active annotation is dropped and null is returned. Otherwise the
       * result of saveCurrentAnnotation is returned, which is the annotation only if it changed.
       * annotationId is used only in the log text. With nothing active the method returns null and
       * logs only when not discarding.
       */
      public final Annotation unselectAnnotation(String annotationId,boolean onlyDiscard){ 
   if(this.currentAnnotation==null){ 
       if (onlyDiscard==false) { 
        Log.error("AnnotationModel", "unselectAnnotation cannot unselect as nothing is selected "+annotationId);
       } 
       return null; 
   }
   // The selection is cleared in both modes before the save path, which clears it again and
   // touches once more.
   this.selectedAnnotationArea = null; 
   if (onlyDiscard) { this.currentAnnotation = null; }
   touch(); 
   if (onlyDiscard) { return null; }    
   return this.saveCurrentAnnotation(); 
    }
      
     /**
      * Returns false without consuming anything while an error is latched or no data has arrived,
      * so it can be polled. On success it fills both maps from one JSON object whose field names
      * are the annotation ids, sets done and touches.
      */
     public final boolean parse(){
         if (this.hasError()) { return false; }
         if (!this.hasStringData()) { return false; } 
         try{
         String jsonData = this.reader.getString();
         // The reader is dropped before the JSON is parsed, so a parse failure cannot be retried
         // from the same data; errored then makes later calls return false at once.
         this.reader.clear(); 
         this.reader=null;
         
         JsonParser jsonParser=new JsonParser(ValueConverter.asString(jsonData)); 
         Object value = jsonParser.parseValue(); 
         PropertyWriter props = BaseModel.fieldNames(value); 
         Log.debug("AnnotationModel", "Loaded "+props.length+" annotations on page "+this.pageId); 
         int ki=0; 
         while (ki<props.length) { 
            
             String key = (String) props.get(ki);
             ki+=1;
             // Numeric ids lift nextAnnotationId. Example: loaded keys "2" and "5" leave it at 5,
             // and the increment after the loop makes the next new id "6".
             int id = ValueConverter.toInt(XmlUtil.parseInteger(key));
             if (id>this.nextAnnotationId) { this.nextAnnotationId = id; }
             Annotation annotation = new Annotation(ValueConverter.asString(key),this.extruder); 
             Object annotationValue = BaseModel.field(value, key); 
             annotation.loadFromObject(annotationValue);
             // Valid annotations that are neither draw nor note are dropped without a log. Invalid
             // ones are logged with their raw JSON.
             if (annotation.isValid()) { 
             if (annotation.isDraw()) { 
                this.drawAnnotations.set(key, annotation); 
             }else if (annotation.isNote()) { 
                this.noteAnnotations.set(key, annotation); 
             }
             }else{
                 Log.warn("AnnotationModel", "    ignore invalid annotation "+XmlUtil.stringOf(BaseModel.field(value, key)));
             }
         }            
         
         this.sortDrawAnnotations(); 
         // Without any loaded ids the counter goes from 1 to 2, so the first new annotation after
         // loading gets "2".
         this.nextAnnotationId++;
         this.done = true;
         
         }catch(Throwable theError) { 
  // Any Throwable from parsing or from loading an annotation lands here, latches the error and
  // reports false, leaving done unset.
  Log.debug("AnnotationModel", "error parse json: " + XmlUtil.stringOf(ErrorFactory.instance.wrap(theError).unwrap()));
      this.errored = true;
      return false;                  
         }
        touch(); 
  return true; 
    }
    
     /**
      * True when either map has at least one key.
      */
     public final boolean hasAnnotations() {
       if(this.hasDrawAnnotations()==false){ return this.hasNoteAnnotations(); }
       return true; 
   }
     
   /**
    * Checks whether the map is empty by asking a fresh key iterator for a first element. It gives
    * false once shutdown has nulled the map.
    */
   public final boolean hasDrawAnnotations(){ 
       AdditionalData props = this.drawAnnotations; 
       if (props!=null) {                    
          return ValueConverter.toBool((Boolean) ValueConverter.callField(
                  new MapKeyIterator(props), "hasNext", null
          ));
       }
    return false;  
   }
    
   public final boolean hasNoteAnnotations(){ 
    AdditionalData props = this.noteAnnotations;
    if (props!=null) { 
         return ValueConverter.toBool((Boolean) ValueConverter.callField(
            new MapKeyIterator(props), "hasNext", null)
        );
    }
    return false; 
   }
    
    /**
     * Ends the active annotation and clears the selection even when nothing changed. It returns
     * the annotation only if its _updated flag is set, so callers store only edited annotations.
     * The annotation stays in its map either way.
     */
    public final Annotation saveCurrentAnnotation(){ 
   Annotation localAnnotation = this.currentAnnotation; 
   if (localAnnotation==null) { return null; }
   this.currentAnnotation=null; 
   this.selectedAnnotationArea = null; 
   touch(); 
   if (localAnnotation._updated==false) { 
    Log.debug("AnnotationModel", "saveCurrentAnnotation not needed as annotation was not updates");
    return null; 
   }
   return localAnnotation; 
    } 
   
   public final boolean isAnnotationSelected(){
    return !(this.selectedAnnotationArea==null);  
   }
    
   /**
    * Returns 0 when nothing is selected, otherwise the outline's point count.
    */
   public final int selectedAnnotationRenderPoints(){ 
   if(this.selectedAnnotationArea==null){ return 0; }
   return this.selectedAnnotationArea.countPoints();     
   }
    
    /**
     * Returns the outline's own point array, or an empty array when nothing is selected.
     */
    public final Vector2D[] getSelectedAnnotationPoints(){ 
        if(this.selectedAnnotationArea==null){ return new Vector2D[0]; }
        return this.selectedAnnotationArea.area; 
   }
     
    /**
     * Drops the reader, both maps, the active annotation, the selection and the builder. Later
     * calls that read the maps without a null check, such as getDrawAnnotation, deleteAnnotation,
     * addAnnotation and the creation step of handleEvent, must not follow it.
     */
    public final void shutdown(){
    this.reader=null;  
    this.drawAnnotations=null;  
    this.noteAnnotations=null;  
    this.currentAnnotation=null; 
    this.selectedAnnotationArea=null; 
    this.extruder = null; 
    }
   
   /**
    * Removes the active annotation from its map, whether it was just created or selected from the
    * loaded set, then clears the active annotation and the selection. Removing a draw annotation
    * also re-sorts the id list.
    */
   public final void cancelDrawAnnotation(){ 
  if (this.currentAnnotation==null) { 
   Log.debug("AnnotationModel", "nothing to cancel"); 
   return; 
  }
  if (this.currentAnnotation.isDraw()) { 
    this.drawAnnotations.remove(this.currentAnnotation._annotationId); 
    this.sortDrawAnnotations();
  }else if (this.currentAnnotation.isNote()) { 
    this.noteAnnotations.remove(this.currentAnnotation._annotationId);   
  }else { 
   Log.error("AnnotationModel", "cancel: unknown annotation type "+this.currentAnnotation.toString()); 
  }
  this.currentAnnotation = null;  
  this.selectedAnnotationArea = null; 
  touch();  
   }
   
   /**
    * Both undo and redo checks give false when no annotation is active.
    */
   public final boolean isAnnotationRedoPossible(){
     if (this.currentAnnotation==null) { return false; }
     return this.currentAnnotation.isAnnotationRedoPossible(); 
  }
   
    public final boolean isAnnotationUndoPossible(){ 
   if (this.currentAnnotation==null) { return false; }
   return this.currentAnnotation.isAnnotationUndoPossible(); 
  }
     
     /**
      * Hit-tests only note annotations and returns the first one whose containsPoint accepts the
      * point. When notes overlap, the iterator's order decides the result. Returns null when none
      * match or after shutdown.
      */
     public final Annotation checkAnnotationTap(Vector2D point){ 
   AdditionalData props = this.noteAnnotations; 
   if (props==null) { return null; }
   AnnotationIterator iterator = new AnnotationIterator(props); 
   while(ValueConverter.toBool((Boolean) ValueConverter.callField(iterator, "hasNext", null))){ 
    Annotation annotation = (Annotation) ValueConverter.callField(iterator, "next", null);  
    if (annotation.containsPoint(point)) { 
       return annotation; 
   }
   }
   return null; 
     }
   
   /**
    * Logs a warning and returns false when nothing is selected; otherwise it tests the point
    * against the selection outline.
    */
   public final boolean isAnnotationSelectedAndContainsPoint(Vector2D point){ 
    if (this.selectedAnnotationArea==null) { 
    Log.warn("AnnotationModel", "unexpected no selected annotation area");
    return false; 
    }
    return this.selectedAnnotationArea.containsPoint(point); 
  }
   
    /**
     * True when the model was touched at or after time. Otherwise it asks the active annotation,
     * so stroke changes that never call touch still count. Example: lastUpdated 1001 and time 1001
     * gives true.
     */
    public final boolean wasUpdatedSince(int time){
     if (this.lastUpdated>=time) { return true; }
     if (this.currentAnnotation!=null) { 
     return this.currentAnnotation.wasUpdatedSince(time); 
     }
     return false; 
    }
     
      /**
       * Undo and redo do nothing when no annotation is active, and neither calls touch.
       */
      public final void redoLastAnnotationStroke(){ 
    if (this.currentAnnotation!=null) { 
     this.currentAnnotation.redoLastAnnotationStroke();   
    }    
    }
   
     @Override
     public final String toString(){   
     boolean hasAnnos = this.hasAnnotations(); 
     return "AnnotationModel " + ((hasAnnos== true) ? (" annotations") : (" no annotations")); 
   }
     
      public final void undoLastAnnotationStroke(){ 
    if (this.currentAnnotation!=null) { 
     this.currentAnnotation.undoLastAnnotationStroke();   
    }    
    }
    
      /**
       * Looks in the draw map first, then in the note map. Each map is checked for null, so the
       * lookup still works after shutdown and just logs the miss.
       */
      public final Annotation  getAnnotation(String annotationId){ 
    if(this.drawAnnotations!=null){ 
      if(this.drawAnnotations.exists(annotationId)){ 
          return (Annotation) this.drawAnnotations.get(annotationId); 
      }
    } 
    if(this.noteAnnotations!=null){ 
      if(this.noteAnnotations.exists(annotationId)){ 
          return (Annotation) this.noteAnnotations.get(annotationId); 
      }
    }
    Log.warn("AnnotationModel", "getAnnotation id not found "+annotationId);
    return null; 
   }
    
     /**
      * Reads only the draw map, with no null or existence check.
      */
     public final Annotation getDrawAnnotation(String annotationId){ 
      return (Annotation) this.drawAnnotations.get(annotationId); 
   }
     
   /**
    * Removes the id from whichever map holds it and re-sorts the list for a draw annotation.
    * Afterwards it always clears the active annotation and the selection, even when the id was not
    * found or differs from the active one.
    */
   public final void deleteAnnotation(String annotationId){
    if(this.drawAnnotations.exists(annotationId)){ 
    Log.debug("AnnotationModel", "delete draw annotation "+annotationId);
    if (this.drawAnnotations.remove(annotationId)==false) {
        Log.error("AnnotationModel", "deleteAnnotation failed - unable to delete draw "+annotationId);
    }
    this.sortDrawAnnotations(); 
    }else if (this.noteAnnotations.exists(annotationId)) { 
        Log.debug("AnnotationModel", "delete note annotation "+annotationId);
    if (this.noteAnnotations.remove(annotationId)==false) {
        Log.error("AnnotationModel", "deleteAnnotation failed - unable to delete note  "+annotationId);
    }      
    }else { 
   Log.error("AnnotationModel", "unable to delete annotation - id not found "+annotationId);
   }
   Log.debug("AnnotationModel", "deleteAnnotation - have still note annotations: " + XmlUtil.stringOf(Boolean.valueOf(this.hasNoteAnnotations()))); 
   this.selectedAnnotationArea = null; 
   this.currentAnnotation = null; 
   touch(); 
  }
   
   /**
    * Fails while another annotation is active or when the id is unknown. On success the found
    * annotation becomes active and gets an outline built with the configured selection line width
    * and color, fit to its bounds.
    */
   public final boolean selectAnnotation(String annotationId){ 
  if(this.currentAnnotation!=null){ 
   Log.error("AnnotationModel", "selectAnnotation cannot select "+annotationId+" as another is still active");
   return false; 
  }
   
  this.currentAnnotation = this.getAnnotation(annotationId); 
  if (this.currentAnnotation==null) { 
   Log.error("AnnotationModel", "selectAnnotation annotation not found "+annotationId);
   return false;   
  } 
   
  this.selectedAnnotationArea = new MapArea();    
  this.selectedAnnotationArea.lineWidth = Application.getConfig().getAnnotationConfigSelectionLineWidth();
  this.selectedAnnotationArea.color = Application.getConfig().getAnnotationConfigSelectionLineColor(); 
  this.selectedAnnotationArea.valid = true; 
  Log.debug("AnnotationModel", "selectAnnotation bounds: " + XmlUtil.stringOf(this.currentAnnotation._bounds));
  this.selectedAnnotationArea.initAreaForRect(this.currentAnnotation._bounds);
   
  touch(); 
  return true; 
  }
   
    /**
     * Always gives the incoming annotation a fresh id from the counter, replacing the one it had,
     * so it cannot collide with existing ids. An annotation that is neither draw nor note still
     * uses up an id and touches, but is not stored.
     */
    public final void addAnnotation(Annotation annotation){ 
   
    String aid = this.createAnnoationId();  
   Log.debug("AnnotationModel","add    update annotationid to "+aid);
   annotation.setAnnotationId(aid); 
   if (annotation.isDraw()) { 
     Log.debug("AnnotationModel","add    valid DRAW annotation "+aid+": "+XmlUtil.stringOf(annotation));
     this.drawAnnotations.set(aid, annotation); 
     this.sortDrawAnnotations();  
   }else if(annotation.isNote()) { 
     Log.debug("AnnotationModel","add    valid NOTE annotation "+aid+": "+XmlUtil.stringOf(annotation));
     this.noteAnnotations.set(aid, annotation);  
   }
   touch();   
  }
    
    /**
     * Numeric fields by name, narrowed with an int cast, so 12.9 becomes 12. Unknown keys go to
     * BaseModel.
     */
    @Override 
 public final double setNumberProperty(String key, double value, boolean onlyLocal) {
  if (key != null) { switch (key) {
     case "_lastUpdated": { this.lastUpdated = (int) value; return value; } 
     case "_newLastUpdated": { this.newLastUpdated = (int) value; return value; } 
     case "_nextAnnotationId": { this.nextAnnotationId = (int) value; return value; }
 }}
 return super.setNumberProperty(key, value, onlyLocal);
}

 @Override 
 public final Object setProperty(String key, Object value, boolean onlyLocal) {
  if (key != null) { switch (key) {
  case "_error": { this.errored = ValueConverter.toBool((Boolean) value); return value; }        
  case "_pageId": { this.pageId = ValueConverter.asString(value); return value; }   
  case "_drawAnnotations": { this.drawAnnotations = (AdditionalData)value; return value; }   
  case "_isLeftPage": { this.isLeftPage = ValueConverter.toBool((Boolean) value); return value; }   
  case "_pageSize": { this.pageSize = (Vector2D)value; return value; }   
  case "_currentAnnotation": { this.currentAnnotation = (Annotation)value; return value; }   
  case "_reader": { this.reader = (StringReader)value; return value; }   
  case "_drawAnnotationsSorted": { this.drawAnnotationsSorted = (PropertyWriter)value; return value; }   
  case "_noteAnnotations": { this.noteAnnotations = (AdditionalData)value; return value; }   
  case "_done": { this.done = ValueConverter.toBool((Boolean) value); return value; }   
  case "_selectedAnnotationArea": { this.selectedAnnotationArea = (MapArea)value; return value; }   
  case "_lastUpdated": { this.lastUpdated = ValueConverter.toInt(value); return value; }   
  case "_nextAnnotationId": { this.nextAnnotationId = ValueConverter.toInt(value); return value; }   
  case "_newLastUpdated": { this.newLastUpdated = ValueConverter.toInt(value); return value; }   
  case "_extruder": { this.extruder = (StrokeBuilder) value; return value; }
 }}
 return super.setProperty(key, value, onlyLocal);
}
 @Override
 public final double getNumberProperty(String key, boolean create, boolean asScriptVariable) {
  if (key != null) { switch (key) {
   case "_lastUpdated": { return this.lastUpdated; }  
   case "_newLastUpdated": { return this.newLastUpdated; }  
   case "_nextAnnotationId": { return this.nextAnnotationId; }
  }}
  return super.getNumberProperty(key, create, asScriptVariable);
 }
 
 @Override
 public final Object getProperty(String key, boolean asScriptVariables, boolean create, boolean dontReturnInternalReference) {
  if (key != null) { 
   switch (key) {
   case "_error": { return this.errored; }   
   case "_done": { return this.done; }   
   case "_reader": { return this.reader; }   
   case "_pageId": { return this.pageId; }   
   case "_drawAnnotations": { return this.drawAnnotations; } 
   case "_noteAnnotations": { return this.noteAnnotations; } 
   case "_selectedAnnotationArea": { return this.selectedAnnotationArea; } 
   case "_currentAnnotation": { return this.currentAnnotation; } 
   case "_drawAnnotationsSorted": { return this.drawAnnotationsSorted; } 
   case "_isLeftPage": { return this.isLeftPage; }   
   case "_pageSize": { return this.pageSize; } 
   case "_extruder": { return this.extruder; } 
   case "_lastUpdated": { return this.lastUpdated; }  
   case "_newLastUpdated": { return this.newLastUpdated; }  
   case "_nextAnnotationId": { return this.nextAnnotationId; } 
   // methods are handed out as closures bound to this model
   case "cancelDrawAnnotation": { return new BoundMethod(this, "cancelDrawAnnotation"); }
   case "isAnnotationUndoPossible": { return new BoundMethod(this, "isAnnotationUndoPossible"); }
   case "saveCurrentAnnotation": { return new BoundMethod(this, "saveCurrentAnnotation"); }
   case "getAnnotation": { return new BoundMethod(this, "getAnnotation"); }
   case "toString": { return new BoundMethod(this, "toString"); }
   case "getDrawAnnotation": { return new BoundMethod(this, "getDrawAnnotation"); }
   case "isAnnotationSelectedAndContainsPoint": { return new BoundMethod(this, "isAnnotationSelectedAndContainsPoint"); }
   case "setUpdated": { return new BoundMethod(this, "setUpdated"); }
   case "addAnnotation": { return new BoundMethod(this, "addAnnotation"); }
   case "getNoteAnnotations": { return new BoundMethod(this, "getNoteAnnotations"); }
   case "selectAnnotation": { return new BoundMethod(this, "selectAnnotation"); }
   case "undoLastAnnotationStroke": { return new BoundMethod(this, "undoLastAnnotationStroke"); }
   case "isDone": { return new BoundMethod(this, "isDone"); }
   case "hasAnnotations": { return new BoundMethod(this, "hasAnnotations"); }
   case "available": { return new BoundMethod(this, "available"); }
   case "checkAnnotationTap": { return new BoundMethod(this, "checkAnnotationTap"); }
   case "shutdown": { return new BoundMethod(this, "shutdown"); }
   case "load": { return new BoundMethod(this, "load"); }
   case "parse": { return new BoundMethod(this, "parse"); }
   case "hasError": { return new BoundMethod(this, "hasError"); }
   case "isAnnotationSelected": { return new BoundMethod(this, "isAnnotationSelected"); }
   case "createAnnoationId": { return new BoundMethod(this, "createAnnoationId"); }
   case "redoLastAnnotationStroke": { return new BoundMethod(this, "redoLastAnnotationStroke"); }
   case "getPageId": { return new BoundMethod(this, "getPageId"); }
   case "getCurrentAnnotation": { return new BoundMethod(this, "getCurrentAnnotation"); }
   case "isAnnotationRedoPossible": { return new BoundMethod(this, "isAnnotationRedoPossible"); }
   case "unselectAnnotation": { return new BoundMethod(this, "unselectAnnotation"); }
   case "getLastUpdated": { return new BoundMethod(this, "getLastUpdated"); }
   case "getAnnotationSelectedArea": { return new BoundMethod(this, "getAnnotationSelectedArea"); }
   case "deleteAnnotation": { return new BoundMethod(this, "deleteAnnotation"); }
   case "getSelectedAnnotationPoints": { return new BoundMethod(this, "getSelectedAnnotationPoints"); }
   case "hasDrawAnnotations": { return new BoundMethod(this, "hasDrawAnnotations"); }
   case "getDrawAnnotationIds": { return new BoundMethod(this, "getDrawAnnotationIds"); }
   case "hasNoteAnnotations": { return new BoundMethod(this, "hasNoteAnnotations"); }
   case "handleEvent": { return new BoundMethod(this, "handleEvent"); }
   case "selectedAnnotationRenderPoints": { return new BoundMethod(this, "selectedAnnotationRenderPoints"); }
   case "wasUpdatedSince": { return new BoundMethod(this, "wasUpdatedSince"); }
   case "updateDrawAnnotationArray": { return new BoundMethod(this, "updateDrawAnnotationArray"); }
  }}
  return super.getProperty(key, asScriptVariables, create, dontReturnInternalReference);
 }


 @Override
 public final void writeState(PropertyWriter store) {
  store.push("_pageSize");  
  store.push("_isLeftPage");           
  store.push("_extruder");   
  store.push("_nextAnnotationId");  
  store.push("_newLastUpdated");   
  store.push("_lastUpdated");  
  store.push("_selectedAnnotationArea");           
  store.push("_currentAnnotation");   
  store.push("_noteAnnotations");  
  store.push("_drawAnnotationsSorted");   
  store.push("_drawAnnotations");  
  store.push("_pageId");           
  store.push("_done");   
  store.push("_error");  
  store.push("_reader");
  super.writeState(store);
 }
 
 @Override
 public final Object invokeMethod(String method, Object[] _params) {
  Object[] params = _params;
  boolean passOnMethod = true;
  if (method != null) { switch (method) {   
   case "getNoteAnnotations": { 
    return this.noteAnnotations; 
   }   
   case "addAnnotation": { 
    // Arguments are taken by position and cast without checks, so a missing argument throws
    // ArrayIndexOutOfBoundsException.
    this.addAnnotation( (Annotation) params[0]); 
    passOnMethod = false; 
    break;
   }   
   case "saveCurrentAnnotation": { 
    return this.saveCurrentAnnotation();
   }  
   case "getAnnotation": { 
    return this.getAnnotation( ValueConverter.asString(params[0]) );
   }  
   case "getDrawAnnotation": { 
    return this.getDrawAnnotation( ValueConverter.asString(params[0]) );
   }  
   case "deleteAnnotation": { 
    this.deleteAnnotation( ValueConverter.asString(params[0]) ); 
    passOnMethod = false; 
    break;
   }  
   case "createAnnoationId": { 
    return this.createAnnoationId();
   }  
   case "selectAnnotation": { 
    return this.selectAnnotation( ValueConverter.asString(params[0]) );
   }  
   case "available": { return this.hasStringData(); }   
   case "unselectAnnotation": { 
    // The second argument must be a Boolean; a value of any other type fails at the cast.
    return this.unselectAnnotation( ValueConverter.asString(params[0]), ValueConverter.toBool((Boolean) params[1]) );
   }   
   case "checkAnnotationTap": { 
    return this.checkAnnotationTap( (Vector2D) params[0] );
   }  
   case "isDone": { return this.isDone(); }   
   case "shutdown": { this.shutdown(); passOnMethod = false; break; }   
   case "load": { this.loadFile(); passOnMethod = false; break; }   
   case "redoLastAnnotationStroke": { this.redoLastAnnotationStroke(); passOnMethod = false; break; }   
   case "isAnnotationRedoPossible": { return this.isAnnotationRedoPossible(); }   
   case "hasError": { return this.hasError(); }   
   case "undoLastAnnotationStroke": { this.undoLastAnnotationStroke(); passOnMethod = false; break; }   
   // Expects an action number, a Vector2D point, a pointer id and a Boolean, in that order.
   case "handleEvent": { this.handleEvent( ValueConverter.toInt(params[0]), (Vector2D) params[1], ValueConverter.toInt(params[2]), ValueConverter.toBool((Boolean) params[3])); passOnMethod = false; break; }   
   case "isAnnotationSelectedAndContainsPoint": { return this.isAnnotationSelectedAndContainsPoint( (Vector2D) params[0] ); }   
   case "wasUpdatedSince": { return this.wasUpdatedSince( ValueConverter.toInt(params[0]) ); }   
   case "parse": { return this.parse(); }
   case "getPageId": { return this.pageId; }   
   case "getAnnotationSelectedArea": { 
    return this.selectedAnnotationArea; 
   }  
   // Lets scripts mark the model as changed through touch.
   case "setUpdated": { this.touch(); passOnMethod = false; break; }   
   case "isAnnotationSelected": { return this.isAnnotationSelected(); }
   case "hasAnnotations": { return this.hasAnnotations(); }   
   case "selectedAnnotationRenderPoints": { return this.selectedAnnotationRenderPoints(); }   
   case "getCurrentAnnotation": {  return currentAnnotation; }  
   case "cancelDrawAnnotation": { this.cancelDrawAnnotation(); passOnMethod = false; break; }   
   case "hasNoteAnnotations": { return this.hasNoteAnnotations(); }   
   case "getLastUpdated": { return this.lastUpdated; }   
   case "hasDrawAnnotations": { return this.hasDrawAnnotations(); }   
   case "isAnnotationUndoPossible": { return this.isAnnotationUndoPossible(); }   
   // Returns the sorted id list itself, which the next re-sort replaces rather than changes.
   case "getDrawAnnotationIds": { return this.drawAnnotationsSorted; }   
   case "updateDrawAnnotationArray": { this.sortDrawAnnotations(); passOnMethod = false; break; }   
   case "toString": { return this.toString(); }   
   case "getSelectedAnnotationPoints": { return this.getSelectedAnnotationPoints(); }   
  }}
  // A null result from BaseModel and a missing dispatch both end in null.
  if (passOnMethod==true) {
  Object ret = super.invokeMethod(method, params);
  if (ret != null) {
   return ret;
  }}
  return null;
 }
}
